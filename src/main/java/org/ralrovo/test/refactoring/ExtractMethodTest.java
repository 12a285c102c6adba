package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.refactoring.BadRefactoringLocationException;
import org.ralrovo.tool.DummyTool;
import org.ralrovo.tool.Location;

/**
 * ExtractMethod moves selected statements into a new private method and calls it.
 */
public class ExtractMethodTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(ExtractMethodTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Selects Calc.java 10:9 to 11:32, which computes sum and prints it, with the answer name.
     */
    private DummyTool selection(final String name) {
        // The default selection runs from 10:9 to 11:32 of Calc.java.
        return selection(name, 10, 9, 11, 32);
    }

    private DummyTool selection(final String name, int line, int column, final int endLine, final int endColumn) {
        return new DummyTool(file("calc/Calc.java"), line, column) {
            // DummyTool takes only a start, so the selection end is supplied here.
            public Location getSelectionEndLocation() {
                return new Location(file("calc/Calc.java"), endLine, endColumn);
            }

            public String getUserInput(String message) {
                // Every prompt gets the same answer, the new method's name.
                return name;
            }
        };
    }

    /**
     * sum and scale become parameters; sum, read afterwards, is returned.
     */
    public void testExtractMethod() throws Exception {
        load("calc");
        assertNotNull(refactor("ExtractMethod", selection("report")));
        String source = read("calc/Calc.java");
        // sum is passed in and assigned back from the call, because return sum + a reads it after
        // the selection.
        assertTrue(source.indexOf("int scale = 2;\n        sum = report(sum, scale);\n        return sum + a;") > 0);
        assertTrue(source.indexOf("private int report(int sum, int scale) {\n"
            + "        sum = sum * scale;\n        System.out.println(sum);\n        return sum;\n    }") > 0);
    }

    /**
     * total(int, int) exists already: the precondition fails and nothing changes.
     */
    public void testNameTaken() throws Exception {
        load("calc");
        String before = read("calc/Calc.java");
        // A precondition failure returns null, unlike a bad location, which throws.
        assertNull(refactor("ExtractMethod", selection("total")));
        assertEquals(before, read("calc/Calc.java"));
    }

    /**
     * What follows the selection is not part of it: c, assigned after b = c * 2, is only a
     * parameter, and the n declared in the Runnable after n = n + 1 leaves n a parameter that is
     * returned.
     */
    public void testStatementsAfterSelection() throws Exception {
        load("calc");
        // 31:9 to 31:18 selects the single statement b = c * 2.
        assertNotNull(refactor("ExtractMethod", selection("twice", 31, 9, 31, 18)));
        assertTrue(read("calc/Calc.java").indexOf("b = twice(c, b);\n        c = 5;") > 0);
        // The sources are loaded again so the second extraction starts from the unchanged
        // Calc.java.
        load("calc");
        assertNotNull(refactor("ExtractMethod", selection("inc", 38, 9, 38, 18)));
        assertTrue(read("calc/Calc.java").indexOf("n = inc(n);") > 0);
        assertTrue(read("calc/Calc.java").indexOf("private int inc(int n) {\n        n = n + 1;\n        return n;") > 0);
    }

    /**
     * A selection from total into square has no end in the block it starts in and is refused.
     */
    public void testSelectionAcrossMethods() throws Exception {
        load("calc");
        try {
            // 10:9 to 16:22 starts in total and ends in square.
            refactor("ExtractMethod", selection("oops", 10, 9, 16, 22));
            fail();
        } catch (BadRefactoringLocationException e) {
        }
    }

    public ExtractMethodTest(String name) {
        super(name);
    }
}
