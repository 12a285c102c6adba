// A replacement for the symbol table library's ASTPrintManager, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.printer;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * Supplies the Writer that a modified source file is printed to.
 */
public interface ASTPrintManager {
  /**
   * @return a Writer for the new text of the file; the caller closes it
   */
  Writer getWriter(File file) throws IOException;
}
