/*
 * Copies single files and whole directory trees, and joins relative paths. copyDirContents checks
 * that both arguments are existing directories. It then hands off to copyDirHelper, which copies
 * each level's plain files through copyFile before creating matching subdirectories and recursing
 * into them. The result is that the destination mirrors the source tree.
 */
package org.ralrovo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
  
  
  private static Logger log = new Logger(FileUtils.class);
  
  
   
   /*
    * Add path to the path relative to this path, if necessary.
    */
   public static String addToRelativePath(String path, String relativeTo) {
     // A path starting with the separator counts as absolute and is returned unchanged. On Unix,
     // "/etc" relative to "/home" stays "/etc", while "docs" becomes "/home/docs".
     if (path.startsWith(File.separator)) {
       return path;
     }
     // A separator is added only when it is missing, so "/home/" and "/home" both give
     // "/home/docs".
     if (!relativeTo.endsWith(File.separator)) {
       relativeTo = relativeTo.concat(File.separator);
     }
     return relativeTo.concat(path);
   }

   public static void copyFile(File source, File destination) throws IOException {
     if (! source.exists() ) {
       throw new  IOException("Error copying: Source file doesn't exist");
     }
     if (source.isDirectory() ) {
       throw new  IOException("Error copying: Source file is directory");
     }
     if (destination.isDirectory() ) {
       throw new  IOException("Error copying: Destination file is directory");
     }
     log.debug("copying file " + source + " to " + destination);
     // Copies one byte per read and write call. A destination file that already exists is
     // overwritten. The nested finally blocks close the output first, and they still close the
     // input if opening the output fails.
     FileInputStream fis = new FileInputStream(source);
     try {
       FileOutputStream fos = new FileOutputStream(destination);
       try {
         int i;
         while ((i = fis.read()) != -1) {
           fos.write(i);
         }
       } finally {
         fos.close();
       }
     } finally {
       fis.close();
     }
   }
   
   
   public static void copyDirContents(File source, File destination) throws IOException {
     if (! source.isDirectory() ) {
       throw new  IOException("Error copying: Source file is not a directory");
     }
     if (! destination.isDirectory() ) {
       throw new  IOException("Error copying: Destination file is not a directory");
     }
     log.debug("copying dir " + source + " to " + destination);
     // The directory checks are made once here, so the recursive helper assumes both arguments are
     // directories.
     copyDirHelper(source, destination);
   }
     
   
   protected static void copyDirHelper(File source, File destination) throws IOException {
     // copy just the files:
     File[] files = source.listFiles(new FileFileFilter());
     for (int i=0; i<files.length; i++) {
       File dest = new File(destination, files[i].getName());
       copyFile(files[i], dest);
     }

     // create subdirs and then recurse into them:
     File[] dirs = source.listFiles(new DirectoryFileFilter());
     for (int i=0; i<dirs.length; i++) {
       File dest = new File(destination, dirs[i].getName());
       // Existing subdirectories are reused, so a copy into a partly filled tree merges into it,
       // and same-named files are overwritten.
       if (!dest.exists()) {
         dest.mkdir();
       }
       copyDirHelper(dirs[i], dest);
     }     
   }
   
}
