package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.tool.DummyTool;

/**
 * ChangePackage moves a class of the default package into a package, and the files that use it
 * import it from there.
 */
public class ChangePackageTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(ChangePackageTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Account, at 1:14, moves to package test (DummyTool's answer) in teller/test/Account.java.
     * Branch, which names Account only in new Account(), imports it too.
     */
    public void testChangePackage() throws Exception {
        load("teller");
        // A non-null change means the refactoring was applied. The package name "test" is
        // DummyTool's answer.
        assertNotNull(refactor("ChangePackage", tool("teller/Account.java", 1, 14)));
        // The moved file starts with its package declaration, one blank line, then the class.
        assertTrue(read("teller/test/Account.java").startsWith("package test;\n\npublic class Account {"));
        assertTrue(read("teller/Teller.java").startsWith("import test.Account;"));
        assertTrue(read("teller/Main.java").startsWith("import test.Account;"));
        assertTrue(read("teller/Branch.java").startsWith("import test.Account;"));
    }

    /**
     * A caret on the first letter of Account in Main's declaration at 3:9, which has no modifiers,
     * moves Account too.
     */
    public void testCaretOnFirstLetterOfType() throws Exception {
        load("teller");
        assertNotNull(refactor("ChangePackage", tool("teller/Main.java", 3, 9)));
        assertTrue(read("teller/test/Account.java").startsWith("package test;\n\npublic class Account {"));
    }

    /**
     * New files go under teller/ in the test's directory. Package test and class Account give
     * teller/test/Account.java. The package name is used as a single directory, without splitting
     * it at dots.
     */
    private DummyTool tool(String path, int line, int column) {
        return new DummyTool(file(path), line, column) {
            public String getFileName(String packageName, String className) {
                return file("teller/" + packageName + "/" + className + ".java").getPath();
            }
        };
    }

    public ChangePackageTest(String name) {
        super(name);
    }
}
