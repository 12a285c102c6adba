// A replacement for the symbol table library's ParserFile, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.parser;

import java.io.File;

/**
 * A source file to parse and the time it was last parsed. Ordered by its File, so two wrappers
 * of equal Files compare as equal.
 */
public class ParserFile implements Comparable {
  private File file;
  private long timestamp;

  public ParserFile(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  /**
   * Records when the file was last parsed.
   */
  public void update(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int compareTo(Object other) {
    return file.compareTo(((ParserFile) other).file);
  }

  public boolean equals(Object other) {
    return other instanceof ParserFile && file.equals(((ParserFile) other).file);
  }

  public int hashCode() {
    return file.hashCode();
  }

  public String toString() {
    return file.toString();
  }
}
