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

        // The class is looked up by name once and cached in modelSuiteClass, so later calls reuse
        // it; the Swing runner then builds the suite from this class.
        TestRunner.run(modelSuiteClass == null
         ? modelSuiteClass = loadClass("org.ralrovo.test.model.ModelSuite") : modelSuiteClass);
    }

    /**
     * Turns a missing class into an unchecked error, so callers in static expressions need no try
     * block.
     */
    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static Class modelSuiteClass;
}
