// A replacement for the symbol table library's Occurrence, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.io.File;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * A position in a source file: its file, line and column (both counted from 1).
 */
public class Occurrence {
  private File file;
  private int line;
  private int column;

  public Occurrence(File file, int line, int column) {
    this.file = file;
    this.line = line;
    this.column = column;
  }

  /**
   * The position of a node.
   */
  public Occurrence(SymTabAST node) {
    this(node.getFile(), node.getLine(), node.getColumn());
  }

  public File getFile() {
    return file;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public String toString() {
    return file + ":" + line + ":" + column;
  }
}
