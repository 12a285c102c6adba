/*
 * Stands in for a class known only by its package and simple name, and satisfies IClass without a
 * real definition. Name queries are answered from the two stored strings, and isSourced and
 * isPrimitive answer false. isCompatibleWith looks up the qualified name through LiteralResolver
 * on each call and passes the question to the ClassDef it finds. Every other operation throws
 * UnsupportedOperationException, so callers may use a dummy only for names, those two flags and
 * compatibility checks.
 */
package org.ralrovo.util;

import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IMethod;
import net.sourceforge.transmogrify.symtab.ISignature;
import net.sourceforge.transmogrify.symtab.IVariable;
import net.sourceforge.transmogrify.symtab.LiteralResolver;
import net.sourceforge.transmogrify.symtab.Reference;

/**
 * Dummy implementation of IClass. 
 */
public class DummyClass implements IClass {

  protected String packageName;
  protected String name;

  public String getName() {
    return name;
  }

  public String getQualifiedName() {
    // Joined with a dot, so package "a.b" and name "C" give "a.b.C".
    return packageName + "." + name;
  }

  public boolean isSourced() {
    return false;
  }

  public void addReference(Reference ref) {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public Iterator getReferences() {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public int getNumReferences() {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public boolean isPrimitive() {
    return false;
  }

  public IClass getSuperclass() {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public IClass[] getInterfaces() {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public boolean isCompatibleWith(IClass clazz) {
    // The definition is looked up again on each call, because nothing is cached in the fields.
    // When the lookup finds nothing, the dummy cannot decide compatibility and throws.
    ClassDef cdef = getActualClassDef();
    if (cdef != null) {
      return cdef.isCompatibleWith(clazz); 
    }else {
      throw new UnsupportedOperationException("This is a dummy class");
    }     
  }

  public List getSubclasses() {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public IClass getClassDefinition(String className) {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public IMethod getMethodDefinition(String methodName, ISignature signature) {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public IVariable getVariableDefinition(String variableName) {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public void addSubclass(ClassDef clazz) {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public void addImplementor(ClassDef clazz) {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public List getImplementors() {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  public IClass[] getInnerClasses() {
    throw new UnsupportedOperationException("This is a dummy class");
  }

  /**
   * @return the ClassDef represented by this dummy object, or null
   * if there is no such class.
   */
  private final ClassDef getActualClassDef() {
    // The lookup key is built the same way as getQualifiedName. A result that is not a ClassDef
    // would fail this cast with ClassCastException.
    return (ClassDef) LiteralResolver.getDefinition(packageName + "." + name);
  }

   /**
    * Dummy constructor for DummyClass.
    * @param packageName The package that the real class belongs to.
    * @param name The unqualified name of the class.
    */
  public DummyClass(String packageName, String name) {
    this.packageName = packageName;
    this.name = name;
  }

}
