package org.ralrovo.test.refactoring;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.tool.DummyTool;

/**
 * IntroduceSingleton adds instance and getInstance(), makes the creations use getInstance() and
 * makes the no-argument constructor protected.
 */
public class IntroduceSingletonTest extends JobTestCase {

    public static TestSuite suite() {
        return new TestSuite(IntroduceSingletonTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Counter, at 6:14, has a constructor with no access keyword.
     */
    public void testIntroduceSingleton() throws Exception {
        load("single");
        assertNotNull(refactor("IntroduceSingleton", new DummyTool(file("single/Counter.java"), 6, 14)));
        String counter = read("single/Counter.java");
        assertTrue(counter.indexOf("private static Counter instance;") > 0);
        assertTrue(counter.indexOf("public static Counter getInstance() {") > 0);
        // getInstance creates the instance with the no-argument constructor.
        assertTrue(counter.indexOf("instance = new Counter();") > 0);
        // The constructor, which had no access keyword, becomes protected.
        assertTrue(counter.indexOf("protected Counter() {") > 0);
        // Each new Counter() in User becomes a call to Counter.getInstance().
        assertTrue(read("single/User.java").indexOf("return Counter.getInstance().next() + Counter.getInstance().next();") > 0);
    }

    /**
     * Registry, at 12:7, already has a getInstance(): the precondition fails and nothing changes.
     */
    public void testGetInstanceTaken() throws Exception {
        load("single");
        String before = read("single/User.java");
        // 12:7 in User.java is the class Registry, which already declares getInstance().
        assertNull(refactor("IntroduceSingleton", new DummyTool(file("single/User.java"), 12, 7)));
        assertEquals(before, read("single/User.java"));
    }

    public IntroduceSingletonTest(String name) {
        super(name);
    }
}
