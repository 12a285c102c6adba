package org.ralrovo.test.refactoring.change;

import java.io.File;
import java.util.Iterator;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.test.refactoring.JobTestCase;
import org.ralrovo.tool.DummyTool;

/**
 * Undoing a change through the code model gives back the source as it was.
 */
public class UndoTest extends JobTestCase {

	public static TestSuite suite() {
		return new TestSuite(UndoTest.class);
	}

	public static void main(String args[]) {
		TestRunner.run(suite());
	}

	/**
	 * Prints every file as the model holds it, so that later prints compare with it.
	 */
	private void printAll() {
		// Every file is marked dirty and printed, so the comparison below is with printer output
		// rather than the hand-written source.
		CodeManipulator manipulator= codeModel.getManipulator();
		for (Iterator i= manipulator.getTree().getChildren(); i.hasNext();) {
			manipulator.addDirtyFile((SymTabAST) i.next());
		}
		codeModel.print();
		// The parse after printing moves describe's position: PullUpTest finds it at 14:19 in the
		// hand-written Cow, and here it is at 15:19.
		parse();
	}

	/**
	 * PullUpMethod moves describe (at 15:19 once printed), with its locals, its return and Cow's
	 * comment on it, out of Cow and Hen; the undo puts it back into both as it was.
	 */
	public void testUndoPullUpMethod() throws Exception {
		load("farm");
		printAll();
		// These snapshots are taken after printAll and before refactor, so they already carry the
		// printer's format.
		String cow= read("farm/Cow.java");
		String animal= read("farm/Animal.java");
		Change change= refactor("PullUpMethod", new DummyTool(file("farm/Cow.java"), 15, 19));
		// getUndoChange is used only on a change that reports it can be undone.
		assertTrue(change.isUndoable());
		codeModel.change(change.getUndoChange());
		codeModel.print();
		assertEquals(cow, read("farm/Cow.java"));
		assertEquals(animal, read("farm/Animal.java"));
	}

	/**
	 * ChangePackage moves Account to core; the undo moves it back to bank and takes the new file
	 * out of the model.
	 */
	public void testUndoChangePackage() throws Exception {
		load("bank");
		DummyTool tool= new DummyTool(file("bank/Account.java"), 3, 14) {
			public String getUserInput(String message) {
				return "core";
			}

			public String getFileName(String packageName, String className) {
				// Paths resolve inside the temporary copy, so core/Account.java is written under
				// root.
				return file(packageName + "/" + className + ".java").getPath();
			}
		};
		Change change= refactor("ChangePackage", tool);
		codeModel.change(change.getUndoChange());
		codeModel.print();
		// After the undo, the model no longer holds a file node for the moved file.
		assertNull(codeModel.getManipulator().getFileNode(file("core/Account.java")));
		assertTrue(read("bank/Account.java").startsWith("package bank;"));
		assertTrue(read("bank/Teller.java").indexOf("import core.") < 0);
		assertTrue(read("bank/app/Main.java").indexOf("import bank.Account;") > 0);
	}

	public UndoTest(String name) {
		super(name);
	}
}
