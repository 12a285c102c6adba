package org.ralrovo.test.compiler;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Compiler test suite
 */
public class CompilerSuite extends TestCase {

  public CompilerSuite(String name) {
    super(name);
  }

  /**
   * Builds the suite from the test class, loading it by name once and caching it in
   * sunCompilerTestClass so later calls reuse the same Class.
   */
  public static TestSuite suite() {
    TestSuite suite = new TestSuite();

    // add tests
    suite.addTest(
      new TestSuite(
        sunCompilerTestClass != null
        ? sunCompilerTestClass
	: (sunCompilerTestClass = loadClass("org.ralrovo.test.compiler.SunCompilerTest"))
	)
      );
    return suite;
  }


  public static void main(String args[]) {
    TestRunner.run(suite());
  }

  /**
   * Helper method for loading a class
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private static Class sunCompilerTestClass;
}
