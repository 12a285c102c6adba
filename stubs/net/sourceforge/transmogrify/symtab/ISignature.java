// A replacement for the symbol table library's ISignature, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

/**
 * The parameter types of a method.
 */
public interface ISignature {
}
