/*
 * Wraps the pattern maker test in one suite; main passes the suite class to JUnit's Swing runner,
 * which builds the tests from the static suite method.
 */
package org.ralrovo.test.refactoring.pattern;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * The test suite for patterns.
 */
public class PatternSuite extends TestSuite {
	/**
	 * @return The test.
	 */
	public static Test suite() {
		TestSuite suite= new TestSuite();
		suite.addTest(PatternMakerTest.suite());
		return suite;
	}
	
	public static void main(String args[]) {
		TestRunner.run(PatternSuite.class);
	}
	
}
