/*
 * Checks that a RefactoringInfo made from a name alone is not composite, while one made from a
 * name and a list of other infos is composite.
 */
package org.ralrovo.test.refactoring;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.refactoring.RefactoringInfo;

/**
 * Test case for the <code>RefactoringInfo</code> class.
 */
public class RefactoringInfoTest extends TestCase {

    public static TestSuite suite() {

        return new TestSuite(RefactoringInfoTest.class);
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    public void testComposite() {

        RefactoringInfo info = new RefactoringInfo("composite");
        // The list holds the plain info, so the composite has exactly one child. Other list sizes,
        // such as an empty list, are not tested.
        List list = new ArrayList();
        list.add(info);
        RefactoringInfo compositeInfo = new RefactoringInfo("test", list);

        assertTrue(!info.isComposite());
        assertTrue(compositeInfo.isComposite());
    }

    public RefactoringInfoTest(String name) {
        super(name);
    }
}
