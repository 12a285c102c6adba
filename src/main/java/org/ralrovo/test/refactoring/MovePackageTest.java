package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.refactoring.change.Change;
import org.ralrovo.tool.DummyTool;

/**
 * MovePackage moves every class of the selected package into another, and the files that use
 * them import them from there.
 */
public class MovePackageTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(MovePackageTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Package bank moves to package test (DummyTool's answer).
     */
    public void testMovePackage() throws Exception {
        load("bank");
        assertNotNull(refactor("MovePackage", tool()));
        // The exact text checks that the printer puts one blank line after the package line.
        assertTrue(read("test/Account.java").startsWith("package test;\n\npublic class Account {"));
        assertTrue(read("test/Teller.java").startsWith("package test;\n\npublic class Teller {"));
        String main = read("bank/app/Main.java");
        // "> 0" holds because the package line always comes before any import.
        assertTrue(main.indexOf("import test.Account;") > 0);
        assertTrue(main.indexOf("import test.Teller;") > 0);
        // This catches both single-class and wildcard imports of bank.
        assertEquals(-1, main.indexOf("import bank."));
    }

    /**
     * Clerk's import bank.* goes with the emptied package, and the undo puts it back.
     */
    public void testWildcardImport() throws Exception {
        load("bank");
        Change change = refactor("MovePackage", tool());
        String clerk = read("bank/app/Clerk.java");
        assertTrue(clerk.indexOf("import test.Teller;") > 0);
        assertEquals(-1, clerk.indexOf("import bank.*;"));
        // The undo only changes the model; print is needed before the file on disk shows it.
        codeModel.change(change.getUndoChange());
        codeModel.print();
        assertTrue(read("bank/app/Clerk.java").indexOf("import bank.*;") > 0);
    }

    /**
     * getFileName maps package and class to a path inside the temporary copy, so moved files are
     * written there and found by the next parse.
     */
    private DummyTool tool() {
        return new DummyTool(file("bank/Account.java"), 1, 1) {
            public String getSelectedPackage() {
                return "bank";
            }

            public String getFileName(String packageName, String className) {
                return file(packageName + "/" + className + ".java").getPath();
            }
        };
    }

    public MovePackageTest(String name) {
        super(name);
    }
}
