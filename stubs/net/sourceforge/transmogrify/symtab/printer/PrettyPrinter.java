// A replacement for the symbol table library's PrettyPrinter, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.printer;

import static net.sourceforge.transmogrify.symtab.parser.JavaRecognizer.*;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * Prints a file node's tree back as Java source, four spaces an indent level, with the comments
 * kept on the children of the file node, of class bodies and of blocks. The tree keeps no
 * parentheses, so they are put back from operator precedence and associativity. RCURLY children
 * are ignored (the braces are printed here), DOT's own text is never printed and an EXPR nested
 * in an expression stands for its child.
 */
public class PrettyPrinter {
  /** Precedence of primary expressions: names, literals, calls, field and array accesses. */
  private static final int PRIMARY = 15;
  private static final int UNARY = 13;
  private static final int CONDITIONAL = 2;

  private final StringBuffer buf = new StringBuffer();
  private int indent;
  /** Set after a label, so that the labelled statement goes on the label's line. */
  private boolean lineStarted;

  private PrettyPrinter() {
  }

  /**
   * Writes the subtree of fileNode (a file node: package, imports, classes) as Java source. The
   * writer is flushed, not closed. Other nodes are printed as a member or statement.
   */
  public static void print(SymTabAST fileNode, Writer out) throws IOException {
    PrettyPrinter printer = new PrettyPrinter();
    if (fileNode != null) {
      if (fileNode.getType() == 0) {
        printer.printFile(fileNode);
      } else {
        printer.printMember(fileNode);
      }
    }
    StringBuffer text = printer.buf;
    if (text.length() == 0 || text.charAt(text.length() - 1) != '\n') {
      text.append('\n');
    }
    out.write(text.toString());
    out.flush();
  }

  // ---------------------------------------------------------------- file and members

  private void printFile(SymTabAST file) {
    boolean any = false;
    for (Iterator it = file.getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      if (child.getType() == PACKAGE_DEF) {
        printComments(child);
        buf.append("package ");
        printType(child(child, 0));
        buf.append(";\n");
        any = true;
      }
    }
    boolean imports = false;
    for (Iterator it = file.getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      if (child.getType() == IMPORT) {
        if (any && !imports) {
          newLine();
        }
        printComments(child);
        buf.append("import ");
        printType(child(child, 0));
        buf.append(";\n");
        any = true;
        imports = true;
      }
    }
    for (Iterator it = file.getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      int type = child.getType();
      if (type != PACKAGE_DEF && type != IMPORT && !isFiller(child)) {
        if (any) {
          newLine();
        }
        printComments(child);
        printMember(child);
        any = true;
      }
    }
    printComments(file);
  }

  /** RCURLY, SEMI and empty statements, which print nothing among members. */
  private static boolean isFiller(SymTabAST node) {
    int type = node.getType();
    return type == RCURLY || type == SEMI || type == EMPTY_STAT;
  }

  private void printMember(SymTabAST node) {
    switch (node.getType()) {
      case CLASS_DEF:
      case INTERFACE_DEF:
        printTypeDef(node);
        break;
      case METHOD_DEF:
      case CTOR_DEF:
        printMethod(node);
        break;
      case VARIABLE_DEF:
        startLine();
        printVariableDef(node);
        buf.append(';');
        newLine();
        break;
      case INSTANCE_INIT:
      case STATIC_INIT:
        startLine();
        if (node.getType() == STATIC_INIT) {
          buf.append("static ");
        }
        printBlock(node.getFirstChildOfType(SLIST));
        newLine();
        break;
      default:
        printStatement(node);
    }
  }

  private void printTypeDef(SymTabAST node) {
    boolean isInterface = node.getType() == INTERFACE_DEF;
    startLine();
    printModifiers(node.getFirstChildOfType(MODIFIERS));
    buf.append(isInterface ? "interface " : "class ");
    buf.append(text(node.getFirstChildOfType(IDENT)));
    printTypeList(" extends ", node.getFirstChildOfType(EXTENDS_CLAUSE));
    printTypeList(" implements ", node.getFirstChildOfType(IMPLEMENTS_CLAUSE));
    buf.append(' ');
    printObjBlock(node.getFirstChildOfType(OBJBLOCK));
    newLine();
  }

  /** Prints keyword and the comma-separated type names under clause, if there are any. */
  private void printTypeList(String keyword, SymTabAST clause) {
    if (clause == null || clause.getFirstChild() == null) {
      return;
    }
    buf.append(keyword);
    String separator = "";
    for (Iterator it = clause.getChildren(); it.hasNext();) {
      buf.append(separator);
      printType((SymTabAST) it.next());
      separator = ", ";
    }
  }

  /** Prints a class body, braces included; the caller ends the line. */
  private void printObjBlock(SymTabAST block) {
    buf.append('{');
    newLine();
    indent++;
    if (block != null) {
      int previous = -1;
      for (Iterator it = block.getChildren(); it.hasNext();) {
        SymTabAST member = (SymTabAST) it.next();
        if (isFiller(member)) {
          printComments(member);
          continue;
        }
        // a blank line between members, but consecutive fields stay together
        if (previous != -1 && !(previous == VARIABLE_DEF && member.getType() == VARIABLE_DEF)) {
          newLine();
        }
        printComments(member);
        printMember(member);
        previous = member.getType();
      }
    }
    indent--;
    startLine();
    buf.append('}');
  }

  private void printMethod(SymTabAST node) {
    startLine();
    printModifiers(node.getFirstChildOfType(MODIFIERS));
    if (node.getType() == METHOD_DEF) {
      SymTabAST type = node.getFirstChildOfType(TYPE);
      if (type != null) {
        printType(type);
        buf.append(' ');
      }
    }
    buf.append(text(node.getFirstChildOfType(IDENT)));
    buf.append('(');
    SymTabAST parameters = node.getFirstChildOfType(PARAMETERS);
    if (parameters != null) {
      String separator = "";
      for (Iterator it = parameters.getChildren(); it.hasNext();) {
        SymTabAST parameter = (SymTabAST) it.next();
        if (parameter.getType() == PARAMETER_DEF) {
          buf.append(separator);
          printParameter(parameter);
          separator = ", ";
        }
      }
    }
    buf.append(')');
    printTypeList(" throws ", node.getFirstChildOfType(LITERAL_throws));
    SymTabAST body = node.getFirstChildOfType(SLIST);
    if (body != null) {
      buf.append(' ');
      printBlock(body);
    } else {
      buf.append(';');
    }
    newLine();
  }

  private void printParameter(SymTabAST parameter) {
    printModifiers(parameter.getFirstChildOfType(MODIFIERS));
    printType(parameter.getFirstChildOfType(TYPE));
    buf.append(' ');
    buf.append(text(parameter.getFirstChildOfType(IDENT)));
  }

  /** Prints modifiers, type, name and initializer of a field or local, without the ';'. */
  private void printVariableDef(SymTabAST node) {
    printModifiers(node.getFirstChildOfType(MODIFIERS));
    printType(node.getFirstChildOfType(TYPE));
    buf.append(' ');
    printDeclarator(node);
  }

  /** Prints the name and the initializer of a VARIABLE_DEF. */
  private void printDeclarator(SymTabAST node) {
    buf.append(text(node.getFirstChildOfType(IDENT)));
    SymTabAST assign = node.getFirstChildOfType(ASSIGN);
    if (assign != null && assign.getFirstChild() != null) {
      buf.append(" = ");
      printExpr(child(assign, 0));
    }
  }

  private void printModifiers(SymTabAST modifiers) {
    if (modifiers == null) {
      return;
    }
    for (Iterator it = modifiers.getChildren(); it.hasNext();) {
      buf.append(text((SymTabAST) it.next()));
      buf.append(' ');
    }
  }

  /** Prints a type name: TYPE wrapper, IDENT, DOT tree, primitive keyword or array declarator. */
  private void printType(SymTabAST node) {
    if (node == null) {
      return;
    }
    switch (node.getType()) {
      case TYPE:
      case EXPR:
        printType(child(node, 0));
        break;
      case ARRAY_DECLARATOR:
        printType(child(node, 0));
        buf.append("[]");
        break;
      case DOT:
        printType(child(node, 0));
        buf.append('.');
        printType(child(node, 1));
        break;
      default:
        buf.append(text(node));
    }
  }

  private String typeString(SymTabAST node) {
    int start = buf.length();
    printType(node);
    String result = buf.substring(start);
    buf.setLength(start);
    return result;
  }

  // ---------------------------------------------------------------- statements

  private void printStatement(SymTabAST node) {
    int type = node.getType();
    if (type == RCURLY) {
      return;
    }
    if (type == CLASS_DEF || type == INTERFACE_DEF) {
      printTypeDef(node);
      return;
    }
    startLine();
    switch (type) {
      case SLIST:
        printBlock(node);
        break;
      case VARIABLE_DEF:
        printVariableDef(node);
        buf.append(';');
        break;
      case EXPR:
        printExpr(node);
        buf.append(';');
        break;
      case EMPTY_STAT:
      case SEMI:
        buf.append(';');
        break;
      case LITERAL_if:
        printIf(node);
        break;
      case LITERAL_for:
        printFor(node);
        break;
      case LITERAL_while:
        buf.append("while (");
        printExpr(child(node, 0));
        buf.append(") ");
        printBranch(child(node, 1));
        break;
      case LITERAL_do:
        buf.append("do ");
        printBranch(child(node, 0));
        buf.append(" while (");
        printExpr(child(node, 1));
        buf.append(");");
        break;
      case LITERAL_break:
      case LITERAL_continue:
      case LITERAL_return:
      case LITERAL_throw:
        buf.append(text(node));
        if (node.getFirstChild() != null) {
          buf.append(' ');
          printExpr(child(node, 0));
        }
        buf.append(';');
        break;
      case LITERAL_switch:
        printSwitch(node);
        break;
      case LITERAL_try:
        printTry(node);
        break;
      case LITERAL_synchronized:
        buf.append("synchronized (");
        printExpr(child(node, 0));
        buf.append(") ");
        printBranch(child(node, 1));
        break;
      case LABELED_STAT:
        buf.append(text(child(node, 0)));
        buf.append(": ");
        lineStarted = true;
        SymTabAST statement = child(node, 1);
        if (statement == null) {
          startLine();
          buf.append(';');
          break;
        }
        printStatement(statement);
        return;
      default:
        // a bare expression used as a statement
        printExpr(node);
        buf.append(';');
    }
    newLine();
  }

  /** Prints a block, braces included; the caller ends the line. */
  private void printBlock(SymTabAST block) {
    buf.append('{');
    newLine();
    indent++;
    printStatements(block);
    indent--;
    startLine();
    buf.append('}');
  }

  private void printStatements(SymTabAST list) {
    if (list == null) {
      return;
    }
    for (Iterator it = list.getChildren(); it.hasNext();) {
      SymTabAST statement = (SymTabAST) it.next();
      printComments(statement);
      printStatement(statement);
    }
  }

  /**
   * Prints the branch of a compound statement always as a block, which also settles dangling
   * elses. An empty statement becomes an empty block.
   */
  private void printBranch(SymTabAST statement) {
    if (statement != null && statement.getType() == EMPTY_STAT) {
      statement = null;
    }
    if (statement == null || statement.getType() == SLIST) {
      printBlock(statement);
      return;
    }
    buf.append('{');
    newLine();
    indent++;
    printStatement(statement);
    indent--;
    startLine();
    buf.append('}');
  }

  private void printIf(SymTabAST node) {
    buf.append("if (");
    printExpr(child(node, 0));
    buf.append(") ");
    printBranch(child(node, 1));
    SymTabAST otherwise = child(node, 2);
    if (otherwise != null) {
      buf.append(" else ");
      if (otherwise.getType() == LITERAL_if) {
        printIf(otherwise);
      } else {
        printBranch(otherwise);
      }
    }
  }

  private void printFor(SymTabAST node) {
    SymTabAST init = node.getFirstChildOfType(FOR_INIT);
    SymTabAST condition = node.getFirstChildOfType(FOR_CONDITION);
    SymTabAST iterator = node.getFirstChildOfType(FOR_ITERATOR);
    SymTabAST body = null;
    for (Iterator it = node.getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      int type = child.getType();
      if (type != FOR_INIT && type != FOR_CONDITION && type != FOR_ITERATOR) {
        body = child;
      }
    }
    buf.append("for (");
    if (init != null && init.getFirstChild() != null) {
      SymTabAST first = child(init, 0);
      if (first.getType() == VARIABLE_DEF) {
        printForDeclarations(init);
      } else {
        printList(init);
      }
    }
    buf.append(';');
    if (condition != null && condition.getFirstChild() != null) {
      buf.append(' ');
      printExpr(child(condition, 0));
    }
    buf.append(';');
    if (iterator != null && iterator.getFirstChild() != null) {
      buf.append(' ');
      printList(iterator);
    }
    buf.append(") ");
    printBranch(body);
  }

  /** Prints the VARIABLE_DEFs of a for-init as one declaration, "int i = 0, a[] = null". */
  private void printForDeclarations(SymTabAST init) {
    String baseType = null;
    for (Iterator it = init.getChildren(); it.hasNext();) {
      SymTabAST def = (SymTabAST) it.next();
      if (def.getType() != VARIABLE_DEF) {
        continue;
      }
      String type = typeString(def.getFirstChildOfType(TYPE));
      if (baseType == null) {
        baseType = type;
        printVariableDef(def);
        continue;
      }
      buf.append(", ");
      buf.append(text(def.getFirstChildOfType(IDENT)));
      // a declarator with more dimensions than the first keeps them after its name
      if (type.startsWith(baseType)) {
        buf.append(type.substring(baseType.length()));
      }
      SymTabAST assign = def.getFirstChildOfType(ASSIGN);
      if (assign != null && assign.getFirstChild() != null) {
        buf.append(" = ");
        printExpr(child(assign, 0));
      }
    }
  }

  private void printSwitch(SymTabAST node) {
    buf.append("switch (");
    printExpr(child(node, 0));
    buf.append(") {");
    newLine();
    indent++;
    for (Iterator it = node.getChildren(); it.hasNext();) {
      SymTabAST group = (SymTabAST) it.next();
      if (group.getType() != CASE_GROUP) {
        continue;
      }
      for (Iterator labels = group.getChildren(); labels.hasNext();) {
        SymTabAST label = (SymTabAST) labels.next();
        if (label.getType() == LITERAL_case) {
          startLine();
          buf.append("case ");
          printExpr(child(label, 0));
          buf.append(':');
          newLine();
        } else if (label.getType() == LITERAL_default) {
          startLine();
          buf.append("default:");
          newLine();
        }
      }
      indent++;
      for (Iterator statements = group.getChildren(); statements.hasNext();) {
        SymTabAST statement = (SymTabAST) statements.next();
        int type = statement.getType();
        if (type == SLIST) {
          printStatements(statement);
        } else if (type != LITERAL_case && type != LITERAL_default) {
          printStatement(statement);
        }
      }
      indent--;
    }
    indent--;
    startLine();
    buf.append('}');
  }

  private void printTry(SymTabAST node) {
    buf.append("try ");
    printBlock(node.getFirstChildOfType(SLIST));
    for (Iterator it = node.getChildren(); it.hasNext();) {
      SymTabAST clause = (SymTabAST) it.next();
      if (clause.getType() == LITERAL_catch) {
        buf.append(" catch (");
        SymTabAST parameter = clause.getFirstChildOfType(PARAMETER_DEF);
        if (parameter != null) {
          printParameter(parameter);
        }
        buf.append(") ");
        printBlock(clause.getFirstChildOfType(SLIST));
      } else if (clause.getType() == LITERAL_finally) {
        buf.append(" finally ");
        printBlock(clause.getFirstChildOfType(SLIST));
      }
    }
  }

  // ---------------------------------------------------------------- expressions

  /** Prints an expression (an EXPR stands for its child) without outer parentheses. */
  private void printExpr(SymTabAST node) {
    node = strip(node);
    if (node == null) {
      return;
    }
    int type = node.getType();
    if (isAssignment(type)) {
      printOperand(child(node, 0), precedence(child(node, 0)) < PRIMARY);
      buf.append(' ').append(operator(type)).append(' ');
      printExpr(child(node, 1));
      return;
    }
    int precedence = binaryPrecedence(type);
    if (precedence > 0 && type != LITERAL_instanceof && child(node, 1) != null) {
      SymTabAST left = child(node, 0);
      SymTabAST right = child(node, 1);
      printOperand(left, precedence(left) < precedence);
      buf.append(' ').append(operator(type)).append(' ');
      printOperand(right, precedence(right) <= precedence);
      return;
    }
    switch (type) {
      case QUESTION:
        for (int i = 0; i < 3; i++) {
          if (i > 0) {
            buf.append(i == 1 ? " ? " : " : ");
          }
          printOperand(child(node, i), precedence(child(node, i)) <= CONDITIONAL);
        }
        break;
      case LITERAL_instanceof:
        printOperand(child(node, 0), precedence(child(node, 0)) < binaryPrecedence(type));
        buf.append(" instanceof ");
        printType(child(node, 1));
        break;
      case INC:
      case DEC:
      case UNARY_MINUS:
      case UNARY_PLUS:
      case BNOT:
      case LNOT:
      case PLUS:
      case MINUS:
        buf.append(operator(type));
        printOperand(child(node, 0), precedence(child(node, 0)) < PRIMARY);
        break;
      case POST_INC:
      case POST_DEC:
        printOperand(child(node, 0), precedence(child(node, 0)) < PRIMARY);
        buf.append(type == POST_INC ? "++" : "--");
        break;
      case TYPECAST:
        buf.append('(');
        printType(child(node, 0));
        buf.append(')');
        if (child(node, 1) != null) {
          buf.append(' ');
          printOperand(child(node, 1), precedence(child(node, 1)) < PRIMARY);
        }
        break;
      case DOT:
        printQualifier(child(node, 0));
        buf.append('.');
        printExpr(child(node, 1));
        break;
      case METHOD_CALL:
        printMethodCall(node);
        break;
      case INDEX_OP:
        printQualifier(child(node, 0));
        buf.append('[');
        printExpr(child(node, 1));
        buf.append(']');
        break;
      case LITERAL_new:
        printNew(node);
        break;
      case ARRAY_INIT:
        buf.append('{');
        printList(node);
        buf.append('}');
        break;
      case ELIST:
        printList(node);
        break;
      case TYPE:
      case ARRAY_DECLARATOR:
        printType(node);
        break;
      default:
        buf.append(text(node));
    }
  }

  /** Prints the qualifier of a DOT, a call or an array access, in parentheses unless primary. */
  private void printQualifier(SymTabAST node) {
    printOperand(node, precedence(node) < PRIMARY || isArrayCreation(node));
  }

  private void printOperand(SymTabAST node, boolean parenthesize) {
    if (parenthesize) {
      buf.append('(');
      printExpr(node);
      buf.append(')');
    } else {
      printExpr(node);
    }
  }

  private void printMethodCall(SymTabAST node) {
    SymTabAST callee = child(node, 0);
    if (strip(callee) != null && strip(callee).getType() == DOT) {
      printExpr(callee);
    } else {
      printQualifier(callee);
    }
    buf.append('(');
    String separator = "";
    for (SymTabAST arg = callee == null ? null : (SymTabAST) callee.getNextSibling(); arg != null;
        arg = (SymTabAST) arg.getNextSibling()) {
      if (arg.getType() == ELIST && arg.getFirstChild() == null) {
        continue;
      }
      buf.append(separator);
      printExpr(arg);
      separator = ", ";
    }
    buf.append(')');
  }

  private void printNew(SymTabAST node) {
    buf.append("new ");
    printType(child(node, 0));
    if (isArrayCreation(node)) {
      for (Iterator it = node.getChildren(); it.hasNext();) {
        SymTabAST child = (SymTabAST) it.next();
        if (child.getType() == ARRAY_DECLARATOR) {
          printDimensions(child);
        } else if (child.getType() == ARRAY_INIT) {
          buf.append(' ');
          printExpr(child);
        }
      }
      return;
    }
    buf.append('(');
    printList(node.getFirstChildOfType(ELIST));
    buf.append(')');
    SymTabAST body = node.getFirstChildOfType(OBJBLOCK);
    if (body != null) {
      buf.append(' ');
      printObjBlock(body);
    }
  }

  /** Prints "[dim]" for each dimension; nested declarators hold the earlier dimensions. */
  private void printDimensions(SymTabAST declarator) {
    SymTabAST size = null;
    for (Iterator it = declarator.getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      if (child.getType() == ARRAY_DECLARATOR) {
        printDimensions(child);
      } else {
        size = child;
      }
    }
    buf.append('[');
    printExpr(size);
    buf.append(']');
  }

  /** Prints the children of an ELIST, ARRAY_INIT or FOR_INIT, comma-separated. */
  private void printList(SymTabAST list) {
    if (list == null) {
      return;
    }
    String separator = "";
    for (Iterator it = list.getChildren(); it.hasNext();) {
      buf.append(separator);
      printExpr((SymTabAST) it.next());
      separator = ", ";
    }
  }

  // ---------------------------------------------------------------- precedence

  private static int precedence(SymTabAST node) {
    node = strip(node);
    if (node == null) {
      return PRIMARY;
    }
    int type = node.getType();
    if (isAssignment(type)) {
      return 1;
    }
    int binary = binaryPrecedence(type);
    if (binary > 0 && node.getFirstChild() != null && node.getFirstChild().getNextSibling() != null) {
      return binary;
    }
    switch (type) {
      case QUESTION:
        return CONDITIONAL;
      case INC:
      case DEC:
      case UNARY_MINUS:
      case UNARY_PLUS:
      case BNOT:
      case LNOT:
      case TYPECAST:
      case PLUS:
      case MINUS:
        return UNARY;
      case POST_INC:
      case POST_DEC:
        return 14;
      case NUM_INT:
      case NUM_FLOAT:
        // a negative literal reads like a unary minus
        return text(node).startsWith("-") ? UNARY : PRIMARY;
      default:
        return PRIMARY;
    }
  }

  /** The precedence of a binary operator (instanceof included), or 0. */
  private static int binaryPrecedence(int type) {
    switch (type) {
      case LOR:
        return 3;
      case LAND:
        return 4;
      case BOR:
        return 5;
      case BXOR:
        return 6;
      case BAND:
        return 7;
      case EQUAL:
      case NOT_EQUAL:
        return 8;
      case LT:
      case GT:
      case LE:
      case GE:
      case LITERAL_instanceof:
        return 9;
      case SL:
      case SR:
      case BSR:
        return 10;
      case PLUS:
      case MINUS:
        return 11;
      case STAR:
      case DIV:
      case MOD:
        return 12;
      default:
        return 0;
    }
  }

  private static boolean isAssignment(int type) {
    return type == ASSIGN || (type >= PLUS_ASSIGN && type <= BOR_ASSIGN);
  }

  private static boolean isArrayCreation(SymTabAST node) {
    node = strip(node);
    return node != null && node.getType() == LITERAL_new
        && (node.getFirstChildOfType(ARRAY_DECLARATOR) != null
            || node.getFirstChildOfType(ARRAY_INIT) != null);
  }

  private static String operator(int type) {
    switch (type) {
      case ASSIGN: return "=";
      case PLUS_ASSIGN: return "+=";
      case MINUS_ASSIGN: return "-=";
      case STAR_ASSIGN: return "*=";
      case DIV_ASSIGN: return "/=";
      case MOD_ASSIGN: return "%=";
      case SR_ASSIGN: return ">>=";
      case BSR_ASSIGN: return ">>>=";
      case SL_ASSIGN: return "<<=";
      case BAND_ASSIGN: return "&=";
      case BXOR_ASSIGN: return "^=";
      case BOR_ASSIGN: return "|=";
      case LOR: return "||";
      case LAND: return "&&";
      case BOR: return "|";
      case BXOR: return "^";
      case BAND: return "&";
      case NOT_EQUAL: return "!=";
      case EQUAL: return "==";
      case LT: return "<";
      case GT: return ">";
      case LE: return "<=";
      case GE: return ">=";
      case SL: return "<<";
      case SR: return ">>";
      case BSR: return ">>>";
      case PLUS: return "+";
      case MINUS: return "-";
      case STAR: return "*";
      case DIV: return "/";
      case MOD: return "%";
      case INC: return "++";
      case DEC: return "--";
      case UNARY_MINUS: return "-";
      case UNARY_PLUS: return "+";
      case BNOT: return "~";
      case LNOT: return "!";
      default: return "";
    }
  }

  // ---------------------------------------------------------------- helpers

  /** Looks through EXPR wrappers to the expression they hold. */
  private static SymTabAST strip(SymTabAST node) {
    while (node != null && node.getType() == EXPR) {
      node = (SymTabAST) node.getFirstChild();
    }
    return node;
  }

  /** @return the index-th direct child, or null */
  private static SymTabAST child(SymTabAST node, int index) {
    SymTabAST child = node == null ? null : (SymTabAST) node.getFirstChild();
    for (int i = 0; i < index && child != null; i++) {
      child = (SymTabAST) child.getNextSibling();
    }
    return child;
  }

  /** The node's text, or for a keyword node without text, the keyword. */
  private static String text(SymTabAST node) {
    if (node == null) {
      return "";
    }
    String text = node.getText();
    if (text != null && text.length() > 0) {
      return text;
    }
    int type = node.getType();
    if (type >= LITERAL_final && type < _tokenNames.length && type != IDENT && type != DOT) {
      String name = _tokenNames[type];
      if (name.length() > 0 && Character.isLowerCase(name.charAt(0))) {
        return name;
      }
    }
    return "";
  }

  /** Writes the node's comments on lines of their own, each starting at the indentation. */
  private void printComments(SymTabAST node) {
    for (Iterator it = node.getComments().iterator(); it.hasNext();) {
      String[] lines = ((String) it.next()).split("\n");
      for (int i = 0; i < lines.length; i++) {
        if (lines[i].length() > 0) {
          startLine();
        }
        buf.append(lines[i]);
        newLine();
      }
    }
  }

  private void startLine() {
    if (lineStarted) {
      lineStarted = false;
      return;
    }
    for (int i = 0; i < indent; i++) {
      buf.append("    ");
    }
  }

  private void newLine() {
    buf.append('\n');
  }
}
