package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.tool.DummyTool;
import org.ralrovo.tool.Location;

/**
 * ExtractMethod moves selected statements into a new private method and calls it.
 */
public class ExtractMethodTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(extractMethodTestClass == null
         ? (extractMethodTestClass = RenameMethodTest.loadClass("org.ralrovo.test.refactoring.ExtractMethodTest")) : extractMethodTestClass);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Selects Calc.java 10:9 to 11:32, which computes sum and prints it, with the answer name.
     */
    private DummyTool selection(final String name) {
        return new DummyTool(file("calc/Calc.java"), 10, 9) {
            public Location getSelectionEndLocation() {
                return new Location(file("calc/Calc.java"), 11, 32);
            }

            public String getUserInput(String message) {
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
        assertNull(refactor("ExtractMethod", selection("total")));
        assertEquals(before, read("calc/Calc.java"));
    }

    private static Class extractMethodTestClass;

    public ExtractMethodTest(String name) {
        super(name);
    }
}
