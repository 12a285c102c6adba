package org.ralrovo.test.model;

import antlr.ASTFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.ExternalClass;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;

/**
 * Test Cases for CodeMaker i.e., tests node creation and supporting classes
 */
public class CodeMakerTest extends TestCase {

  public CodeMakerTest(String name) {
    super(name);
  }

  public static TestSuite suite() {
    return new TestSuite(CodeMakerTest.class);
  }

  public static void main(String args[]) {
    TestRunner.run(suite());
  }

  /**
   * Each test gets a fresh model, a lone identifier-like node and an ExternalClass for String as
   * the type to build nodes from.
   */
  protected void setUp() {
    codeModel = new CodeModel();

    // instantiate other used objects
    codeMaker = codeModel.getCodeMaker();
    factory = codeModel.getManipulator().getASTFactory();
    node = (SymTabAST)factory.create(JavaRecognizer.IDENT, "testVar");
    type = new ExternalClass(String.class);
  }

  protected void tearDown() {
    type = null;
    node = null;
    factory = null;
    codeMaker = null;
    codeModel = null;
  }

  /**
   * Check that a type node is created from an IClass
   */
  public void testMakeTypeNode() {
    // Should return a valid SymTabAST for a valid IClass
    Assert.assertNotNull(codeMaker.makeTypeNode(type));
  }

  /**
   * Check that a Parameter is created
   */
  public void testMakeParameter() {
    Assert.assertNotNull(codeMaker.makeParameter("test", type));
  }

  /**
   * Check that a parameters node is created from a list of parameters
   */
  public void testMakeParameters() {
    List list = new ArrayList();
    list.add(codeMaker.makeParameter("test", type));

    Assert.assertNotNull(codeMaker.makeParameters(list));
  }

  /**
   * Check that a method is created
   */
  public void testMakeMethod() {
    // body node for method
    SymTabAST body = (SymTabAST)factory.create(JavaRecognizer.SLIST, "{");

    // create the method
    Assert.assertNotNull(codeMaker.makeMethod("test", new TreeSet(), type, new ArrayList(), body, null));

  }

  public void testMakeConstructor() {
    // body for method
    SymTabAST body = (SymTabAST)factory.create(JavaRecognizer.SLIST, "{");

    Assert.assertNotNull(codeMaker.makeConstructor(type, new TreeSet(), new ArrayList(), body));
  }

  public void testMakeMethodCall() {
    // The token name is taken from the parser's own table for ELIST, so the node text always
    // matches that token type.
    SymTabAST paramList = (SymTabAST)factory.create(JavaRecognizer.ELIST,
      JavaRecognizer._tokenNames[JavaRecognizer.ELIST]);

    Assert.assertNotNull(codeMaker.makeMethodCall("test", paramList));
  }

  /**
   * Check that a modifier is created from a type
   */
  public void testMakeModifier() {
     // check several modifiers
     Assert.assertNotNull(codeMaker.makeModifier(Modifier.PUBLIC));
     Assert.assertNotNull(codeMaker.makeModifier(Modifier.PRIVATE));
     Assert.assertNotNull(codeMaker.makeModifier(Modifier.PROTECTED));
     Assert.assertNotNull(codeMaker.makeModifier(Modifier.FINAL));
     Assert.assertNotNull(codeMaker.makeModifier(Modifier.STATIC));
     Assert.assertNotNull(codeMaker.makeModifier(Modifier.TRANSIENT));
  }

  public void testMakeVariableDef() {
    Assert.assertNotNull(codeMaker.makeVariableDef("test", type, new TreeSet(), node));
  }

  /**
   * Check that a package name can be created from a String
   */
  public void testMakePackageName() {
    // A dotted name and a single name are both checked, so nested and top-level packages are each
    // covered.
    String nestedPackageName = "test.test1.testage";
    String packageName = "test";
    Assert.assertNotNull(codeMaker.makePackageName(nestedPackageName));
    Assert.assertNotNull(codeMaker.makePackageName(packageName));
  }

  /**
   * Check that a conditional is created from three expressions
   */
  public void testMakeConditional() {
    // Deep clones keep the three branches from sharing one node, since a node can only have one
    // parent in the tree.
    SymTabAST then = node.deepClone();
    SymTabAST otherwise = node.deepClone();

    Assert.assertNotNull(codeMaker.makeConditional(node, then, otherwise));
  }

  /**
   * Check that a cast is made from a type
   */
  public void testMakeCast() {
    Assert.assertNotNull(codeMaker.makeCast(type));
  }

  // static data members

  // non-static data members
  protected CodeModel codeModel;
  protected CodeMaker codeMaker;
  protected SymTabAST node;
  protected ASTFactory factory;
  protected IClass type;
}
