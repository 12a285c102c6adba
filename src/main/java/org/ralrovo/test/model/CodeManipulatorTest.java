package org.ralrovo.test.model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.ExternalClass;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;

/**
 * Test cases for CodeManipulator.
 */
public class CodeManipulatorTest extends TestCase {

  public CodeManipulatorTest(String name) {
    super(name);
  }

  public static TestSuite suite() {
    return new TestSuite(CodeManipulatorTest.class);
  }

  public static void main(String args[]) {
    TestRunner.run(suite());
  }

  /**
   * Each test gets a fresh model, so files parsed by one test never show up in another.
   */
  protected void setUp() {
    // create a CodeModel to work on
    codeModel = new CodeModel();
    // instantiate codeManipulator
    codeManipulator = codeModel.getManipulator();
  }

  protected void tearDown() {
    codeManipulator = null;
    codeModel = null;
  }

  /**
   * Test the symbol table accessor method
   */
  public void testGetTable() {
    Assert.assertNotNull(codeManipulator.getTable());
  }

  /**
   * Test the method that returns the base scope
   */
  public void testGetBaseScope() {
    Assert.assertNotNull(codeManipulator.getBaseScope());
  }

  /**
   * Check that the root is returned for a file
   */
  public void testGetFileNode() {
    // create a temp file
    createTempFile();
    Assert.assertNotNull(tempFile);

    // parse the temp file
    codeModel.addFileToParse(tempFile);
    codeModel.parse();

    Assert.assertNotNull(codeManipulator.getFileNode(tempFile));
  }

  /**
   * Check that an import can be added to a file
   */
  public void testAddImportToFile() {
    createTempFile();
    Assert.assertNotNull(tempFile);

    // add the temp file and parse it
    codeModel.addFileToParse(tempFile);
    codeModel.parse();

    // get the file node
    SymTabAST file = codeManipulator.getFileNode(tempFile);

    // add an import
    codeManipulator.addImportToFile(file, "java.util");
  }

  /**
   * Reads testcode/ImportTest.java relative to the working directory, so the test must be run from
   * the project root.
   */
  public void testRemoveImportFromFile() {
    // =========================
    // add the import we want to remove
    String importToTest = "java.util.List";

    // use our ImportTestClass
    File importTestFile = new File("testcode/ImportTest.java");

    // get the file node
    codeModel.addFileToParse(importTestFile);
    codeModel.parse();
    SymTabAST file = codeManipulator.getFileNode(importTestFile);

    // Confirms the parse found mypackage.ImportTest before the import is changed.
    Assert.assertNotNull(
      codeManipulator.getBaseScope().getClassDefinition(
        "mypackage.ImportTest")
      );

    codeManipulator.addImportToFile(file, importToTest);

    // ==========================
    // remove the import previously added

    codeManipulator.removeImportFromFile(
      file, new ExternalClass(List.class));

  }
  public void testAddFileNode() {
    // make a temp file
    createTempFile();
    Assert.assertNotNull(tempFile);

    // make a file node from the temp file
    SymTabAST file = codeModel.getCodeMaker().makeFileNode(tempFile);

    // add the temp file node
    codeManipulator.addFileNode(file);
  }

  public void testUpdateFile() {
    File fileToUpdate = new File("testcode/PublicField.java");
    Assert.assertNotNull(fileToUpdate);

    // parse the file
    codeModel.addFileToParse(fileToUpdate);
    codeModel.parse();

    SymTabAST oldFile = codeManipulator.getFileNode(fileToUpdate);
    Assert.assertNotNull(oldFile);
    Assert.assertTrue(allNodesInFile(oldFile, fileToUpdate));

    // create a temp file not containing the same nodes as in oldFile
    createTempFile();
    Assert.assertNotNull(tempFile);
    // update a file with nodes from another file
    codeManipulator.updateFile(oldFile, tempFile);
    // After the update every node under oldFile should report the temp file as its source.
    Assert.assertTrue(allNodesInFile(oldFile, tempFile));
  }

  /**
   * Checks that this node and all nodes below it are in the file, fileToUpdate
   */
  private final boolean allNodesInFile(SymTabAST oldFile, File fileToUpdate) {
    if (oldFile == null)
      return true;

    // true if oldFile belongs to fileToUpdate
    boolean retVal = oldFile.getFile().equals(fileToUpdate) ? true : false;

    // check children until retVal is false or no children remain
    for (Iterator iter = oldFile.getChildren(); iter.hasNext() && retVal; ) {
      retVal = allNodesInFile((SymTabAST)iter.next(), fileToUpdate);
    }

    return retVal;
  }
  public void testRenameReference() {
    String trueRef = "test";
    String newName = "renamed";

    SymTabAST ident = codeModel.getCodeMaker().makeIdent(trueRef);
    Reference ref = new Reference(ident);

    // before the rename the references text should be trueRef
    // after the rename the references text should be newName
    codeManipulator.renameReference(ref, newName);

    // The rename writes the new text straight into the identifier node the reference wraps.
    Assert.assertEquals(newName, ident.getText());
  }
  /**
   * Handle file creation
   */
  private final void createTempFile() {
    try {
      tempFile = File.createTempFile("Test", ".java");
      tempFile.deleteOnExit();
    } catch (IOException e) {
      Assert.fail("Couldn't make temporary file: " + e.getMessage());
    }
    // class Name is file name minus extension
    String className = tempFile.getName().substring(0, tempFile.getName().indexOf("."));

    // write a very simple class to the file
    try {
      FileWriter writer = new FileWriter(tempFile);
      writer.write("public class " + className + " {}");
      writer.close();
    } catch (IOException e) {
      Assert.fail("error writing to temp file: " + e.getMessage());
    }
  }

  protected CodeModel codeModel;
  protected CodeManipulator codeManipulator;
  protected File tempFile;
}
