/*
 * Checks that a Location converts to a symbol-table Occurrence that carries the same file, line
 * and column. A temporary .java file is created so the location points at a real file, and each of
 * the three fields is then compared.
 */
package org.ralrovo.test.tool;

import java.io.File;
import java.io.IOException;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.Occurrence;

import org.ralrovo.tool.Location;

/**
 * Tests location.
 */
public class LocationTest extends TestCase {

	/**
	 * Creates a test for location.
	 */
	public LocationTest(String s) {
		super(s);
	}

	/**
	 * @return The test.
	 */
	public static TestSuite suite() {
		return new TestSuite(LocationTest.class);
	}
	
	public static void main(String args[]) {
		TestRunner.run(LocationTest.suite());
	}
	
	public void testOccurrence() {
		File file= null;
		try {
			file= File.createTempFile("TestCompilation", ".java");
		}
		catch (IOException ex) {
			Assert.fail("Error creating temp file: " + ex.getMessage());
		}
		Assert.assertNotNull(file);

		// Line and column are given as 0; the test compares them with the occurrence's values, so
		// it checks equality, not any particular value.
		Location loc= new Location(file, 0, 0);

		// Make a symbol table Occurrence with the file from this location.
		Occurrence occur= loc.getOccurrence();
		Assert.assertEquals(loc.getFile(), occur.getFile());
		Assert.assertEquals(loc.getLine(), occur.getLine());
		Assert.assertEquals(loc.getColumn(), occur.getColumn());
	}
	
}
