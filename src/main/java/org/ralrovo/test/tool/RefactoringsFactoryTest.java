package org.ralrovo.test.tool;

import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.RefactoringInfo;
import org.ralrovo.tool.DefaultRefactoringsFactory;
import org.ralrovo.tool.RefactoringsFactory;

/**
 * Tests for the RefactoringsFactory.
 */
public class RefactoringsFactoryTest extends TestCase {
	/**
	 * Creates a test for the RefactoringsFactory class.
	 */
	public RefactoringsFactoryTest(String s) {
		super(s);
	}

	/**
	 * @return The test.
	 */
	public static TestSuite suite() {
		return new TestSuite(RefactoringsFactoryTest.class);
	}
	
	public static void main(String args[]) {
		TestRunner.run(RefactoringsFactoryTest.suite());
	}
	
  /**
   * Ensures that the RefactoringsFactory creates refactorings by
   * requesting each one in its list of available refactorings and checking
   * that it is not null.
   */
	public void testGetRefactorings() {
		// Create a CodeModel with no files, just so that the refactoring factory
		// will have its list of available refactorings.
		CodeModel codeModel= new CodeModel();
		// The factory's list does not depend on parsed files, so an empty model is enough.
		RefactoringsFactory refactoringsFactory= new DefaultRefactoringsFactory(codeModel);

		// 1. Get list of all refactorings known to the factory.
		List refactoringInfos= refactoringsFactory.listRefactorings();

		// The list of refactorings must exist.
		Assert.assertNotNull(refactoringInfos);

		// 2. Create a refactoring object that matches each refactoring info.
		Iterator iter= refactoringInfos.iterator();
		// An empty list passes with no refactorings checked.
		while (iter.hasNext()) {
			// Every entry is expected to be a RefactoringInfo; anything else throws
			// ClassCastException.
			RefactoringInfo info= (RefactoringInfo)iter.next();
			Object refactoring= refactoringsFactory.getRefactoring(info);
			// Every listed refactoring must be creatable; one null fails the whole test.
			Assert.assertNotNull(refactoring);
		}
	}
	
}
