// A replacement for the symbol table library's TableMaker, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.NewClassTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;
import com.sun.source.util.Trees;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;
import net.sourceforge.transmogrify.symtab.parser.TreeConverter;

/**
 * Builds the symbol table of a tree of parsed files. The JDK's compiler parses and attributes all
 * the files together; their file nodes are made anew from the attributed trees, the definitions
 * and scopes come from those nodes, and each name node is joined to the definition the compiler
 * found for it.
 */
public class TableMaker {
  private SymTabAST tree;
  private SymbolTable table;
  private Trees trees;
  private Map paths = new IdentityHashMap();
  private Map definitions = new HashMap();

  public TableMaker(SymTabAST tree) {
    this.tree = tree;
  }

  public void showInfo(boolean showInfo) {
  }

  public SymbolTable getTable() throws SymbolTableException {
    if (table == null) {
      table = new SymbolTable(tree);
      try {
        attribute();
      } catch (Exception e) {
        throw new SymbolTableException("Error building the symbol table", e);
      }
      LiteralResolver.setTable(table);
    }
    return table;
  }

  private void attribute() throws Exception {
    Map files = new HashMap();
    List fileNodes = new ArrayList();
    for (Iterator it = tree.getChildren(); it.hasNext();) {
      SymTabAST fileNode = (SymTabAST) it.next();
      files.put(fileNode.getFile().getAbsoluteFile(), fileNode.getFile());
      fileNodes.add(fileNode);
    }
    if (files.isEmpty()) {
      return;
    }
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
    List options = new ArrayList();
    options.add("-proc:none");
    options.add("-classpath");
    options.add(System.getProperty("java.class.path"));
    JavacTask task = (JavacTask) compiler.getTask(null, fileManager, diagnostic -> { }, options, null,
        fileManager.getJavaFileObjectsFromFiles(files.keySet()));
    Iterable units = task.parse();
    task.analyze();
    trees = Trees.instance(task);

    Map converted = new HashMap();
    for (Iterator it = units.iterator(); it.hasNext();) {
      CompilationUnitTree unit = (CompilationUnitTree) it.next();
      File file = (File) files.get(new File(unit.getSourceFile().toUri()).getAbsoluteFile());
      converted.put(file, TreeConverter.convert(unit, file, trees.getSourcePositions(), paths));
    }
    tree.setFirstChild(null);
    for (Iterator it = fileNodes.iterator(); it.hasNext();) {
      SymTabAST fileNode = (SymTabAST) it.next();
      SymTabAST newNode = (SymTabAST) converted.get(fileNode.getFile());
      fileNode.setNextSibling(null);
      tree.addChild(newNode != null ? newNode : fileNode);
    }
    List classes = new ArrayList();
    List members = new ArrayList();
    for (Iterator it = tree.getChildren(); it.hasNext();) {
      SymTabAST fileNode = (SymTabAST) it.next();
      Scope packageDef = getPackage(fileNode);
      List imports = new ArrayList();
      for (Iterator children = fileNode.getChildren(); children.hasNext();) {
        SymTabAST child = (SymTabAST) children.next();
        if (child.getType() == 30) {
          imports.add(dottedName((SymTabAST) child.getFirstChild()));
        }
      }
      define(fileNode, packageDef, imports, classes, members);
    }
    for (Iterator it = classes.iterator(); it.hasNext();) {
      ClassDef classDef = (ClassDef) it.next();
      TypeElement element = (TypeElement) element(classDef.getTreeNode());
      if (element != null) {
        classDef.setSuperclass(typeOf(element.getSuperclass()));
        for (Iterator interfaces = element.getInterfaces().iterator(); interfaces.hasNext();) {
          classDef.addInterface(typeOf((TypeMirror) interfaces.next()));
        }
      }
    }
    for (Iterator it = members.iterator(); it.hasNext();) {
      Definition member = (Definition) it.next();
      Element element = element(member.getTreeNode());
      if (element instanceof ExecutableElement) {
        ExecutableElement method = (ExecutableElement) element;
        ((MethodDef) member).setType(method.getKind() == ElementKind.CONSTRUCTOR ? null : typeOf(method.getReturnType()));
        for (Iterator parameters = method.getParameters().iterator(); parameters.hasNext();) {
          ((MethodDef) member).addParameterType(typeOf(((VariableElement) parameters.next()).asType()));
        }
      } else if (element != null) {
        ((VariableDef) member).setType(typeOf(element.asType()));
      }
    }
    resolve(tree);
  }

  private Scope getPackage(SymTabAST fileNode) {
    SymTabAST packageNode = fileNode.getFirstChildOfType(16);
    if (packageNode == null) {
      return table.getPackage(fileNode.getFile().getParent());
    }
    PackageDef packageDef = table.getBaseScope().makePackage(dottedName((SymTabAST) packageNode.getFirstChild()));
    definitions.put(element((SymTabAST) packageNode.getFirstChild()), packageDef);
    return packageDef;
  }

  /**
   * Makes the definitions under node, which sits in scope, and gives each node its scope.
   */
  private void define(SymTabAST node, Scope scope, List imports, List classes, List members) {
    node.setScope(scope);
    Scope inner = scope;
    Definition definition = null;
    SymTabAST nameNode = node.getFirstChildOfType(55);
    switch (node.getType()) {
    case 14:
    case 15:
      ClassDef classDef = new ClassDef(nameNode.getText(), scope, node);
      for (Iterator it = imports.iterator(); it.hasNext();) {
        classDef.addImport((String) it.next());
      }
      scope.addDefinition(classDef);
      classes.add(classDef);
      definition = inner = classDef;
      imports = new ArrayList();
      break;
    case 8:
    case 9:
      MethodDef methodDef = new MethodDef(nameNode.getText(), scope, node);
      if (scope instanceof ClassDef) {
        ((ClassDef) scope).addMethod(methodDef);
      }
      members.add(methodDef);
      definition = inner = methodDef;
      break;
    case 10:
    case 21:
      VariableDef variableDef = new VariableDef(nameNode.getText(), scope, node);
      scope.addDefinition(variableDef);
      members.add(variableDef);
      definition = variableDef;
      break;
    case 134:
      if (node.getFirstChildOfType(6) != null) {
        inner = new ClassDef("", scope, node);
      }
      break;
    }
    if (definition != null) {
      definitions.put(element(node), definition);
      node.setDefinition(definition);
    }
    for (Iterator it = node.getChildren(); it.hasNext();) {
      define((SymTabAST) it.next(), inner, imports, classes, members);
    }
  }

  /**
   * Joins every name node to its definition, as a Reference on both sides.
   */
  private void resolve(SymTabAST node) {
    for (Iterator it = node.getChildren(); it.hasNext();) {
      resolve((SymTabAST) it.next());
    }
    if (node.getType() != 55 || !paths.containsKey(node)) {
      return;
    }
    Element element = element(node);
    IDefinition definition = (IDefinition) definitions.get(element);
    if (definition == null && element instanceof TypeElement) {
      definition = typeOf(element.asType());
    }
    if (definition == null && element != null && element.getKind() == ElementKind.CONSTRUCTOR) {
      IClass owner = typeOf(element.getEnclosingElement().asType());
      if (owner instanceof ClassDef) {
        definition = (IDefinition) owner.getMethodDefinition(owner.getName(), new MethodSignature(new IClass[0]));
      }
    }
    TreePath path = (TreePath) paths.get(node);
    if (path.getLeaf() instanceof NewClassTree) {
      // the name in new X(...) names class X as well as its constructor
      Object named = definitions.get(trees.getElement(new TreePath(path, ((NewClassTree) path.getLeaf()).getIdentifier())));
      if (named instanceof Definition) {
        ((Definition) named).addReference(new Reference(node));
      }
    }
    node.setDefinition(definition);
    Reference reference = new Reference(node);
    if (definition instanceof Definition) {
      ((Definition) definition).addReference(reference);
    } else if (definition instanceof ExternalClass) {
      ((ExternalClass) definition).addReference(reference);
    }
    (element == null ? table.unresolved : table.resolved).add(element == null ? (Object) node : reference);
  }

  /**
   * @return the IClass of a type: the source class, an ExternalClass over a class of the class
   * path or a primitive, an array of one of these, or null for void and what has no class
   */
  private IClass typeOf(TypeMirror type) {
    if (type.getKind() == TypeKind.DECLARED) {
      TypeElement element = (TypeElement) ((DeclaredType) type).asElement();
      IClass result = (IClass) definitions.get(element);
      return result != null ? result : externalClass(element);
    }
    if (type.getKind().isPrimitive()) {
      return LiteralResolver.getPrimitive(type.toString());
    }
    if (type.getKind() == TypeKind.ARRAY) {
      IClass component = typeOf(((ArrayType) type).getComponentType());
      if (component instanceof ExternalClass) {
        return new ExternalClass(java.lang.reflect.Array.newInstance(((ExternalClass) component).getJavaClass(), 0).getClass());
      }
      if (component instanceof ClassDef && definitions.get(type.toString()) == null) {
        definitions.put(type.toString(), new ClassDef(component.getName() + "[]", ((ClassDef) component).getParentScope(), null));
      }
      return (IClass) definitions.get(type.toString());
    }
    return null;
  }

  private static IClass externalClass(TypeElement element) {
    try {
      return new ExternalClass(Class.forName(binaryName(element), false, TableMaker.class.getClassLoader()));
    } catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }

  private static String binaryName(TypeElement element) {
    Element enclosing = element.getEnclosingElement();
    if (enclosing instanceof TypeElement) {
      return binaryName((TypeElement) enclosing) + "$" + element.getSimpleName();
    }
    return element.getQualifiedName().toString();
  }

  /**
   * @return the element the compiler found for node, or for the last name of a DOT tree
   */
  private Element element(SymTabAST node) {
    TreePath path = (TreePath) paths.get(node);
    if (path == null && node.getType() == 56) {
      return element((SymTabAST) node.getFirstChild().getNextSibling());
    }
    return path == null ? null : trees.getElement(path);
  }

  /**
   * @return "a.b.c" for an IDENT or a DOT tree
   */
  private static String dottedName(SymTabAST node) {
    if (node.getType() == 56) {
      SymTabAST qualifier = (SymTabAST) node.getFirstChild();
      return dottedName(qualifier) + "." + dottedName((SymTabAST) qualifier.getNextSibling());
    }
    return node.getText();
  }
}
