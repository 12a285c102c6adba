// A replacement for the symbol table library's TreeConverter, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.parser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.Modifier;

import com.sun.source.tree.ArrayAccessTree;
import com.sun.source.tree.ArrayTypeTree;
import com.sun.source.tree.AssignmentTree;
import com.sun.source.tree.BinaryTree;
import com.sun.source.tree.BlockTree;
import com.sun.source.tree.BreakTree;
import com.sun.source.tree.CaseTree;
import com.sun.source.tree.CatchTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.CompoundAssignmentTree;
import com.sun.source.tree.ConditionalExpressionTree;
import com.sun.source.tree.ContinueTree;
import com.sun.source.tree.DoWhileLoopTree;
import com.sun.source.tree.ExpressionStatementTree;
import com.sun.source.tree.ForLoopTree;
import com.sun.source.tree.IdentifierTree;
import com.sun.source.tree.IfTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.InstanceOfTree;
import com.sun.source.tree.LabeledStatementTree;
import com.sun.source.tree.LineMap;
import com.sun.source.tree.LiteralTree;
import com.sun.source.tree.MemberSelectTree;
import com.sun.source.tree.MethodInvocationTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.NewArrayTree;
import com.sun.source.tree.NewClassTree;
import com.sun.source.tree.PackageTree;
import com.sun.source.tree.ParenthesizedTree;
import com.sun.source.tree.PrimitiveTypeTree;
import com.sun.source.tree.ReturnTree;
import com.sun.source.tree.SwitchTree;
import com.sun.source.tree.SynchronizedTree;
import com.sun.source.tree.ThrowTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.TryTree;
import com.sun.source.tree.TypeCastTree;
import com.sun.source.tree.UnaryTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.tree.WhileLoopTree;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.TreePath;

import static net.sourceforge.transmogrify.symtab.parser.JavaRecognizer.*;

/**
 * Turns a javac compilation unit into a file node whose subtree has the classic Java 1.2 tree
 * shapes, keeping the comments of the source on its nodes. Source the Java 1.2 token set cannot
 * hold raises ParsingException. Optionally records, for every name node and declaration node, the
 * TreePath of the javac tree it stands for.
 */
public class TreeConverter {
  private final CompilationUnitTree unit;
  private final File file;
  private final SourcePositions positions;
  private final Map paths;
  private final String src;
  private final LineMap lines;

  private TreeConverter(CompilationUnitTree unit, File file, SourcePositions positions, Map paths,
      String src) {
    this.unit = unit;
    this.file = file;
    this.positions = positions;
    this.paths = paths;
    this.src = src;
    this.lines = unit.getLineMap();
  }

  /**
   * Converts one compilation unit (parsed, maybe also analyzed) into a file node (type 0, text the
   * absolute path). When paths is not null, it is filled with SymTabAST node -> TreePath for the
   * name IDENTs and the declaration nodes; it should be an identity map.
   */
  public static SymTabAST convert(CompilationUnitTree unit, File file, SourcePositions positions,
      Map paths) throws ParsingException {
    String text;
    try {
      text = unit.getSourceFile().getCharContent(true).toString();
    } catch (IOException e) {
      throw new ParsingException("cannot read " + file + ": " + e.getMessage(), e);
    }
    return new TreeConverter(unit, file, positions, paths, text).compilationUnit();
  }

  // ---------------------------------------------------------------- file level

  private SymTabAST compilationUnit() throws ParsingException {
    SymTabAST fileNode = node(0, file.getAbsolutePath(), 0);
    TreePath up = new TreePath(unit);
    if (unit.getModule() != null) {
      throw unsupported("module declarations", unit.getModule());
    }
    PackageTree pkg = unit.getPackage();
    if (pkg != null) {
      if (!pkg.getAnnotations().isEmpty()) {
        throw unsupported("annotations", pkg);
      }
      SymTabAST def = node(PACKAGE_DEF, "package", start(pkg));
      def.addChild(expr(path(path(up, pkg), pkg.getPackageName())));
      fileNode.addChild(def);
    }
    for (Iterator it = unit.getImports().iterator(); it.hasNext();) {
      ImportTree imp = (ImportTree) it.next();
      if (imp.isStatic()) {
        throw unsupported("static imports", imp);
      }
      SymTabAST node = node(IMPORT, "import", start(imp));
      node.addChild(expr(path(path(up, imp), imp.getQualifiedIdentifier())));
      fileNode.addChild(node);
    }
    for (Iterator it = unit.getTypeDecls().iterator(); it.hasNext();) {
      Tree decl = (Tree) it.next();
      if (decl.getKind() != Tree.Kind.EMPTY_STATEMENT) {
        fileNode.addChild(classDef(path(up, decl)));
      }
    }
    List comments = comments();
    SymTabAST last = keepComments(fileNode, comments, null);
    while (!comments.isEmpty()) {
      keepComment(fileNode, last, (int[]) comments.remove(0));
    }
    return fileNode;
  }

  /**
   * The {start, end, 1 if code comes before it on its line} of each comment of the source, in
   * order, skipping string and character literals.
   */
  private List comments() {
    List comments = new ArrayList();
    boolean code = false;
    for (int p = 0; p < src.length(); p++) {
      char c = src.charAt(p);
      if (c == '"' || c == '\'') {
        p = tokenEnd(p) - 1;
        code = true;
      } else if (src.startsWith("//", p) || src.startsWith("/*", p)) {
        boolean block = src.startsWith("/*", p);
        int end = src.indexOf(block ? "*/" : "\n", p + 2);
        end = end < 0 ? src.length() : block ? end + 2 : end;
        comments.add(new int[] { p, end, code ? 1 : 0 });
        p = end - 1;
      } else if (c == '\n') {
        code = false;
      } else if (!Character.isWhitespace(c)) {
        code = true;
      }
    }
    return comments;
  }

  /**
   * Gives the children of the file node, of class bodies and of blocks (the last one being its
   * closing brace) the comments, taken out of comments, that end before them: each to the first
   * such node after it, or, after code on its line, to the last one before it.
   * @return the last such node under node, or previous when there is none
   */
  private SymTabAST keepComments(SymTabAST node, List comments, SymTabAST previous) {
    int type = node.getType();
    for (Iterator it = node.getChildren(); it.hasNext() && !comments.isEmpty();) {
      SymTabAST child = (SymTabAST) it.next();
      if ((type == 0 || type == OBJBLOCK || type == SLIST) && child.getLine() > 0) {
        long pos = lines.getPosition(child.getLine(), child.getColumn());
        while (!comments.isEmpty() && ((int[]) comments.get(0))[1] <= pos) {
          keepComment(child, previous, (int[]) comments.remove(0));
        }
        previous = child;
      }
      previous = keepComments(child, comments, previous);
    }
    return previous;
  }

  private void keepComment(SymTabAST next, SymTabAST previous, int[] range) {
    (range[2] == 1 && previous != null ? previous : next).getComments().add(comment(range));
  }

  /**
   * The comment's text as written, its continuation lines less the indentation of its first line.
   */
  private String comment(int[] range) {
    int indent = range[0] - (src.lastIndexOf('\n', range[0]) + 1);
    String[] rows = src.substring(range[0], range[1]).split("\r\n|\r|\n");
    StringBuffer text = new StringBuffer(rows[0]);
    for (int i = 1; i < rows.length; i++) {
      int cut = 0;
      while (cut < indent && cut < rows[i].length() && rows[i].charAt(cut) <= ' ') {
        cut++;
      }
      text.append('\n').append(rows[i].substring(cut));
    }
    return text.toString();
  }

  // ---------------------------------------------------------------- declarations

  private SymTabAST classDef(TreePath p) throws ParsingException {
    ClassTree ct = (ClassTree) p.getLeaf();
    boolean isInterface;
    switch (ct.getKind()) {
      case CLASS: isInterface = false; break;
      case INTERFACE: isInterface = true; break;
      case ENUM: throw unsupported("enums", ct);
      case ANNOTATION_TYPE: throw unsupported("annotation types", ct);
      default: throw unsupported("records", ct);
    }
    if (!ct.getTypeParameters().isEmpty()) {
      throw unsupported("generics (type parameters)", ct);
    }
    if (!ct.getPermitsClause().isEmpty()) {
      throw unsupported("sealed classes", ct);
    }
    SymTabAST def = isInterface ? node(INTERFACE_DEF, "interface", start(ct))
        : node(CLASS_DEF, "class", start(ct));
    map(def, p);
    def.addChild(modifiers(ct.getModifiers(), start(ct)));
    String name = ct.getSimpleName().toString();
    int namePos = findIdent(name, start(ct), end(ct));
    SymTabAST ident = node(IDENT, name, namePos);
    map(ident, p);
    def.addChild(ident);
    int headerEnd = namePos + name.length();
    List supers = isInterface ? ct.getImplementsClause()
        : ct.getExtendsClause() == null ? Collections.EMPTY_LIST
        : Collections.singletonList(ct.getExtendsClause());
    def.addChild(clause(p, EXTENDS_CLAUSE, "extends", supers, headerEnd));
    if (!supers.isEmpty()) {
      headerEnd = end((Tree) supers.get(supers.size() - 1));
    }
    if (!isInterface) {
      List ifaces = ct.getImplementsClause();
      def.addChild(clause(p, IMPLEMENTS_CLAUSE, "implements", ifaces, headerEnd));
      if (!ifaces.isEmpty()) {
        headerEnd = end((Tree) ifaces.get(ifaces.size() - 1));
      }
    }
    def.addChild(objBlock(p, findChar('{', headerEnd)));
    return def;
  }

  private SymTabAST clause(TreePath p, int type, String keyword, List names, int from)
      throws ParsingException {
    int pos = names.isEmpty() ? -1 : findIdent(keyword, from, start((Tree) names.get(0)));
    SymTabAST clause = node(type, JavaRecognizer._tokenNames[type], pos < 0 ? from : pos);
    for (Iterator it = names.iterator(); it.hasNext();) {
      clause.addChild(expr(path(p, (Tree) it.next())));
    }
    return clause;
  }

  /**
   * The body of a class: its members (skipping ones javac generated) and a closing RCURLY.
   */
  private SymTabAST objBlock(TreePath p, int bracePos) throws ParsingException {
    ClassTree ct = (ClassTree) p.getLeaf();
    SymTabAST block = node(OBJBLOCK, "OBJBLOCK", bracePos);
    Tree prev = null;
    for (Iterator it = ct.getMembers().iterator(); it.hasNext();) {
      Tree member = (Tree) it.next();
      if (generated(member, ct)) {
        continue;
      }
      TreePath mp = path(p, member);
      switch (member.getKind()) {
        case VARIABLE: block.addChild(variableDef(mp, prev)); break;
        case METHOD: block.addChild(methodDef(mp, ct)); break;
        case BLOCK:
          BlockTree init = (BlockTree) member;
          SymTabAST node = init.isStatic() ? node(STATIC_INIT, "STATIC_INIT", start(init))
              : node(INSTANCE_INIT, "INSTANCE_INIT", start(init));
          node.addChild(block(mp));
          block.addChild(node);
          break;
        case EMPTY_STATEMENT: break;
        default: block.addChild(classDef(mp));
      }
      prev = member;
    }
    block.addChild(node(RCURLY, "}", end(ct) - 1));
    return block;
  }

  /**
   * Whether javac made the tree itself (default or anonymous constructors, super() calls): such
   * trees have no end position, or start where their enclosing class or block starts.
   */
  private boolean generated(Tree tree, Tree enclosing) {
    return start(tree) < 0 || end(tree) < 0 || start(tree) == start(enclosing);
  }

  private SymTabAST methodDef(TreePath p, ClassTree owner) throws ParsingException {
    MethodTree mt = (MethodTree) p.getLeaf();
    if (!mt.getTypeParameters().isEmpty()) {
      throw unsupported("generics (type parameters)", mt);
    }
    if (mt.getReceiverParameter() != null) {
      throw unsupported("receiver parameters", mt);
    }
    if (mt.getDefaultValue() != null) {
      throw unsupported("annotation members", mt);
    }
    boolean ctor = mt.getName().contentEquals("<init>");
    SymTabAST def = ctor ? node(CTOR_DEF, "CTOR_DEF", start(mt))
        : node(METHOD_DEF, "METHOD_DEF", start(mt));
    map(def, p);
    def.addChild(modifiers(mt.getModifiers(), start(mt)));
    int from = start(mt);
    if (!ctor) {
      def.addChild(type(path(p, mt.getReturnType())));
      from = end(baseType(mt.getReturnType()));
    }
    String name = ctor ? owner.getSimpleName().toString() : mt.getName().toString();
    int namePos = findIdent(name, from, end(mt));
    SymTabAST ident = node(IDENT, name, namePos);
    map(ident, p);
    def.addChild(ident);
    int lparen = findChar('(', namePos + name.length());
    SymTabAST params = node(PARAMETERS, "PARAMETERS", lparen);
    for (Iterator it = mt.getParameters().iterator(); it.hasNext();) {
      params.addChild(parameterDef(path(p, (Tree) it.next())));
    }
    def.addChild(params);
    List thrown = mt.getThrows();
    if (!thrown.isEmpty()) {
      SymTabAST throwsNode = node(LITERAL_throws, "throws",
          findIdent("throws", lparen, start((Tree) thrown.get(0))));
      for (Iterator it = thrown.iterator(); it.hasNext();) {
        throwsNode.addChild(expr(path(p, (Tree) it.next())));
      }
      def.addChild(throwsNode);
    }
    if (mt.getBody() != null) {
      def.addChild(block(path(p, mt.getBody())));
    }
    return def;
  }

  private SymTabAST parameterDef(TreePath p) throws ParsingException {
    VariableTree v = (VariableTree) p.getLeaf();
    checkType(v);
    if (src.substring(start(v.getType()), end(v.getType())).indexOf("...") >= 0) {
      throw unsupported("varargs", v);
    }
    SymTabAST def = node(PARAMETER_DEF, "PARAMETER_DEF", start(v));
    map(def, p);
    def.addChild(modifiers(v.getModifiers(), start(v)));
    def.addChild(type(path(p, v.getType())));
    def.addChild(declName(p, end(baseType(v.getType()))));
    return def;
  }

  /**
   * A field or local variable. prev is the tree before it in the same list: when it is an earlier
   * declarator of the same declaration (`int a, b;`), the name is searched after it.
   */
  private SymTabAST variableDef(TreePath p, Tree prev) throws ParsingException {
    VariableTree v = (VariableTree) p.getLeaf();
    checkType(v);
    SymTabAST def = node(VARIABLE_DEF, "VARIABLE_DEF", start(v));
    map(def, p);
    def.addChild(modifiers(v.getModifiers(), start(v)));
    def.addChild(type(path(p, v.getType())));
    int from = end(baseType(v.getType()));
    if (prev instanceof VariableTree
        && baseType(((VariableTree) prev).getType()) == baseType(v.getType())) {
      from = Math.max(from, end(prev));
    }
    SymTabAST ident = declName(p, from);
    def.addChild(ident);
    Tree init = v.getInitializer();
    if (init != null) {
      SymTabAST assign = node(ASSIGN, "=", findChar('=', from));
      assign.addChild(initializer(path(p, init)));
      def.addChild(assign);
    }
    return def;
  }

  private void checkType(VariableTree v) throws ParsingException {
    if (v.getType() == null || start(v.getType()) < 0) {
      throw unsupported("var (or an implicitly typed lambda parameter)", v);
    }
  }

  /**
   * The name IDENT of a variable or parameter, found in the source after from.
   */
  private SymTabAST declName(TreePath p, int from) {
    VariableTree v = (VariableTree) p.getLeaf();
    String name = v.getName().toString();
    int pos = findIdent(name, from, end(v));
    SymTabAST ident = node(IDENT, name, pos < 0 ? start(v) : pos);
    map(ident, p);
    return ident;
  }

  /**
   * An initializer under ASSIGN or inside ARRAY_INIT: ARRAY_INIT for `{...}`, else EXPR.
   */
  private SymTabAST initializer(TreePath p) throws ParsingException {
    Tree init = p.getLeaf();
    if (init.getKind() == Tree.Kind.NEW_ARRAY && ((NewArrayTree) init).getType() == null) {
      return arrayInit(p, start(init));
    }
    return exprNode(p);
  }

  private SymTabAST arrayInit(TreePath p, int bracePos) throws ParsingException {
    SymTabAST node = node(ARRAY_INIT, "{", bracePos);
    for (Iterator it = ((NewArrayTree) p.getLeaf()).getInitializers().iterator(); it.hasNext();) {
      node.addChild(initializer(path(p, (Tree) it.next())));
    }
    return node;
  }

  private SymTabAST modifiers(ModifiersTree m, int fallback) throws ParsingException {
    if (!m.getAnnotations().isEmpty()) {
      throw unsupported("annotations", m);
    }
    if (m.getFlags().contains(Modifier.DEFAULT)) {
      throw unsupported("default methods", m);
    }
    if (m.getFlags().contains(Modifier.SEALED) || m.getFlags().contains(Modifier.NON_SEALED)) {
      throw unsupported("sealed classes", m);
    }
    int from = start(m);
    SymTabAST node = node(MODIFIERS, "MODIFIERS", from < 0 ? fallback : from);
    if (from < 0) {
      return node;
    }
    for (int p = skip(from), end = end(m); p < end; p = skip(tokenEnd(p))) {
      String word = src.substring(p, tokenEnd(p));
      int type = keywordType(word);
      if (type > 0) {
        node.addChild(node(type, word, p));
      }
    }
    return node;
  }

  /**
   * The lookup works only because this stub lists keywords unquoted. It starts at LITERAL_final,
   * so imaginary token names below it are never matched. It returns the first index whose name
   * equals word, so "final" gives 39 and a plain identifier gives -1.
   */
  private static int keywordType(String word) {
    String[] names = JavaRecognizer._tokenNames;
    for (int i = LITERAL_final; i < names.length; i++) {
      if (names[i].equals(word)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * TYPE wrapping a type name.
   */
  private SymTabAST type(TreePath p) throws ParsingException {
    SymTabAST node = node(TYPE, "TYPE", start(p.getLeaf()));
    node.addChild(expr(p));
    return node;
  }

  private static Tree baseType(Tree type) {
    while (type instanceof ArrayTypeTree) {
      type = ((ArrayTypeTree) type).getType();
    }
    return type;
  }

  // ---------------------------------------------------------------- statements

  /**
   * SLIST for a block, ending in an RCURLY at its closing brace.
   */
  private SymTabAST block(TreePath p) throws ParsingException {
    BlockTree b = (BlockTree) p.getLeaf();
    SymTabAST slist = node(SLIST, "{", findChar('{', start(b)));
    statements(p, b.getStatements(), slist, b);
    slist.addChild(node(RCURLY, "}", end(b) - 1));
    return slist;
  }

  private void statements(TreePath p, List stats, SymTabAST parent, Tree enclosing)
      throws ParsingException {
    Tree prev = null;
    for (Iterator it = stats.iterator(); it.hasNext();) {
      Tree stat = (Tree) it.next();
      if (!generated(stat, enclosing)) {
        parent.addChild(statement(path(p, stat), prev));
        prev = stat;
      }
    }
  }

  private SymTabAST statement(TreePath p, Tree prev) throws ParsingException {
    Tree t = p.getLeaf();
    int pos = start(t);
    SymTabAST node;
    switch (t.getKind()) {
      case BLOCK:
        return block(p);
      case VARIABLE:
        return variableDef(p, prev);
      case CLASS:
      case INTERFACE:
      case ENUM:
      case RECORD:
      case ANNOTATION_TYPE:
        return classDef(p);
      case EXPRESSION_STATEMENT:
        return exprNode(path(p, ((ExpressionStatementTree) t).getExpression()));
      case EMPTY_STATEMENT:
        return node(EMPTY_STAT, ";", pos);
      case IF:
        IfTree ifTree = (IfTree) t;
        node = node(LITERAL_if, "if", pos);
        node.addChild(exprNode(path(p, ifTree.getCondition())));
        node.addChild(statement(path(p, ifTree.getThenStatement()), null));
        if (ifTree.getElseStatement() != null) {
          node.addChild(statement(path(p, ifTree.getElseStatement()), null));
        }
        return node;
      case FOR_LOOP:
        return forLoop(p);
      case WHILE_LOOP:
        WhileLoopTree whileTree = (WhileLoopTree) t;
        node = node(LITERAL_while, "while", pos);
        node.addChild(exprNode(path(p, whileTree.getCondition())));
        node.addChild(statement(path(p, whileTree.getStatement()), null));
        return node;
      case DO_WHILE_LOOP:
        DoWhileLoopTree doTree = (DoWhileLoopTree) t;
        node = node(LITERAL_do, "do", pos);
        node.addChild(statement(path(p, doTree.getStatement()), null));
        node.addChild(exprNode(path(p, doTree.getCondition())));
        return node;
      case BREAK:
        return jump(LITERAL_break, "break", pos, ((BreakTree) t).getLabel());
      case CONTINUE:
        return jump(LITERAL_continue, "continue", pos, ((ContinueTree) t).getLabel());
      case RETURN:
        node = node(LITERAL_return, "return", pos);
        if (((ReturnTree) t).getExpression() != null) {
          node.addChild(exprNode(path(p, ((ReturnTree) t).getExpression())));
        }
        return node;
      case THROW:
        node = node(LITERAL_throw, "throw", pos);
        node.addChild(exprNode(path(p, ((ThrowTree) t).getExpression())));
        return node;
      case SWITCH:
        return switchStatement(p);
      case TRY:
        return tryStatement(p);
      case SYNCHRONIZED:
        SynchronizedTree sync = (SynchronizedTree) t;
        node = node(LITERAL_synchronized, "synchronized", pos);
        node.addChild(exprNode(path(p, sync.getExpression())));
        node.addChild(block(path(p, sync.getBlock())));
        return node;
      case LABELED_STATEMENT:
        LabeledStatementTree labeled = (LabeledStatementTree) t;
        String label = labeled.getLabel().toString();
        node = node(LABELED_STAT, ":", findChar(':', pos + label.length()));
        node.addChild(node(IDENT, label, pos));
        node.addChild(statement(path(p, labeled.getStatement()), null));
        return node;
      case ENHANCED_FOR_LOOP:
        throw unsupported("enhanced for loops", t);
      case ASSERT:
        throw unsupported("assert", t);
      case YIELD:
        throw unsupported("yield", t);
      default:
        throw unsupported(describe(t), t);
    }
  }

  private SymTabAST jump(int type, String keyword, int pos, CharSequence label) {
    SymTabAST node = node(type, keyword, pos);
    if (label != null) {
      node.addChild(node(IDENT, label.toString(),
          findIdent(label.toString(), pos + keyword.length(), -1)));
    }
    return node;
  }

  private SymTabAST forLoop(TreePath p) throws ParsingException {
    ForLoopTree f = (ForLoopTree) p.getLeaf();
    SymTabAST node = node(LITERAL_for, "for", start(f));
    int lparen = findChar('(', start(f) + 3);
    List inits = f.getInitializer();
    SymTabAST init = node(FOR_INIT, "FOR_INIT",
        inits.isEmpty() ? lparen : start((Tree) inits.get(0)));
    if (!inits.isEmpty() && inits.get(0) instanceof VariableTree) {
      statements(p, inits, init, f);
    } else if (!inits.isEmpty()) {
      init.addChild(elist(p, inits, start((Tree) inits.get(0))));
    }
    node.addChild(init);
    Tree cond = f.getCondition();
    SymTabAST condition = node(FOR_CONDITION, "FOR_CONDITION", cond == null ? lparen : start(cond));
    if (cond != null) {
      condition.addChild(exprNode(path(p, cond)));
    }
    node.addChild(condition);
    List updates = f.getUpdate();
    SymTabAST iterator = node(FOR_ITERATOR, "FOR_ITERATOR",
        updates.isEmpty() ? lparen : start((Tree) updates.get(0)));
    if (!updates.isEmpty()) {
      iterator.addChild(elist(p, updates, start((Tree) updates.get(0))));
    }
    node.addChild(iterator);
    node.addChild(statement(path(p, f.getStatement()), null));
    return node;
  }

  private SymTabAST switchStatement(TreePath p) throws ParsingException {
    SwitchTree sw = (SwitchTree) p.getLeaf();
    SymTabAST node = node(LITERAL_switch, "switch", start(sw));
    node.addChild(exprNode(path(p, sw.getExpression())));
    SymTabAST group = null;
    for (Iterator it = sw.getCases().iterator(); it.hasNext();) {
      CaseTree c = (CaseTree) it.next();
      TreePath cp = path(p, c);
      if (c.getCaseKind() != CaseTree.CaseKind.STATEMENT) {
        throw unsupported("arrow cases", c);
      }
      if (c.getExpressions().size() > 1) {
        throw unsupported("case labels with several values", c);
      }
      if (group == null) {
        group = node(CASE_GROUP, "CASE_GROUP", start(c));
      }
      if (c.getExpressions().isEmpty()) {
        group.addChild(node(LITERAL_default, "default", start(c)));
      } else {
        SymTabAST label = node(LITERAL_case, "case", start(c));
        label.addChild(exprNode(path(cp, (Tree) c.getExpressions().get(0))));
        group.addChild(label);
      }
      List stats = c.getStatements();
      if (!stats.isEmpty() || !it.hasNext()) {
        SymTabAST slist = node(SLIST, "{", stats.isEmpty() ? end(c) : start((Tree) stats.get(0)));
        statements(cp, stats, slist, c);
        group.addChild(slist);
        node.addChild(group);
        group = null;
      }
    }
    return node;
  }

  private SymTabAST tryStatement(TreePath p) throws ParsingException {
    TryTree t = (TryTree) p.getLeaf();
    if (!t.getResources().isEmpty()) {
      throw unsupported("try-with-resources", t);
    }
    SymTabAST node = node(LITERAL_try, "try", start(t));
    node.addChild(block(path(p, t.getBlock())));
    int last = end(t.getBlock());
    for (Iterator it = t.getCatches().iterator(); it.hasNext();) {
      CatchTree c = (CatchTree) it.next();
      TreePath cp = path(p, c);
      if (c.getParameter().getType() != null
          && c.getParameter().getType().getKind() == Tree.Kind.UNION_TYPE) {
        throw unsupported("multi-catch", c);
      }
      SymTabAST catchNode = node(LITERAL_catch, "catch", start(c));
      catchNode.addChild(parameterDef(path(cp, c.getParameter())));
      catchNode.addChild(block(path(cp, c.getBlock())));
      node.addChild(catchNode);
      last = end(c);
    }
    if (t.getFinallyBlock() != null) {
      SymTabAST fin = node(LITERAL_finally, "finally",
          findIdent("finally", last, start(t.getFinallyBlock())));
      fin.addChild(block(path(p, t.getFinallyBlock())));
      node.addChild(fin);
    }
    return node;
  }

  // ---------------------------------------------------------------- expressions

  /**
   * EXPR wrapping an expression (parentheses dropped), at the start of the expression.
   */
  private SymTabAST exprNode(TreePath p) throws ParsingException {
    Tree t = p.getLeaf();
    while (t instanceof ParenthesizedTree) {
      t = ((ParenthesizedTree) t).getExpression();
    }
    SymTabAST node = node(EXPR, "EXPR", start(t));
    node.addChild(expr(p));
    return node;
  }

  private SymTabAST elist(TreePath p, List args, int pos) throws ParsingException {
    SymTabAST node = node(ELIST, "ELIST", args.isEmpty() ? pos : start((Tree) args.get(0)));
    for (Iterator it = args.iterator(); it.hasNext();) {
      Tree arg = (Tree) it.next();
      TreePath ap = path(p, arg);
      if (arg instanceof ExpressionStatementTree) {
        ap = path(ap, ((ExpressionStatementTree) arg).getExpression());
      }
      node.addChild(exprNode(ap));
    }
    return node;
  }

  /**
   * An expression or a type name, without EXPR wrapping.
   */
  private SymTabAST expr(TreePath p) throws ParsingException {
    Tree t = p.getLeaf();
    int pos = start(t);
    SymTabAST node;
    switch (t.getKind()) {
      case PARENTHESIZED:
        return expr(path(p, ((ParenthesizedTree) t).getExpression()));
      case IDENTIFIER:
        String name = ((IdentifierTree) t).getName().toString();
        if (name.equals("this") || name.equals("super")) {
          return node(keywordType(name), name, pos);
        }
        node = node(IDENT, name, pos);
        map(node, p);
        return node;
      case MEMBER_SELECT:
        return memberSelect(p);
      case PRIMITIVE_TYPE:
        String keyword = ((PrimitiveTypeTree) t).getPrimitiveTypeKind().toString().toLowerCase();
        return node(keywordType(keyword), keyword, pos);
      case ARRAY_TYPE:
        return arrayType(p, end(t));
      case METHOD_INVOCATION:
        MethodInvocationTree call = (MethodInvocationTree) t;
        if (!call.getTypeArguments().isEmpty()) {
          throw unsupported("generics (type arguments)", t);
        }
        Tree select = call.getMethodSelect();
        if (select instanceof MemberSelectTree) {
          String member = ((MemberSelectTree) select).getIdentifier().toString();
          if (member.equals("super") || member.equals("this")) {
            throw unsupported("qualified constructor calls (outer." + member + "(...))", t);
          }
        }
        int lparen = findChar('(', end(select));
        node = node(METHOD_CALL, "(", lparen);
        node.addChild(expr(path(p, select)));
        node.addChild(elist(p, call.getArguments(), skip(lparen + 1)));
        return node;
      case NEW_CLASS:
        return newClass(p);
      case NEW_ARRAY:
        return newArray(p);
      case ARRAY_ACCESS:
        ArrayAccessTree access = (ArrayAccessTree) t;
        node = node(INDEX_OP, "[", findChar('[', end(access.getExpression())));
        node.addChild(expr(path(p, access.getExpression())));
        node.addChild(exprNode(path(p, access.getIndex())));
        return node;
      case TYPE_CAST:
        TypeCastTree cast = (TypeCastTree) t;
        node = node(TYPECAST, "(", pos);
        node.addChild(expr(path(p, cast.getType())));
        node.addChild(expr(path(p, cast.getExpression())));
        return node;
      case INSTANCE_OF:
        InstanceOfTree inst = (InstanceOfTree) t;
        if (inst.getPattern() != null) {
          throw unsupported("instanceof patterns", t);
        }
        node = node(LITERAL_instanceof, "instanceof", skip(end(inst.getExpression())));
        node.addChild(expr(path(p, inst.getExpression())));
        node.addChild(type(path(p, inst.getType())));
        return node;
      case CONDITIONAL_EXPRESSION:
        ConditionalExpressionTree cond = (ConditionalExpressionTree) t;
        node = node(QUESTION, "?", skip(end(cond.getCondition())));
        node.addChild(expr(path(p, cond.getCondition())));
        node.addChild(expr(path(p, cond.getTrueExpression())));
        node.addChild(expr(path(p, cond.getFalseExpression())));
        return node;
      case ASSIGNMENT:
        AssignmentTree assign = (AssignmentTree) t;
        return operator(p, ASSIGN, assign.getVariable(), assign.getExpression());
      case INT_LITERAL:
      case LONG_LITERAL:
      case FLOAT_LITERAL:
      case DOUBLE_LITERAL:
      case CHAR_LITERAL:
      case STRING_LITERAL:
      case BOOLEAN_LITERAL:
      case NULL_LITERAL:
        return literal((LiteralTree) t);
      case LAMBDA_EXPRESSION:
        throw unsupported("lambdas", t);
      case MEMBER_REFERENCE:
        throw unsupported("method references", t);
      case SWITCH_EXPRESSION:
        throw unsupported("switch expressions", t);
      case PARAMETERIZED_TYPE:
      case UNBOUNDED_WILDCARD:
      case EXTENDS_WILDCARD:
      case SUPER_WILDCARD:
        throw unsupported("generics (type arguments)", t);
      case ANNOTATED_TYPE:
      case ANNOTATION:
      case TYPE_ANNOTATION:
        throw unsupported("annotations", t);
      case INTERSECTION_TYPE:
        throw unsupported("intersection casts", t);
      default:
        if (t instanceof CompoundAssignmentTree) {
          CompoundAssignmentTree op = (CompoundAssignmentTree) t;
          return operator(p, operatorType(t.getKind()), op.getVariable(), op.getExpression());
        }
        if (t instanceof BinaryTree) {
          BinaryTree op = (BinaryTree) t;
          return operator(p, operatorType(t.getKind()), op.getLeftOperand(), op.getRightOperand());
        }
        if (t instanceof UnaryTree) {
          return unary(p);
        }
        throw unsupported(describe(t), t);
    }
  }

  /**
   * ARRAY_DECLARATOR for an array type: the outermost one stands for the last bracket pair
   * in front of position before, the inner ones for the pairs in front of it.
   */
  private SymTabAST arrayType(TreePath p, int before) throws ParsingException {
    int pos = src.lastIndexOf('[', before - 1);
    SymTabAST node = node(ARRAY_DECLARATOR, "[", pos);
    TreePath element = path(p, ((ArrayTypeTree) p.getLeaf()).getType());
    node.addChild(element.getLeaf() instanceof ArrayTypeTree ? arrayType(element, pos) : expr(element));
    return node;
  }

  private SymTabAST memberSelect(TreePath p) throws ParsingException {
    MemberSelectTree ms = (MemberSelectTree) p.getLeaf();
    Tree qualifier = ms.getExpression();
    SymTabAST dot = node(DOT, ".", findChar('.', end(qualifier)));
    dot.addChild(expr(path(p, qualifier)));
    String name = ms.getIdentifier().toString();
    int pos = end(ms) - name.length();
    SymTabAST member;
    if (name.equals("*")) {
      member = node(STAR, "*", pos);
    } else if (name.equals("class") || name.equals("this") || name.equals("super")) {
      member = node(keywordType(name), name, pos);
    } else {
      member = node(IDENT, name, pos);
      map(member, p);
    }
    dot.addChild(member);
    return dot;
  }

  private SymTabAST newClass(TreePath p) throws ParsingException {
    NewClassTree nc = (NewClassTree) p.getLeaf();
    if (nc.getEnclosingExpression() != null) {
      throw unsupported("qualified instance creation (outer.new)", nc);
    }
    if (!nc.getTypeArguments().isEmpty()) {
      throw unsupported("generics (type arguments)", nc);
    }
    SymTabAST node = node(LITERAL_new, "new", start(nc));
    SymTabAST name = expr(path(p, nc.getIdentifier()));
    SymTabAST last = name.getType() == DOT ? (SymTabAST) name.getFirstChild().getNextSibling() : name;
    map(last, p);
    node.addChild(name);
    int lparen = findChar('(', end(nc.getIdentifier()));
    node.addChild(elist(p, nc.getArguments(), skip(lparen + 1)));
    if (nc.getClassBody() != null) {
      TreePath bp = path(p, nc.getClassBody());
      node.addChild(objBlock(bp, findChar('{', start(nc.getClassBody()))));
    }
    return node;
  }

  /**
   * new T[a][b][]...{...}: the element type, one ARRAY_DECLARATOR per dimension, optional ARRAY_INIT.
   */
  private SymTabAST newArray(TreePath p) throws ParsingException {
    NewArrayTree na = (NewArrayTree) p.getLeaf();
    if (na.getType() == null) {
      return arrayInit(p, start(na));
    }
    boolean annotated = !na.getAnnotations().isEmpty();
    for (Iterator it = na.getDimAnnotations().iterator(); it.hasNext();) {
      annotated |= !((List) it.next()).isEmpty();
    }
    if (annotated) {
      throw unsupported("annotations", na);
    }
    SymTabAST node = node(LITERAL_new, "new", start(na));
    TreePath tp = path(p, na.getType());
    int count = na.getDimensions().size() + (na.getDimensions().isEmpty() ? 1 : 0);
    while (tp.getLeaf() instanceof ArrayTypeTree) {
      tp = path(tp, ((ArrayTypeTree) tp.getLeaf()).getType());
      count++;
    }
    node.addChild(expr(tp));
    int pos = end(tp.getLeaf());
    List dims = na.getDimensions();
    for (int i = 0; i < count; i++) {
      SymTabAST declarator = node(ARRAY_DECLARATOR, "[", findChar('[', pos));
      if (i < dims.size()) {
        Tree dim = (Tree) dims.get(i);
        declarator.addChild(exprNode(path(p, dim)));
        pos = findChar(']', end(dim)) + 1;
      } else {
        pos = findChar(']', findChar('[', pos) + 1) + 1;
      }
      node.addChild(declarator);
    }
    if (na.getInitializers() != null) {
      node.addChild(arrayInit(p, findChar('{', pos)));
    }
    return node;
  }

  private SymTabAST operator(TreePath p, int type, Tree left, Tree right) throws ParsingException {
    int pos = skip(end(left));
    SymTabAST node = node(type, src.substring(pos, pos + operatorLength(type)), pos);
    node.addChild(expr(path(p, left)));
    node.addChild(expr(path(p, right)));
    return node;
  }

  private static int operatorLength(int type) {
    switch (type) {
      case ASSIGN: case LT: case GT: case PLUS: case MINUS: case STAR: case DIV: case MOD:
      case BOR: case BXOR: case BAND:
        return 1;
      case SR_ASSIGN: case SL_ASSIGN: case BSR:
        return 3;
      case BSR_ASSIGN:
        return 4;
      default:
        return 2;
    }
  }

  private static int operatorType(Tree.Kind kind) {
    switch (kind) {
      case CONDITIONAL_OR: return LOR;
      case CONDITIONAL_AND: return LAND;
      case OR: return BOR;
      case XOR: return BXOR;
      case AND: return BAND;
      case NOT_EQUAL_TO: return NOT_EQUAL;
      case EQUAL_TO: return EQUAL;
      case LESS_THAN: return LT;
      case GREATER_THAN: return GT;
      case LESS_THAN_EQUAL: return LE;
      case GREATER_THAN_EQUAL: return GE;
      case LEFT_SHIFT: return SL;
      case RIGHT_SHIFT: return SR;
      case UNSIGNED_RIGHT_SHIFT: return BSR;
      case PLUS: return PLUS;
      case MINUS: return MINUS;
      case MULTIPLY: return STAR;
      case DIVIDE: return DIV;
      case REMAINDER: return MOD;
      case PLUS_ASSIGNMENT: return PLUS_ASSIGN;
      case MINUS_ASSIGNMENT: return MINUS_ASSIGN;
      case MULTIPLY_ASSIGNMENT: return STAR_ASSIGN;
      case DIVIDE_ASSIGNMENT: return DIV_ASSIGN;
      case REMAINDER_ASSIGNMENT: return MOD_ASSIGN;
      case RIGHT_SHIFT_ASSIGNMENT: return SR_ASSIGN;
      case UNSIGNED_RIGHT_SHIFT_ASSIGNMENT: return BSR_ASSIGN;
      case LEFT_SHIFT_ASSIGNMENT: return SL_ASSIGN;
      case AND_ASSIGNMENT: return BAND_ASSIGN;
      case XOR_ASSIGNMENT: return BXOR_ASSIGN;
      default: return BOR_ASSIGN;
    }
  }

  private SymTabAST unary(TreePath p) throws ParsingException {
    UnaryTree u = (UnaryTree) p.getLeaf();
    int type;
    String text;
    int pos = start(u);
    switch (u.getKind()) {
      case POSTFIX_INCREMENT: type = POST_INC; text = "++"; pos = skip(end(u.getExpression())); break;
      case POSTFIX_DECREMENT: type = POST_DEC; text = "--"; pos = skip(end(u.getExpression())); break;
      case PREFIX_INCREMENT: type = INC; text = "++"; break;
      case PREFIX_DECREMENT: type = DEC; text = "--"; break;
      case UNARY_PLUS: type = UNARY_PLUS; text = "+"; break;
      case UNARY_MINUS: type = UNARY_MINUS; text = "-"; break;
      case BITWISE_COMPLEMENT: type = BNOT; text = "~"; break;
      default: type = LNOT; text = "!";
    }
    SymTabAST node = node(type, text, pos);
    node.addChild(expr(path(p, u.getExpression())));
    return node;
  }

  /**
   * A literal with its source text. javac folds a minus sign into a number literal; it comes
   * out as UNARY_MINUS over the number, as the Java 1.2 grammar has it.
   */
  private SymTabAST literal(LiteralTree lit) throws ParsingException {
    int pos = start(lit);
    int end = end(lit);
    String text = src.substring(pos, end);
    switch (lit.getKind()) {
      case BOOLEAN_LITERAL:
        return node(text.equals("true") ? LITERAL_true : LITERAL_false, text, pos);
      case NULL_LITERAL:
        return node(LITERAL_null, text, pos);
      case CHAR_LITERAL:
        return node(CHAR_LITERAL, text, pos);
      case STRING_LITERAL:
        if (text.startsWith("\"\"\"")) {
          throw unsupported("text blocks", lit);
        }
        return node(STRING_LITERAL, text, pos);
      default:
        int type = lit.getKind() == Tree.Kind.INT_LITERAL || lit.getKind() == Tree.Kind.LONG_LITERAL
            ? NUM_INT : NUM_FLOAT;
        if (text.startsWith("-")) {
          SymTabAST minus = node(UNARY_MINUS, "-", pos);
          int digits = skip(pos + 1);
          minus.addChild(node(type, src.substring(digits, end), digits));
          return minus;
        }
        return node(type, text, pos);
    }
  }

  // ---------------------------------------------------------------- helpers

  private SymTabAST node(int type, String text, int pos) {
    SymTabAST node = new SymTabAST();
    node.initialize(type, text);
    node.setFile(file);
    if (pos >= 0) {
      node.setLine((int) lines.getLineNumber(pos));
      node.setColumn((int) lines.getColumnNumber(pos));
    }
    return node;
  }

  private static TreePath path(TreePath parent, Tree tree) {
    return new TreePath(parent, tree);
  }

  private void map(SymTabAST node, TreePath p) {
    if (paths != null) {
      paths.put(node, p);
    }
  }

  private int start(Tree t) {
    return (int) positions.getStartPosition(unit, t);
  }

  private int end(Tree t) {
    return (int) positions.getEndPosition(unit, t);
  }

  private ParsingException unsupported(String what, Tree t) {
    int pos = start(t);
    String where = file.getPath() + (pos >= 0 ? ":" + lines.getLineNumber(pos) : "");
    return new ParsingException(where + ": " + what
        + " cannot be represented in the Java 1.2 syntax tree");
  }

  private static String describe(Tree t) {
    if (t.getKind() == Tree.Kind.ERRONEOUS) {
      return "code with syntax errors";
    }
    return t.getKind().toString().toLowerCase().replace('_', ' ');
  }

  /**
   * The position of the next token at or after p, skipping whitespace and comments.
   */
  private int skip(int p) {
    int n = src.length();
    while (p >= 0 && p < n) {
      char c = src.charAt(p);
      if (Character.isWhitespace(c)) {
        p++;
      } else if (src.startsWith("//", p)) {
        while (p < n && src.charAt(p) != '\n' && src.charAt(p) != '\r') {
          p++;
        }
      } else if (src.startsWith("/*", p)) {
        int close = src.indexOf("*/", p + 2);
        p = close < 0 ? n : close + 2;
      } else {
        break;
      }
    }
    return p;
  }

  /**
   * The end of the token starting at p: an identifier or keyword, a quoted literal, or one character.
   */
  private int tokenEnd(int p) {
    int n = src.length();
    char c = src.charAt(p);
    if (Character.isJavaIdentifierPart(c)) {
      while (p < n && Character.isJavaIdentifierPart(src.charAt(p))) {
        p++;
      }
      return p;
    }
    if (c == '"' || c == '\'') {
      for (p++; p < n && src.charAt(p) != c; p++) {
        if (src.charAt(p) == '\\') {
          p++;
        }
      }
      return Math.min(p + 1, n);
    }
    return p + 1;
  }

  /**
   * The position of the identifier or keyword token `name` at or after from (and before limit,
   * if limit >= 0), or -1.
   */
  private int findIdent(String name, int from, int limit) {
    int n = limit < 0 || limit > src.length() ? src.length() : limit;
    for (int p = skip(from); p >= 0 && p < n; p = skip(tokenEnd(p))) {
      if (tokenEnd(p) - p == name.length() && src.startsWith(name, p)) {
        return p;
      }
    }
    return -1;
  }

  /**
   * The position of the next one-character token c at or after from, or -1.
   */
  private int findChar(char c, int from) {
    for (int p = skip(from); p >= 0 && p < src.length(); p = skip(tokenEnd(p))) {
      if (src.charAt(p) == c) {
        return p;
      }
    }
    return -1;
  }
}
