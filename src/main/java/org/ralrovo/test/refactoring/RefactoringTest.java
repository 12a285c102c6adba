/*
 * Holds no test methods, and its suite is a new empty TestSuite. Running it, or including it in a
 * larger suite, adds no tests.
 */
package org.ralrovo.test.refactoring;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test case for the <code>Refactoring</code> class.
 */
public class RefactoringTest extends TestCase {

    public static TestSuite suite() {

        return new TestSuite();
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    public RefactoringTest(String name) {
        super(name);
    }
}
