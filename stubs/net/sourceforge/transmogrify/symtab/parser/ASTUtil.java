// A replacement for the symbol table library's ASTUtil, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.parser;

import java.io.File;
import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.SymbolTable;

public class ASTUtil {
  /**
   * @return the file node of that file under the root, or null
   */
  public static SymTabAST getFileNode(SymTabAST tree, File file) {
    for (Iterator it = tree.getChildren(); it.hasNext();) {
      SymTabAST fileNode = (SymTabAST) it.next();
      if (fileNode.getFile() != null && file != null
          && fileNode.getFile().getAbsoluteFile().equals(file.getAbsoluteFile())) {
        return fileNode;
      }
    }
    return null;
  }

  public static Occurrence getOccurrence(SymTabAST node, SymbolTable table) {
    return new Occurrence(node);
  }
}
