/*
 * Checks the accessor names RefactoringUtils builds from a field name: a get or set prefix
 * followed by the name with its first letter capitalised.
 */
package org.ralrovo.test.refactoring;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.refactoring.RefactoringUtils;

/**
 * Test case for the <code>RefactoringUtils</code> class.
 */
public class RefactoringUtilsTest extends TestCase {

    public static TestSuite suite() {

        return new TestSuite(RefactoringUtilsTest.class);
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    public void testGetGetterName() {

        // For "test" the getter name is getTest. Only a lowercase one-word name is tried, so
        // capitalised or empty names are not tested.
        assertEquals("getTest", RefactoringUtils.getGetterName("test"));
    }

    public void testGetSetterName() {

        assertEquals("setTest", RefactoringUtils.getSetterName("test"));
    }

    public RefactoringUtilsTest(String name) {
        super(name);
    }
}
