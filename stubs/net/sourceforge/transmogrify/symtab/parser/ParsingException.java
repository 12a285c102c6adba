// A replacement for the symbol table library's ParsingException, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.parser;

/**
 * A source file could not be parsed, or holds constructs the tree's token set cannot hold.
 */
public class ParsingException extends Exception {
  private static final long serialVersionUID = 1L;

  public ParsingException(String message) {
    super(message);
  }

  public ParsingException(String message, Throwable cause) {
    super(message, cause);
  }
}
