/*
 * Tests ChangeHistory with a fresh history and code model for each test. One test checks that
 * removing a change, then adding and removing it, throws nothing. The other records an empty
 * composite change and then a composite tied to an inline-temp refactoring that holds one user
 * edit on a temporary file. It checks that the later change marks the earlier one as followed by a
 * change that cannot be undone, and that this stops once the later change is removed.
 */
package org.ralrovo.test.tool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.InlineTempRefactoring;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.UserEditChange;
import org.ralrovo.tool.ChangeHistory;

/**
 * Tests for the ChangeHistory class.
 */
public class ChangeHistoryTest extends TestCase {
	protected CodeModel codeModel;
	protected ChangeHistory changeHistory;

	/**
	 * Creates a test for the ChangeHistory class.
	 */
	public ChangeHistoryTest(String s) {
		super(s);
	}

	/**
	 * @return The test.
	 */
	public static TestSuite suite() {
		return new TestSuite(ChangeHistoryTest.class);
	}
	
	public static void main(String args[]) {
		TestRunner.run(ChangeHistoryTest.suite());
	}
	
	/**
	 * Sets up this test.
	 */
	protected void setUp() {
		codeModel= new CodeModel();
		changeHistory= new ChangeHistory();
	}
	
	public void testAddRemove() {
		CompositeChange change = new CompositeChange();

		// Make sure no exceptions are thrown for normal operation.
		changeHistory.removeChange(change);
		changeHistory.addChange(change);
		changeHistory.removeChange(change);
	}

	public void testSubsequentChangeIsNotUndoable() {
		CompositeChange change1 = new CompositeChange();
		List changes = new ArrayList();
		try {
			// A user edit is built on a real file, so a temporary .java file is created for it.
			changes.add(new UserEditChange(File.createTempFile("TestChangeHistory", ".java")));
		} catch (IOException e) {
			Assert.fail("Couldn't create temporary file: " + e.getMessage());
		}
		CompositeChange change2 = new CompositeChange(new InlineTempRefactoring(codeModel),
								changes);

		changeHistory.addChange(change1);
		changeHistory.addChange(change2);
		Assert.assertTrue(changeHistory.subsequentChangeIsNotUndoable(change1));
		changeHistory.removeChange(change2);
		// With change2 removed, change1 has no later change, so the check turns false.
		Assert.assertTrue(!changeHistory.subsequentChangeIsNotUndoable(change1));
	}
	
}
