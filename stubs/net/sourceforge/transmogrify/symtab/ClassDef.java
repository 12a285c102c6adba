// A replacement for the symbol table library's ClassDef, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * A class or interface from source: its members, its place in the hierarchy and, for a top-level
 * class, the imports of its file.
 */
public class ClassDef extends DefaultScope implements IClass {
  private IClass superclass;
  private List interfaces = new ArrayList();
  private List subclasses = new ArrayList();
  private List implementors = new ArrayList();
  private List methods = new ArrayList();
  private List imports = new ArrayList();
  private DefaultConstructor defaultConstructor;

  public ClassDef(String name, Scope parent, SymTabAST node) {
    super(name, parent, node);
  }

  public String getQualifiedName() {
    Scope parent = getParentScope();
    if (parent == null || parent.getQualifiedName().length() == 0) {
      return getName();
    }
    return parent.getQualifiedName() + "." + getName();
  }

  public boolean isPrimitive() {
    return false;
  }

  public IClass getSuperclass() {
    return superclass;
  }

  void setSuperclass(IClass superclass) {
    this.superclass = superclass;
    if (superclass instanceof ClassDef) {
      ((ClassDef) superclass).subclasses.add(this);
    }
  }

  void addInterface(IClass implemented) {
    interfaces.add(implemented);
    if (implemented instanceof ClassDef) {
      ((ClassDef) implemented).implementors.add(this);
    }
  }

  public List getSubclasses() {
    return subclasses;
  }

  public List getImplementors() {
    return implementors;
  }

  void addMethod(MethodDef method) {
    methods.add(method);
  }

  void addImport(String name) {
    imports.add(name);
  }

  /**
   * @return the method declared here or inherited, the DefaultConstructor for the class's own
   * name when it declares no constructor, or null
   */
  public IMethod getMethodDefinition(String name, ISignature signature) {
    IMethod result = getDeclaredMethod(name, signature);
    if (result == null && name.equals(getName())) {
      if (getDeclaredMethods(name).isEmpty() && new MethodSignature(new IClass[0]).equals(signature)) {
        if (defaultConstructor == null) {
          defaultConstructor = new DefaultConstructor(this);
        }
        result = defaultConstructor;
      }
    } else if (result == null && superclass != null) {
      result = superclass.getMethodDefinition(name, signature);
    }
    return result;
  }

  /**
   * @return the method of that name and signature declared in this class, or null
   */
  public IMethod getDeclaredMethod(String name, ISignature signature) {
    for (Iterator it = getDeclaredMethods(name).iterator(); it.hasNext();) {
      MethodDef method = (MethodDef) it.next();
      if (method.getSignature().equals(signature)) {
        return method;
      }
    }
    return null;
  }

  private List getDeclaredMethods(String name) {
    List result = new ArrayList();
    for (Iterator it = methods.iterator(); it.hasNext();) {
      MethodDef method = (MethodDef) it.next();
      if (method.getName().equals(name)) {
        result.add(method);
      }
    }
    return result;
  }

  /**
   * @return the field of that name declared in this class, or null
   */
  public VariableDef getVariableDefinition(String name) {
    return (VariableDef) variables.get(name);
  }

  /**
   * Resolves a class name as code in this class sees it: the class itself, its inner classes, the
   * imports of its file, then the enclosing scopes.
   */
  public IClass getClassDefinition(String name) {
    if (name.equals(getName())) {
      return this;
    }
    IClass result = (IClass) classes.get(name);
    for (Iterator it = imports.iterator(); result == null && it.hasNext();) {
      String imported = (String) it.next();
      if (imported.endsWith(".*")) {
        result = getBaseScope().getClassDefinition(imported.substring(0, imported.length() - 1) + name);
      } else if (imported.endsWith("." + name)) {
        result = getBaseScope().getClassDefinition(imported);
      }
    }
    if (result == null && getParentScope() != null) {
      result = getParentScope().getClassDefinition(name);
    }
    return result;
  }

  private BaseScope getBaseScope() {
    Scope scope = this;
    while (scope.getParentScope() != null) {
      scope = scope.getParentScope();
    }
    return scope instanceof BaseScope ? (BaseScope) scope : new BaseScope();
  }

  /**
   * @return whether this class is the given one or a subtype of it
   */
  public boolean isCompatibleWith(IClass clazz) {
    if (equals(clazz)) {
      return true;
    }
    List supertypes = new ArrayList(interfaces);
    supertypes.add(superclass);
    for (Iterator it = supertypes.iterator(); it.hasNext();) {
      IClass supertype = (IClass) it.next();
      if (supertype != null && (supertype.equals(clazz)
          || (supertype instanceof ClassDef && ((ClassDef) supertype).isCompatibleWith(clazz)))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds a VARIABLE_DEF node made outside the parser as a field: first in the class body, and to
   * this scope.
   */
  public void addNewVariable(SymTabAST variableDefNode) {
    SymTabAST body = getTreeNode().getFirstChildOfType(6);
    variableDefNode.setNextSibling(body.getFirstChild());
    body.addFirstChild(variableDefNode);
    VariableDef variable = new VariableDef(variableDefNode.getFirstChildOfType(55).getText(), this, variableDefNode);
    SymTabAST typeName = (SymTabAST) variableDefNode.getFirstChildOfType(13).getFirstChild();
    variable.setType(LiteralResolver.isPrimitive(typeName.getType())
        ? LiteralResolver.getPrimitive(typeName.getText()) : getClassDefinition(typeName.getText()));
    variableDefNode.setDefinition(variable);
    addDefinition(variable);
  }
}
