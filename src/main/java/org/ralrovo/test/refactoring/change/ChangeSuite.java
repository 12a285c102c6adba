package org.ralrovo.test.refactoring.change;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * The test suite for changes.
 */
public class ChangeSuite extends TestSuite {
	/**
	 * @return The test.
	 */
	public static Test suite() {
		// Joins the change tests.
		TestSuite suite= new TestSuite();
		suite.addTest(UndoTest.suite());
		return suite;
	}
	
	public static void main(String args[]) {
		// The Class object is looked up once and cached in changeSuiteClass; later calls reuse it.
		TestRunner.run((changeSuiteClass != null) ? 
			changeSuiteClass : (changeSuiteClass= classForName("org.ralrovo.test.refactoring.change.ChangeSuite")));
	}
	
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			// Turns the checked lookup failure into an Error so callers need no throws clause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	private static Class changeSuiteClass;
}
