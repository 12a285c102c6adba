package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.tool.DummyTool;

/**
 * InlineTemp puts a local's initializer at each of its uses and removes the local.
 */
public class InlineTempTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(InlineTempTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * y, at 16:13, is read twice: each use gets its own x * x.
     */
    public void testInlineTemp() throws Exception {
        load("calc");
        assertNotNull(refactor("InlineTemp", new DummyTool(file("calc/Calc.java"), 16, 13)));
        String source = read("calc/Calc.java");
        // Both reads of y are replaced, and no parentheses are added around x * x.
        assertTrue(source.indexOf("public int square(int x) {\n        return x * x + x * x;\n    }") > 0);
    }

    /**
     * sum, at 8:13, is assigned again: the precondition fails and nothing changes.
     */
    public void testReassigned() throws Exception {
        load("calc");
        String before = read("calc/Calc.java");
        // A null result means the precondition failed before any change.
        assertNull(refactor("InlineTemp", new DummyTool(file("calc/Calc.java"), 8, 13)));
        assertEquals(before, read("calc/Calc.java"));
    }

    /**
     * n, at 21:13, is changed by +=, and m, at 23:13, by ++: the precondition fails for both.
     */
    public void testReassignedByOperator() throws Exception {
        load("calc");
        String before = read("calc/Calc.java");
        assertNull(refactor("InlineTemp", new DummyTool(file("calc/Calc.java"), 21, 13)));
        // Both calls run against the same loaded sources, and the file is compared only after
        // both.
        assertNull(refactor("InlineTemp", new DummyTool(file("calc/Calc.java"), 23, 13)));
        assertEquals(before, read("calc/Calc.java"));
    }

    public InlineTempTest(String name) {
        super(name);
    }
}
