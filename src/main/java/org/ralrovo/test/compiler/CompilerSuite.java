/*
 * Builds a JUnit suite from every test method of SunCompilerTest and, when started from the
 * command line, runs it through the text runner.
 */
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

  public static TestSuite suite() {
    TestSuite suite = new TestSuite();

    // add tests
    suite.addTest(new TestSuite(SunCompilerTest.class));
    return suite;
  }


  public static void main(String args[]) {
    TestRunner.run(suite());
  }
}
