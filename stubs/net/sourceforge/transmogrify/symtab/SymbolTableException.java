// A replacement for the symbol table library's SymbolTableException, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

public class SymbolTableException extends Exception {
  public SymbolTableException(String message, Throwable cause) {
    super(message, cause);
  }
}
