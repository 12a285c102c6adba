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
		TestRunner.run(ChangeSuite.class);
	}
	
}
