// A replacement for the symbol table library's FilePrintManager, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.printer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The default print manager: prints each file back over itself, without a backup copy.
 */
public class FilePrintManager implements ASTPrintManager {
  public FilePrintManager() {
  }

  /**
   * Creates the missing parent directories and opens the file itself for overwriting.
   */
  public Writer getWriter(File file) throws IOException {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
      throw new IOException("Cannot create directory " + parent);
    }
    return new BufferedWriter(new FileWriter(file));
  }
}
