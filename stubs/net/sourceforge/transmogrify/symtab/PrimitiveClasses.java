// A replacement for the symbol table library's PrimitiveClasses, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

/**
 * The IClasses of the primitive types.
 */
public class PrimitiveClasses {
  public static final IClass INT = new ExternalClass(int.class);
}
