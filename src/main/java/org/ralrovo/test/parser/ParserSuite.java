/*
 * Gathers the parser-package test cases into one suite, with the factory tests first and then the
 * source tree tests, and runs that suite in the text runner from main.
 */
package org.ralrovo.test.parser;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test suite for the parser package.
 */
public class ParserSuite extends TestCase {

    public static TestSuite suite() {

        TestSuite suite = new TestSuite();
        suite.addTest(ParserFactoryTest.suite());
        suite.addTest(SourceTreeTest.suite());
        return suite;
    }

    /**
     * Runs this test suite.
     */
    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    public ParserSuite(String name) {
        super(name);
    }
}
