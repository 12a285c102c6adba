// A replacement for the symbol table library's IVariable, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

public interface IVariable extends Typed {
}
