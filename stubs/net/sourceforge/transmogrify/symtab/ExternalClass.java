// A replacement for the symbol table library's ExternalClass, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class from outside the sources, over its java.lang.Class. Two of them are equal when their
 * classes are.
 */
public class ExternalClass implements IClass {
  private Class javaClass;
  private List references = new ArrayList();

  public ExternalClass(Class javaClass) {
    this.javaClass = javaClass;
  }

  Class getJavaClass() {
    return javaClass;
  }

  public String getName() {
    return javaClass.getSimpleName();
  }

  public String getQualifiedName() {
    return javaClass.getCanonicalName() != null ? javaClass.getCanonicalName() : javaClass.getName();
  }

  public Iterator getReferences() {
    return new ArrayList(references).iterator();
  }

  void addReference(Reference reference) {
    references.add(reference);
  }

  public IClass getSuperclass() {
    return javaClass.getSuperclass() == null ? null : new ExternalClass(javaClass.getSuperclass());
  }

  public List getSubclasses() {
    return new ArrayList();
  }

  public IMethod getMethodDefinition(String name, ISignature signature) {
    return null;
  }

  public IVariable getVariableDefinition(String name) {
    return null;
  }

  public boolean isPrimitive() {
    return javaClass.isPrimitive();
  }

  public boolean equals(Object other) {
    return other instanceof ExternalClass && ((ExternalClass) other).javaClass == javaClass;
  }

  public int hashCode() {
    return javaClass.hashCode();
  }

  public String toString() {
    return "ExternalClass[" + getQualifiedName() + "]";
  }
}
