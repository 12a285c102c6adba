// A replacement for the symbol table library's Typed, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

/**
 * A definition with a type: a variable's declared type or a method's return type.
 */
public interface Typed {
  /**
   * @return the type, or null for void
   */
  IClass getType();
}
