package org.ralrovo.test.model;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * Test suite for the <code>CodeModel</code> class and others in the model
 * package.
 */
public class ModelSuite extends TestSuite {

    public static Test suite() {

        // Adds each model test suite to one suite; the order here is the order they run.
        TestSuite suite = new TestSuite();
        suite.addTest(CodeModelTest.suite());
        suite.addTest(CodeAnalyserTest.suite());
        suite.addTest(CodeMakerTest.suite());
        suite.addTest(CodeManipulatorTest.suite());
        suite.addTest(ModifierTest.suite());
        return suite;
    }

    /**
     * Runs this test suite.
     */
    public static void main(String args[]) {

        TestRunner.run(ModelSuite.class);
    }
}
