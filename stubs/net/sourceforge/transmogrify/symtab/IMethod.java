// A replacement for the symbol table library's IMethod, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

public interface IMethod extends Typed {
}
