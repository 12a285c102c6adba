package org.ralrovo.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter to return files only.
 */
public class FileFileFilter implements FileFilter {

  /* (non-Javadoc)
   * @see java.io.FileFilter#accept(java.io.File)
   */
  public boolean accept(File file) {
    // Anything that is not a directory passes, including special files, so this is the exact
    // complement of DirectoryFileFilter.
    return !file.isDirectory();
  }
}
