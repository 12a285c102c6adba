/*
 * Checks that TextUtils.split and TextUtils.join undo each other on one sample. "a.test.string"
 * splits at each "." into a, test and string in that order, and joining those three with "."
 * rebuilds the string.
 */
package org.ralrovo.test.util;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.util.TextUtils;

public class TextUtilsTest extends TestCase {
    public static TestSuite suite() {
        return new TestSuite(TextUtilsTest.class);
    }

    public void testSplit() {
        // The dot is expected to act as a plain separator, giving the parts checked by index
        // below.
        List l = TextUtils.split("a.test.string", ".");
        Assert.assertEquals("a", l.get(0));
        Assert.assertEquals("test", l.get(1));
        Assert.assertEquals("string", l.get(2));
    }

    public void testJoin() {
        List l = new ArrayList();
        l.add("a");
        l.add("test");
        l.add("string");
        Assert.assertEquals("a.test.string", TextUtils.join(l, "."));
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public TextUtilsTest(String name) {
        super(name);
    }
}
