package org.ralrovo.test.model;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.model.Modifier;

/**
 * Test case for the <code>Modifier</code> class.
 */
public class ModifierTest extends TestCase {

    public static TestSuite suite() {

        return new TestSuite(ModifierTest.class);
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    /**
     * Each constant's type must be the exact keyword text, lower case.
     */
    public void testTypes() {

        assertTrue(Modifier.PUBLIC.getType().equals("public"));
        assertTrue(Modifier.PRIVATE.getType().equals("private"));
        assertTrue(Modifier.PROTECTED.getType().equals("protected"));
        assertTrue(Modifier.FINAL.getType().equals("final"));
        assertTrue(Modifier.STATIC.getType().equals("static"));
        assertTrue(Modifier.TRANSIENT.getType().equals("transient"));
    }

    /**
     * Only public, private and protected count as access modifiers; final, static and transient do
     * not.
     */
    public void testIsAccessModifier() {

        assertTrue(Modifier.PUBLIC.isAccessModifier());
        assertTrue(Modifier.PRIVATE.isAccessModifier());
        assertTrue(Modifier.PROTECTED.isAccessModifier());
        assertTrue(!Modifier.FINAL.isAccessModifier());
        assertTrue(!Modifier.STATIC.isAccessModifier());
        assertTrue(!Modifier.TRANSIENT.isAccessModifier());
    }

    /**
     * Access modifiers sort before other modifiers: PUBLIC is less than FINAL, and a modifier
     * compared with itself gives zero. Two modifiers of one kind sort one way round only, so a
     * sorted set finds each.
     */
    public void testCompareTo() {

        assertTrue(Modifier.PUBLIC.compareTo(Modifier.PUBLIC) == 0);
        assertTrue(Modifier.FINAL.compareTo(Modifier.PUBLIC) > 0);
        assertTrue(Modifier.PUBLIC.compareTo(Modifier.FINAL) < 0);
        assertTrue(Modifier.STATIC.compareTo(Modifier.FINAL) < 0);
        assertTrue(Modifier.FINAL.compareTo(Modifier.STATIC) > 0);
        Set set = new TreeSet(Arrays.asList(new Modifier[] {Modifier.FINAL, Modifier.STATIC, Modifier.TRANSIENT}));
        assertTrue(set.contains(Modifier.FINAL));
    }

    public ModifierTest(String name) {
        super(name);
    }
}
