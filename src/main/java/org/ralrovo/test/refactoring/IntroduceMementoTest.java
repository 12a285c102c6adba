/*
 * Runs IntroduceMemento on a fresh copy of testcode/memento through JobTestCase: load copies and
 * parses the tree, refactor checks the precondition and applies the change, and read returns the
 * printed text. Two tests compare the generated memento class and the methods added to the
 * original class against exact text. The third test expects the precondition to fail and leave the
 * source unchanged.
 */
package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.tool.DummyTool;

/**
 * IntroduceMemento adds a memento class beside a class, and the operations that fill it and read
 * it back.
 */
public class IntroduceMementoTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(IntroduceMementoTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * The memento file is placed at memento/<package>/<class>.java in the copied tree; for "acct"
     * and "AccountMemento" that is memento/acct/AccountMemento.java, where read looks for it.
     */
    private DummyTool tool(String path, int line, int column) {
        return new DummyTool(file(path), line, column) {
            public String getFileName(String packageName, String className) {
                return file("memento/" + packageName + "/" + className + ".java").getPath();
            }
        };
    }

    /**
     * Account, at 5:14, gets AccountMemento with its three fields and the import of Branch only.
     */
    public void testIntroduceMemento() throws Exception {
        load("memento");
        // refactor returns null only when the precondition fails, so a non-null change means the
        // refactoring went ahead.
        assertNotNull(refactor("IntroduceMemento", tool("memento/acct/Account.java", 5, 14)));
        String memento = read("memento/acct/AccountMemento.java");
        // Only Branch is imported: int and String need no import, and the memento has no access
        // keyword.
        assertTrue(memento.startsWith("package acct;\n\nimport bank.Branch;\n\nclass AccountMemento {"));
        assertTrue(memento.indexOf("    int balance;\n") > 0);
        assertTrue(memento.indexOf("    String owner;\n") > 0);
        assertTrue(memento.indexOf("    Branch branch;\n") > 0);
        String account = read("memento/acct/Account.java");
        // The created memento is filled field by field and returned; setMemento copies each field
        // back.
        assertTrue(account.indexOf("public AccountMemento createMemento() {\n"
            + "        AccountMemento m = new AccountMemento();\n") > 0);
        assertTrue(account.indexOf("        m.owner = owner;\n") > 0);
        assertTrue(account.indexOf("        return m;\n") > 0);
        assertTrue(account.indexOf("public void setMemento(AccountMemento m) {\n") > 0);
        assertTrue(account.indexOf("        balance = m.balance;\n") > 0);
    }

    /**
     * Ledger, at 5:14, has array fields: the memento declares them and imports Branch only.
     */
    public void testArrayFields() throws Exception {
        load("memento");
        assertNotNull(refactor("IntroduceMemento", tool("memento/acct/Ledger.java", 5, 14)));
        String memento = read("memento/acct/LedgerMemento.java");
        assertTrue(memento.startsWith("package acct;\n\nimport bank.Branch;\n\nclass LedgerMemento {"));
        assertTrue(memento.indexOf("    int[] sums;\n") > 0);
        assertTrue(memento.indexOf("    Branch[] branches;\n") > 0);
        assertTrue(memento.indexOf("    String name;\n") > 0);
        String ledger = read("memento/acct/Ledger.java");
        // The array fields are assigned as references, both into the memento and back out of it.
        assertTrue(ledger.indexOf("        m.branches = branches;\n") > 0);
        assertTrue(ledger.indexOf("        sums = m.sums;\n") > 0);
    }

    /**
     * Branch already has a BranchMemento: the precondition fails and nothing changes.
     */
    public void testMementoExists() throws Exception {
        load("memento");
        String before = read("memento/bank/Branch.java");
        // A null change means the precondition failed, and the unchanged file text shows nothing
        // was printed.
        assertNull(refactor("IntroduceMemento", tool("memento/bank/Branch.java", 3, 14)));
        assertEquals(before, read("memento/bank/Branch.java"));
    }

    public IntroduceMementoTest(String name) {
        super(name);
    }
}
