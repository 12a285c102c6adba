package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.refactoring.BadRefactoringLocationException;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.tool.DummyTool;

/**
 * EncapsulateField adds accessors, sends the other class's reads and writes through them and
 * protects the field.
 */
public class EncapsulateFieldTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(EncapsulateFieldTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Account.balance, at 4:9, has no access keyword; Main reads it, assigns it, adds to it and
     * increments it.
     */
    public void testEncapsulateField() throws Exception {
        load("wallet");
        // The caret at 4:9 is on the field balance.
        assertNotNull(refactor("EncapsulateField", new DummyTool(file("wallet/Account.java"), 4, 9)));
        String account = read("wallet/Account.java");
        // indexOf > 0 requires the text to be present, and here it never starts the file.
        assertTrue(account.indexOf("protected int balance;") > 0);
        assertTrue(account.indexOf("public int getBalance() {") > 0);
        assertTrue(account.indexOf("public void setBalance(int balance) {") > 0);
        String main = read("wallet/Main.java");
        assertTrue(main.indexOf("account.setBalance(5);") > 0);
        // A compound assignment becomes set(get + 3), and an increment becomes set(get + 1).
        assertTrue(main.indexOf("account.setBalance(account.getBalance() + 3);") > 0);
        assertTrue(main.indexOf("account.setBalance(account.getBalance() + 1);") > 0);
        assertTrue(main.indexOf("println(account.getBalance() + \" \"") > 0);
        assertTrue(main.indexOf("int total = account.getBalance() - 1;") > 0);
        // A read used as an array index also goes through the getter.
        assertTrue(main.indexOf("counts[account.getBalance()] = total;") > 0);
    }

    /**
     * The undo gives back the unqualified uses in the subclass Savings and the qualified ones in
     * Main.
     */
    public void testUndo() throws Exception {
        load("wallet");
        Change change = refactor("EncapsulateField", new DummyTool(file("wallet/Account.java"), 4, 9));
        // The undo change is applied to the model as it stands after the refactoring, then printed
        // without reparsing.
        codeModel.change(change.getUndoChange());
        codeModel.print();
        String savings = read("wallet/Savings.java");
        // Savings, a subclass, used balance unqualified, and the undo restores that form.
        assertTrue(savings.indexOf("balance = balance + k;") > 0);
        assertTrue(savings.indexOf("println(\"now \" + balance);") > 0);
        assertTrue(read("wallet/Main.java").indexOf("println(account.balance + \" \"") > 0);
    }

    /**
     * The caret on a method is refused and nothing changes.
     */
    public void testNotAField() throws Exception {
        load("wallet");
        String before = read("wallet/Account.java");
        try {
            // A caret on a method throws BadRefactoringLocationException instead of returning
            // null.
            refactor("EncapsulateField", new DummyTool(file("wallet/Account.java"), 6, 16));
            fail();
        } catch (BadRefactoringLocationException e) {
        }
        // No file was written before the exception.
        assertEquals(before, read("wallet/Account.java"));
    }

    public EncapsulateFieldTest(String name) {
        super(name);
    }
}
