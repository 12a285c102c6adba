package org.ralrovo.test.refactoring.xml;

import java.io.File;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.BadRefactoringLocationException;
import org.ralrovo.refactoring.xml.XMLRefactoringsFactory;
import org.ralrovo.test.refactoring.JobTestCase;
import org.ralrovo.tool.DummyTool;
import org.ralrovo.tool.RefactoringsFactory;

/**
 * The shipped description RenameMethod.xml renames a method, its calls and its overrides.
 */
public class XMLRefactoringTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(XMLRefactoringTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    protected RefactoringsFactory factory() {
        // The path is relative to the working directory; these descriptions are the ones the
        // program ships with.
        return new XMLRefactoringsFactory(codeModel, new File("src/main/resources/org/ralrovo/refactoring/xml"));
    }

    /**
     * Animal.sound, at 7:19, becomes test (DummyTool's answer) in Animal, Dog and Main.
     */
    public void testRenameMethod() throws Exception {
        load("zoo");
        // The position and expected text match RenameMethodTest, so both factories must give the
        // same result.
        assertNotNull(refactor("RenameMethod", new DummyTool(file("zoo/Animal.java"), 7, 19)));
        assertTrue(read("zoo/Animal.java").indexOf("return test() + \"!\";") > 0);
        assertTrue(read("zoo/Dog.java").indexOf("public String test() {") > 0);
        assertTrue(read("zoo/Main.java").indexOf("dog.test() + \" \" + dog.speak()") > 0);
        assertEquals(-1, read("zoo/Main.java").indexOf("sound"));
    }

    /**
     * The caret on the class Animal, at 6:14, is refused: the description's target is a method.
     */
    public void testNotAMethod() throws Exception {
        load("zoo");
        try {
            // A class at the caret must throw, not return null, or fail() is reached.
            refactor("RenameMethod", new DummyTool(file("zoo/Animal.java"), 6, 14));
            fail();
        } catch (BadRefactoringLocationException e) {
        }
    }

    /**
     * A description that breaks the DTD is not listed, and a directory that is not there lists
     * nothing.
     */
    public void testInvalidDescription() {
        // No load here: an empty model is enough, since only listing the descriptions is tested.
        XMLRefactoringsFactory factory = new XMLRefactoringsFactory(new CodeModel(), new File("testcode/xml"));
        assertEquals(0, factory.listRefactorings().size());
        // An invalid description is left out of the list and recorded as an error.
        assertTrue(factory.hasErrors());
        // A missing directory gives an empty list rather than an exception.
        assertEquals(0, new XMLRefactoringsFactory(new CodeModel(), new File("testcode/none")).listRefactorings().size());
    }

    public XMLRefactoringTest(String name) {
        super(name);
    }
}
