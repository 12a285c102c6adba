/*
 * Checks that a SunCompiler can be constructed and that it will compile a one-line public class
 * written to a fresh temporary source file. testCompilation builds the compiler, writes the
 * source, points the source, class and output paths at the temporary directory, then compiles; any
 * setup failure ends the test through Assert.fail.
 */
package org.ralrovo.test.compiler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.compiler.SunCompiler;

public class SunCompilerTest extends TestCase {

  public SunCompilerTest(String name) {
    super(name);
  }

  public static TestSuite suite() {
    TestSuite suite = new TestSuite();

    return suite;
  }

  public static void main(String args[]) {
    TestRunner.run(suite());
  }

  public void testInstantiation( ) {
    try {
      new SunCompiler();
    } catch (InstantiationException e) {
      Assert.fail("Couldn't instantiate compiler: " + e.getMessage());
    }
  }

  public void testCompilation() {
    SunCompiler compiler = null;

    try {
      compiler = new SunCompiler();
    } catch (InstantiationException e) {
      Assert.fail("Couldn't instantiate compiler: " + e.getMessage());
      return;
    }

    Assert.assertNotNull(compiler);

    // create a temporary file to compile
    File file = null;

    try {
      file = File.createTempFile("TestCompilation", ".java");
    } catch (IOException e) {
      Assert.fail("Error creating temp file: " + e.getMessage());
    }
    Assert.assertNotNull(file);
    // get the paths for compilation
    File parentDir = file.getParentFile();
    // class Name is file name minus extension
    String className = file.getName().substring(0, file.getName().indexOf("."));

    // write a very simple class to the file
    try {
      FileWriter writer = new FileWriter(file);
      writer.write("public class " + className + " {}");
      writer.close();
    } catch (IOException e) {
      Assert.fail("error writing to temp file: " + e.getMessage());
    }

    // do some path settings
    compiler.setSourcePath(parentDir.getAbsolutePath());
    compiler.setClassPath(parentDir.getAbsolutePath());
    compiler.setCompileDirectory(parentDir.getAbsolutePath());

    // compile the file
    compiler.compileFile(file);

  }
}
