/*
 * Nests the FileUtils and TextUtils test suites in one suite, so main runs the tests of both
 * classes in a single text-runner pass.
 */
package org.ralrovo.test.util;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class UtilSuite extends TestCase {
    public static TestSuite suite() {
        TestSuite s = new TestSuite();
        s.addTest(FileUtilTest.suite());
        s.addTest(TextUtilsTest.suite());
        return s;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public UtilSuite(String name) {
        super(name);
    }

}
