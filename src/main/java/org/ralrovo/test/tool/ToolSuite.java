/*
 * Bundles the change history, location and refactorings factory tests into one suite and runs it
 * in JUnit's text runner. Unlike the other suites, it extends TestCase and takes a name in its
 * constructor.
 */
package org.ralrovo.test.tool;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * The test suite for tools.
 */
public class ToolSuite extends TestCase {
	/**
	 * @return The test.
	 */
	public static TestSuite suite() {
		TestSuite suite= new TestSuite();
		suite.addTest(ChangeHistoryTest.suite());
		suite.addTest(LocationTest.suite());
		suite.addTest(RefactoringsFactoryTest.suite());
		return suite;
	}
	
	public static void main(String args[]) {
		TestRunner.run(ToolSuite.suite());
	}
	
	public ToolSuite(String s) {
		super(s);
	}
}
