package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.tool.DummyTool;

/**
 * RenameMethod renames a method, its calls in every file and its overrides in subclasses.
 */
public class RenameMethodTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(RenameMethodTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Animal.sound, at 7:19, becomes test (DummyTool's answer) everywhere.
     */
    public void testRenameMethod() throws Exception {
        load("zoo");
        assertNotNull(refactor("RenameMethod", new DummyTool(file("zoo/Animal.java"), 7, 19)));
        assertTrue(read("zoo/Animal.java").indexOf("public String test() {") > 0);
        // This checks that printing keeps Animal's doc comment.
        assertTrue(read("zoo/Animal.java").indexOf("/**\n * Test data: a class whose method") > 0);
        assertTrue(read("zoo/Animal.java").indexOf("return test() + \"!\";") > 0);
        assertTrue(read("zoo/Dog.java").indexOf("public String test() {") > 0);
        assertTrue(read("zoo/Main.java").indexOf("dog.test() + \" \" + dog.speak()") > 0);
        assertTrue(read("zoo/Main.java").indexOf("new Animal().test()") > 0);
        // No "sound" may remain in Main, neither the call on a Dog nor the one on new Animal().
        assertEquals(-1, read("zoo/Main.java").indexOf("sound"));
    }

    /**
     * A name the class already has, or the overriding Dog has (wag), fails the precondition and
     * changes nothing.
     */
    public void testNameTaken() throws Exception {
        load("zoo");
        String before = read("zoo/Animal.java") + read("zoo/Dog.java");
        assertNull(refactor("RenameMethod", answering("speak")));
        // The first call returned null and printed nothing, so this one starts from the same
        // sources.
        assertNull(refactor("RenameMethod", answering("wag")));
        assertEquals(before, read("zoo/Animal.java") + read("zoo/Dog.java"));
    }

    private DummyTool answering(final String name) {
        // The caret is the one testRenameMethod uses; only the answered name differs.
        return new DummyTool(file("zoo/Animal.java"), 7, 19) {
            public String getUserInput(String message) {
                return name;
            }
        };
    }

    public RenameMethodTest(String name) {
        super(name);
    }
}
