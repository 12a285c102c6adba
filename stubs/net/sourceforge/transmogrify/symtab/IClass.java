// A replacement for the symbol table library's IClass, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.List;

/**
 * A class or interface, from source or from outside it.
 */
public interface IClass extends IDefinition {
  IClass getSuperclass();

  /**
   * @return the direct subclasses, never null
   */
  List getSubclasses();

  /**
   * @return the method of that name and signature, inherited ones included, or null
   */
  IMethod getMethodDefinition(String name, ISignature signature);

  IVariable getVariableDefinition(String name);

  boolean isPrimitive();
}
