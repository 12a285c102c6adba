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
		// PatternMakerTest is the only test in this suite.
		suite.addTest(PatternMakerTest.suite());
		return suite;
	}
	
	public static void main(String args[]) {
		// The Class object is resolved by name once and reused through patternSuiteClass.
		TestRunner.run((patternSuiteClass != null) ? 
			patternSuiteClass : (patternSuiteClass= classForName("org.ralrovo.test.refactoring.pattern.PatternSuite")));
	}
	
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			// Turns the checked lookup failure into an Error so main needs no throws clause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	private static Class patternSuiteClass;
}
