package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.refactoring.BadRefactoringLocationException;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.tool.DummyTool;

/**
 * PullUpField and PullUpMethod move a member that Cow and Hen both declare into Animal.
 */
public class PullUpTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(PullUpTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Cow.food, at 6:20, becomes a protected field of Animal, with its import.
     */
    public void testPullUpField() throws Exception {
        load("farm");
        assertNotNull(refactor("PullUpField", new DummyTool(file("farm/Cow.java"), 6, 20)));
        assertTrue(read("farm/Animal.java").indexOf("import java.util.Vector;") > 0);
        assertTrue(read("farm/Animal.java").indexOf("protected Vector food = new Vector();") > 0);
        // The field leaves both subclasses, not only the one under the caret.
        assertEquals(-1, read("farm/Cow.java").indexOf("Vector food"));
        assertEquals(-1, read("farm/Hen.java").indexOf("Vector food"));
    }

    /**
     * Cow.legs is a long and Hen.legs an int: the precondition fails and nothing changes.
     */
    public void testFieldTypesDiffer() throws Exception {
        load("farm");
        // The three files are read as one string, so a change to any of them, reprinting included,
        // fails the comparison.
        String before = read("farm/Animal.java") + read("farm/Cow.java") + read("farm/Hen.java");
        assertNull(refactor("PullUpField", new DummyTool(file("farm/Cow.java"), 7, 10)));
        assertEquals(before, read("farm/Animal.java") + read("farm/Cow.java") + read("farm/Hen.java"));
    }

    /**
     * Cow.describe, at 14:19, moves to Animal with its locals declared once and its return.
     */
    public void testPullUpMethod() throws Exception {
        load("farm");
        assertNotNull(refactor("PullUpMethod", new DummyTool(file("farm/Cow.java"), 14, 19)));
        // The expected text fixes the printer's four-space indent and puts each local on its own
        // line.
        assertTrue(read("farm/Animal.java").indexOf("    public String describe(int n) {\n"
            + "        String s = name() + n;\n        int k = n * 2;\n        return s + k;\n    }") > 0);
        assertEquals(-1, read("farm/Cow.java").indexOf("describe"));
        assertEquals(-1, read("farm/Hen.java").indexOf("describe"));
    }

    /**
     * Hen.weigh, at 20:16, has two parameters: Animal gets both, and the undo gives them back.
     */
    public void testPullUpMethodTwoParameters() throws Exception {
        load("farm");
        Change change = refactor("PullUpMethod", new DummyTool(file("farm/Hen.java"), 20, 16));
        assertTrue(read("farm/Animal.java").indexOf("public int weigh(int days, int feed) {") > 0);
        // The undo goes to the model that refactor parsed again, and print writes it back.
        codeModel.change(change.getUndoChange());
        codeModel.print();
        assertTrue(read("farm/Hen.java").indexOf("public int weigh(int days, int feed) {") > 0);
    }

    /**
     * Goat.rest, at 8:17, is private: in Beast it becomes protected, so Goat.nap still reaches it.
     */
    public void testPullUpPrivateMethod() throws Exception {
        load("herd");
        // Goat.nap calls rest, so leaving it private in Beast would break Goat.
        assertNotNull(refactor("PullUpMethod", new DummyTool(file("herd/Goat.java"), 8, 17)));
        assertTrue(read("herd/Beast.java").indexOf("protected int rest(int hours) {") > 0);
    }

    /**
     * Beast extends no class of the sources: pulling up its field (6:10) or method (8:17) is
     * refused.
     */
    public void testSuperclassNotInSources() throws Exception {
        load("herd");
        try {
            // Only the exception passes; a null return from a failed precondition would reach
            // fail().
            refactor("PullUpField", new DummyTool(file("herd/Beast.java"), 6, 10));
            fail();
        } catch (BadRefactoringLocationException e) {
        }
        try {
            // The first attempt threw before changing anything, so this runs on the sources as
            // loaded.
            refactor("PullUpMethod", new DummyTool(file("herd/Beast.java"), 8, 17));
            fail();
        } catch (BadRefactoringLocationException e) {
        }
    }

    /**
     * Beast imports Date already when Goat.seen, at 6:10, moves up: the undo leaves that import.
     */
    public void testUndoKeepsImport() throws Exception {
        load("herd");
        Change change = refactor("PullUpField", new DummyTool(file("herd/Goat.java"), 6, 10));
        codeModel.change(change.getUndoChange());
        codeModel.print();
        assertTrue(read("herd/Beast.java").indexOf("import java.util.Date;") > 0);
        // The field returns to Goat with its initializer.
        assertTrue(read("herd/Goat.java").indexOf("Date seen = new Date(5);") > 0);
    }

    public PullUpTest(String name) {
        super(name);
    }
}
