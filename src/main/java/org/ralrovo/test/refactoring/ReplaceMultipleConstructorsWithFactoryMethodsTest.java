package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.tool.DummyTool;

/**
 * ReplaceMultipleConstructorsWithFactoryMethods gives each constructor a factory method, calls it
 * from the other files and makes the constructor protected.
 */
public class ReplaceMultipleConstructorsWithFactoryMethodsTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(ReplaceMultipleConstructorsWithFactoryMethodsTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * @return a tool at Point, 6:14, answering the given names in turn
     */
    private DummyTool tool(final String[] names) {
        return new DummyTool(file("shapes/Point.java"), 6, 14) {
            // One name is taken per getUserInput call, in order. Asking more often than there are
            // names throws ArrayIndexOutOfBoundsException.
            int answer = 0;

            public String getUserInput(String message) {
                return names[answer++];
            }
        };
    }

    /**
     * Point() becomes origin() and Point(int, int) at(int, int); Point's own new stays.
     */
    public void testFactoryMethods() throws Exception {
        load("shapes");
        // "origin" goes to Point() and "at" to Point(int, int), so the constructors are asked for
        // in that order.
        assertNotNull(refactor("ReplaceMultipleConstructorsWithFactoryMethods", tool(new String[] {"origin", "at"})));
        String point = read("shapes/Point.java");
        assertTrue(point.indexOf("protected Point() {") > 0);
        assertTrue(point.indexOf("protected Point(int x, int y) {") > 0);
        assertTrue(point.indexOf("public static Point origin() {\n        return new Point();") > 0);
        assertTrue(point.indexOf("public static Point at(int x, int y) {\n        return new Point(x, y);") > 0);
        assertTrue(point.indexOf("return new Point(x + dx, y);") > 0);
        // Main's constructor calls now go through the factory methods.
        assertTrue(read("shapes/Main.java").indexOf("Point origin = Point.origin();\n        Point p = Point.at(2, 3);") > 0);
    }

    /**
     * A name the class has with the same parameter types fails the precondition and changes nothing.
     */
    public void testNameTaken() throws Exception {
        load("shapes");
        String before = read("shapes/Point.java");
        // "toString" with no parameters collides with a method of that name Point already has, so
        // the precondition fails at the first answer.
        assertNull(refactor("ReplaceMultipleConstructorsWithFactoryMethods", tool(new String[] {"toString", "at"})));
        assertEquals(before, read("shapes/Point.java"));
    }

    public ReplaceMultipleConstructorsWithFactoryMethodsTest(String name) {
        super(name);
    }
}
