/*
 * Collects the refactoring-package test cases and the change, condition and pattern sub-suites
 * into one suite. The tests run in the order they are added, and main runs the whole suite in the
 * Swing test runner.
 */
package org.ralrovo.test.refactoring;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

import org.ralrovo.test.refactoring.change.ChangeSuite;
import org.ralrovo.test.refactoring.condition.ConditionSuite;
import org.ralrovo.test.refactoring.pattern.PatternSuite;
import org.ralrovo.test.refactoring.xml.XMLRefactoringTest;

/**
 * Test suite for the refactoring package.
 */
public class RefactoringSuite extends TestSuite {

    public static Test suite() {

        TestSuite suite = new TestSuite();
        // RefactoringTest adds no tests, because its suite method returns a new TestSuite with
        // nothing in it.
        suite.addTest(RefactoringTest.suite());
        suite.addTest(RefactoringInfoTest.suite());
        suite.addTest(RefactoringUtilsTest.suite());
        suite.addTest(RenameMethodTest.suite());
        suite.addTest(ReplaceMultipleConstructorsWithFactoryMethodsTest.suite());
        suite.addTest(IntroduceMementoTest.suite());
        suite.addTest(PullUpTest.suite());
        suite.addTest(XMLRefactoringTest.suite());
        suite.addTest(EncapsulateFieldTest.suite());
        suite.addTest(IntroduceSingletonTest.suite());
        suite.addTest(ChangePackageTest.suite());
        suite.addTest(MovePackageTest.suite());
        suite.addTest(ExtractMethodTest.suite());
        suite.addTest(InlineTempTest.suite());
        suite.addTest(PatternMakerTest.suite());
        suite.addTest(PatternMatcherTest.suite());
        // Each sub-suite is added as a single test. Its own members run in the order that
        // sub-suite sets.
        suite.addTest(ChangeSuite.suite());
        suite.addTest(ConditionSuite.suite());
        suite.addTest(PatternSuite.suite());
        return suite;
    }

    /**
     * Runs this test suite.
     */
    public static void main(String args[]) {

        // The runner is given the class rather than a suite instance. It finds the static suite
        // method on that class by reflection.
        TestRunner.run(RefactoringSuite.class);
    }
}
