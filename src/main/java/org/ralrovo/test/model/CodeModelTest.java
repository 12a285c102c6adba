package org.ralrovo.test.model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.model.CodeModel;

/**
 * This is the CodeModel test cases
 */
public class CodeModelTest extends TestCase {

	public CodeModelTest(String name) {
	    super(name);
	}

	/**
	 * Set up new test object
	 */
	public void setUp()
	{
		// instantiate the CodeModel
		codeModel = new CodeModel();
	}

	public void tearDown()
	{
		codeModel = null;
	}

	/**
	 * Make all the tests into suite
	 */
	public static Test suite()
	{
		return new TestSuite(CodeModelTest.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * Tests that all the components are OK
	 * i.e., they are not null
	 */
	public void testComponents()
	{
		Assert.assertNotNull(codeModel.getManipulator());
		Assert.assertNotNull(codeModel.getCodeAnalyser());
		Assert.assertNotNull(codeModel.getCodeMaker());
		Assert.assertNotNull(codeModel.getPatternMatcher());
		Assert.assertNotNull(codeModel.getPatternMaker());
		Assert.assertNotNull(codeModel.getSymbolTable());
	}

	/**
	 * Test adding and removing files to parse
	 */
	public void testFileList()
	{
		// Clears the list first, so files left by earlier use do not affect the add and remove
		// below.
		codeModel.clearFiles();

		// file to parse
		File testFile = null;

		try
		{
			testFile = File.createTempFile("TestCompilation", ".java");
		}
		catch (IOException e)
		{
			Assert.fail("Error creating temp file: " + e.getMessage());
		}

		// remove file to parse, first time this method is tested
		// will be same as not adding it
		codeModel.removeFileToParse(testFile);

		// now add and remove the file
		codeModel.addFileToParse(testFile);
		codeModel.removeFileToParse(testFile);
	}

	/**
	 * Test the parser
	 */
	public void testParser()
	{
		// file to parse
		File testFile = null;

		try
		{
			testFile = File.createTempFile("TestCompilation", ".java");
		}
		catch (IOException e)
		{
			Assert.fail("Error creating temp file: " + e.getMessage());
		}
		Assert.assertNotNull(testFile);
		// class Name is file name minus the extension
		String className = testFile.getName().substring(0, testFile.getName().indexOf("."));

		// write a very simple class to the file
		try
		{
			FileWriter writer = new FileWriter(testFile);
			writer.write("public class " + className + " {}");
			writer.close();
		}
		catch (IOException e)
		{
			Assert.fail("error writing to temp file: " + e.getMessage());
		}

		// now parse the test file
		codeModel.addFileToParse(testFile);

		// start parsing
		codeModel.parse();

		// a quick check to see that the SymbolTable has been populated or not
		Assert.assertNotNull(codeModel.getSymbolTable());

		// remove the file from the parsing list
		codeModel.removeFileToParse(testFile);
	}

	/**
	 * After clearFiles, a file that does not parse leaves the model without a symbol table.
	 */
	public void testParseError()
	{
		codeModel.clearFiles();
		codeModel.addFileToParse(new File("testcode/Broken.java"));
		codeModel.parse();
		Assert.assertNull(codeModel.getSymbolTable());
	}

	private CodeModel codeModel;
}
