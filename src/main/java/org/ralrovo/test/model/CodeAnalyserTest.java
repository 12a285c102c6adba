/*
 * Exercises CodeAnalyser queries against one detached identifier node, so most tests expect the
 * empty answer: null, false or an empty set. setUp builds a new CodeModel for every test, takes
 * its analyser and the AST factory held by its manipulator, creates the node and wraps it in a
 * Reference. tearDown then drops all five fixtures. A few tests expect a real result instead:
 * getMemberNode, getOccurrence, getRoot, getVisibilityType for known keywords, isUsage, and
 * nodeIsAtOrAfter when an occurrence is compared with its own node.
 */
package org.ralrovo.test.model;

import antlr.ASTFactory;

import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeModel;

/**
 * Test cases for CodeAnalyser
 */
public class CodeAnalyserTest extends TestCase {

  public CodeAnalyserTest(String name) {
    super(name);
  }

  public static TestSuite suite() {
    return new TestSuite(CodeAnalyserTest.class);
  }

  public static void main(String args[]) {
    TestRunner.run(suite());
  }

  /**
   * Each test gets a fresh model and a lone IDENT node named "testVar", with no parent,
   * so most lookups are expected to come back null or false.
   */
  protected void setUp() {
    codeModel = new CodeModel();

    // instantiate other used objects
    codeAnalyser = codeModel.getCodeAnalyser();
    factory = codeModel.getManipulator().getASTFactory();
    // The cast works only if the model's factory creates SymTabAST nodes; otherwise it throws
    // ClassCastException before any test runs.
    node = (SymTabAST)factory.create(JavaRecognizer.IDENT, "testVar");
    // This one Reference is shared by the isUsage, isAssignment, inDefiningClass and inMethod
    // tests.
    ref = new Reference(node);
  }

  protected void tearDown() {
    // JUnit 3 keeps each TestCase instance alive in its suite, so clearing the fields lets each
    // test's model be collected.
    ref = null;
    node = null;
    factory = null;
    codeAnalyser = null;
    codeModel = null;
  }
  public void testGetType() {
    // The result is not checked; the test passes as long as getType does not throw on a detached
    // node.
    codeAnalyser.getType(node);
  }

  public void testIsAssignedTo() {
    // Shouldn't be assigned to
    Assert.assertTrue(!codeAnalyser.isAssignedTo((VariableDef)(node.getDefinition()), node, node) );
  }

  public void testIsUsage() {
    // There is a reference to this node
    Assert.assertTrue(codeAnalyser.isUsage(node, ref));
  }

  public void testIsAssignment() {
    // There is no assignment
    Assert.assertTrue(!codeAnalyser.isAssignment(node, ref));
  }

  public void testGetAssignment() {
    // There is no assignment here
    Assert.assertNull(codeAnalyser.getAssignment(node));
  }
  public void testGetLHS() {
    // There is no LHS for this expression
    Assert.assertNull(codeAnalyser.getLHS(node));
  }
  public void testGetRHS() {
    // There is no RHS for this expression
    Assert.assertNull(codeAnalyser.getRHS(node));
  }

  public void testGetMemberNode() {
    // A node is expected back even though the identifier has no parent.
    Assert.assertNotNull(codeAnalyser.getMemberNode(node));
  }
  public void testIsDefiningClass() {
    // Reference is not in defining class
    Assert.assertTrue(!codeAnalyser.inDefiningClass(ref));
  }
  public void testDefInSelection() {
    // Def is not in selection
    Assert.assertTrue(!codeAnalyser.defInSelection((VariableDef)(node.getDefinition()), node, node));
  }
  public void testIsCrementor() {
    Assert.assertTrue(!codeAnalyser.isCrementor(node));
  }

  public void testIsAssignmentNode() {
    // It is not an assignment
    Assert.assertTrue(!codeAnalyser.isAssignmentNode(node));
  }
  public void testGetLocalVars() {
    Set localVars = codeAnalyser.getLocalVarNodes(node);
    Assert.assertNotNull(localVars);
    // Unlike getLocalVarDefs, which is expected to return null, this method must return a non-null
    // empty set.
    Assert.assertTrue("no local vars in node", localVars.size() == 0);
  }
  public void testIsLocal() {
    // not in any method
    Assert.assertTrue(!codeAnalyser.isLocal(node));
  }
  public void testIsReferencedAfterSelection() {
    Assert.assertTrue(!codeAnalyser.isReferencedAfterSelection((VariableDef)(node.getDefinition()), node));
  }
  public void testGetParentObjBlock() {
    Assert.assertNull(codeAnalyser.getParentObjBlock(node));
  }
  public void testFindParentMethod() {
    // There is no parent method
    Assert.assertNull(codeAnalyser.findParentMethod(node));
  }
  public void testFindParentClass() {
    // Not in a class def
    Assert.assertNull(codeAnalyser.findParentClass(node));
  }
  public void testFindSiblingClass() {
    Assert.assertNull(codeAnalyser.findSiblingClass(node));
  }
  public void testFindSiblingPackage() {
    Assert.assertNull(codeAnalyser.findSiblingPackage(node));
  }
  public void testFindParentPackage() {
    // Not in a package
    Assert.assertNull(codeAnalyser.findParentPackage(node));
  }
  public void testGetClassName() {
    // Not in any class
    Assert.assertNull(codeAnalyser.getClassName(node));
  }
  public void testGetPackageName() {
    // Not in any package
    Assert.assertNull(codeAnalyser.getPackageName(node));
  }
  public void testContainsMethod() {
    // Not in any class
    Assert.assertTrue(!codeAnalyser.containsMethod(node, "test", new MethodSignature(new IClass[0])));
  }
  public void testGetPackageDef() {
    Assert.assertNull(codeAnalyser.getPackageDef(node, "test"));
  }
  public void testGetRoot() {
    // getRoot takes no node, so it reports the model's own root, which a fresh model is expected
    // to have.
    Assert.assertNotNull(codeAnalyser.getRoot());
  }
  public void testGetVisibility() {
    Assert.assertNull(codeAnalyser.getVisibility(node));
  }
  public void testGetVisibilityType() {
    Assert.assertNotNull(codeAnalyser.getVisibilityType("public"));
    Assert.assertNotNull(codeAnalyser.getVisibilityType("private"));
    Assert.assertNotNull(codeAnalyser.getVisibilityType("protected"));

    // Only recognised visibility keywords map to a value; any other text, such as "test", gives
    // null.
    Assert.assertNull(codeAnalyser.getVisibilityType("test"));
  }
  public void testGetModifiers() {
    Assert.assertNull(codeAnalyser.getModifiers(node));
  }

  public void testGetMethodName() {
    Assert.assertNull(codeAnalyser.getMethodName(node));
  }
  public void testGetMethodSignature() {
    Assert.assertNull(codeAnalyser.getMethodSignature(node));
  }

  public void testGetOccurrence() {
    Assert.assertNotNull(codeAnalyser.getOccurrence(node));
  }
  public void testGetInitialisation() {
    Assert.assertNull(codeAnalyser.getInitialisation(node));
  }
  public void testGetParameterNodes() {
    Assert.assertNull(codeAnalyser.getParameterNodes(node));
  }

  public void testGetModifiersNode() {
    Assert.assertNull(codeAnalyser.getModifiersNode(node));
  }

  public void testGetReturnTypeNode() {
    Assert.assertNull(codeAnalyser.getReturnTypeNode(node));
  }

  public void testGetVariableToReturn() {
    Assert.assertNull(codeAnalyser.getVariableToReturn(node));
  }

  public void testGetStartExpr() {
    Assert.assertNull(codeAnalyser.getStartExpr(node));
  }
  public void testGetEndExpr() {
    Assert.assertNull(codeAnalyser.getEndExpr(node));
  }

  public void testInMethod() {
    ClassDef classDef = new ClassDef("Test", null, node);
    // The ClassDef is built around the same detached node, so no method named "test" can enclose
    // the reference.
    Assert.assertTrue(!codeAnalyser.inMethod(ref, "test", classDef));
  }

  public void testFindStartNode() {
    // Each Occurrence in these tests wraps the node it is compared with, so every check compares a
    // node with itself.
    Occurrence occ = new Occurrence(node);
    Assert.assertNull(codeAnalyser.findStartNode(node, occ));
  }
  public void testFindEndNode() {
    Occurrence occ = new Occurrence(node);
    Assert.assertNull(codeAnalyser.findEndNode(node, occ));
  }
  public void testNodeIsAfter() {
    Occurrence occ = new Occurrence(node);
    // Strict ordering: a node is not after itself, so this is false while nodeIsAtOrAfter gives
    // true.
    Assert.assertTrue(!codeAnalyser.nodeIsAfter(occ, node));
  }
  public void testContainsNodeAfter() {
    Occurrence occ = new Occurrence(node);
    Assert.assertTrue(!codeAnalyser.containsNodeAfter(occ, node));
  }
  public void testNodeIsAtOrAfter() {
    Occurrence occ = new Occurrence(node);
    // The inclusive test accepts the node itself, so this is the one ordering check expected to be
    // true.
    Assert.assertTrue(codeAnalyser.nodeIsAtOrAfter(occ, node));
  }
  public void testContainsNodeAtOrAfter() {
    Occurrence occ = new Occurrence(node);
    // Expected false even though nodeIsAtOrAfter is true for the same pair, because the lone node
    // has nothing below it.
    Assert.assertTrue(!codeAnalyser.containsNodeAtOrAfter(occ, node));
  }
  public void testGetLocalVarDefs() {
    Assert.assertNull(codeAnalyser.getLocalVarDefs(node));
  }

  // fixture fields
  protected CodeModel codeModel;
  /**
   * The analyser and factory both come from the model created in setUp, so each test works on its
   * own model.
   */
  protected CodeAnalyser codeAnalyser;
  protected ASTFactory factory;
  protected SymTabAST node;
  protected Reference ref;
}
