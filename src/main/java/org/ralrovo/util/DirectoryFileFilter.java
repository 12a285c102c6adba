/*
 * Accepts only directories, so listFiles can pick out subdirectories for recursion.
 */
package org.ralrovo.util;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFileFilter implements FileFilter {

  public boolean accept(File f) {
    return f.isDirectory();    
  }
  

}
