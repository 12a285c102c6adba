// A replacement for the symbol table library's Definition, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * A definition made from source: its name, the scope it sits in, its tree node and the
 * references to it, its own name node among them. Definitions sort in the order they were made.
 */
public abstract class Definition implements IDefinition, Comparable {
  private static int count = 0;

  private final int id = count++;
  private String name;
  private Scope parentScope;
  private SymTabAST node;
  private List references = new ArrayList();

  public Definition(String name, Scope parentScope, SymTabAST node) {
    this.name = name;
    this.parentScope = parentScope;
    this.node = node;
  }

  public String getName() {
    return name;
  }

  public String getQualifiedName() {
    return name;
  }

  public Scope getParentScope() {
    return parentScope;
  }

  public SymTabAST getTreeNode() {
    return node;
  }

  public boolean isSourced() {
    return true;
  }

  public Iterator getReferences() {
    return new ArrayList(references).iterator();
  }

  void addReference(Reference reference) {
    references.add(reference);
  }

  /**
   * @return the position of the declaration's name
   */
  public Occurrence getOccurrence() {
    SymTabAST nameNode = node == null ? null : node.getFirstChildOfType(55);
    return new Occurrence(nameNode != null ? nameNode : node);
  }

  /**
   * @return the class that holds this definition
   */
  public IClass getEnclosingClass() {
    Scope scope = parentScope;
    while (scope != null && !(scope instanceof ClassDef)) {
      scope = scope.getParentScope();
    }
    return (IClass) scope;
  }

  public int compareTo(Object other) {
    return Integer.compare(id, ((Definition) other).id);
  }

  public String toString() {
    return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "[" + getQualifiedName() + "]";
  }
}
