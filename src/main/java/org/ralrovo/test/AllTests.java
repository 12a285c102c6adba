package org.ralrovo.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

import org.ralrovo.test.compiler.CompilerSuite;
import org.ralrovo.test.model.ModelSuite;
import org.ralrovo.test.parser.ParserSuite;
import org.ralrovo.test.refactoring.RefactoringSuite;
import org.ralrovo.test.tool.ToolSuite;
import org.ralrovo.test.util.UtilSuite;

/**
 * Collects every package's suite into one suite, run in the order they are added here.
 */
public class AllTests extends TestSuite {

    /**
     * Suite() method for running all the test suites.
     *
     * @return The test suite.
     */
    public static Test suite() {
        TestSuite testSuite = new TestSuite();
        testSuite.addTest(CompilerSuite.suite());
        testSuite.addTest(ModelSuite.suite());
        testSuite.addTest(ParserSuite.suite());
        testSuite.addTest(RefactoringSuite.suite());
        testSuite.addTest(ToolSuite.suite());
        testSuite.addTest(UtilSuite.suite());
        return testSuite;
    }

    /**
     * Run all the tests using the Swing test runner.
     *
     * @param args Command line arguments (ignored).
     */
    public static void main(String[] args) {
        // Opens the JUnit Swing runner, which runs this class's suite method.
        TestRunner.run(AllTests.class);
    }
}
