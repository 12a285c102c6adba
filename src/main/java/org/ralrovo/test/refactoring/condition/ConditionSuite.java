/*
 * Gathers the condition tests and the condition-algorithm tests into one suite; main passes the
 * suite class to JUnit's Swing runner, which builds the tests from the static suite method.
 */
package org.ralrovo.test.refactoring.condition;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * Test suite for Condition tests. 
 */
public class ConditionSuite extends TestSuite {
	public static Test suite() {
		TestSuite suite= new TestSuite();
		suite.addTest(ConditionTest.suite());
		suite.addTest(ConditionAlgorithmTest.suite());
		return suite;
	}

	public static void main(java.lang.String[] args) {
	  TestRunner.run(ConditionSuite.class);
	}
	
}
