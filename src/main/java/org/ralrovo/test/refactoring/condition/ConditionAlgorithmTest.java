/*
 * Exercises the precondition and postcondition algorithms, once on an encapsulate-field
 * refactoring over a parsed sample file and once on a hand-built composite of three stub steps.
 * setUp parses testcode/PublicField.java into a fresh code model, makes a dummy tool and builds
 * the refactoring before every test, so no test sees another's state. The precondition algorithm
 * is always built around a postcondition algorithm as its child. The first two tests only check
 * that some condition comes back, while the composite test checks that a later step's need
 * survives in the result. The step helper builds primitive refactorings whose conditions are
 * conjunctions of at most one given condition.
 */
package org.ralrovo.test.refactoring.condition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.CompositeRefactoring;
import org.ralrovo.refactoring.EncapsulateFieldRefactoring;
import org.ralrovo.refactoring.PrimitiveRefactoring;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringException;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConditionAlgorithm;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.condition.PostConditionAlgorithm;
import org.ralrovo.refactoring.condition.PreConditionAlgorithm;
import org.ralrovo.refactoring.condition.TrueCondition;
import org.ralrovo.tool.DummyTool;
import org.ralrovo.tool.Tool;

/**
 * Tests for the ConditionAlgorithms.
 */
public class ConditionAlgorithmTest extends TestCase {
	protected Tool tool;
	protected CodeModel codeModel;
	/**
	 * Typed as a composite but holds the EncapsulateFieldRefactoring from setUp; the composite
	 * test builds its own refactoring and does not use this field.
	 */
	protected CompositeRefactoring refactoring;

	/**
	 * Creates a test of the ConditionAlgorithm class.
	 */
	public ConditionAlgorithmTest(String s) {
		super(s);
	}

	/**
	 * @return The test.
	 */
	public static TestSuite suite() {
		return new TestSuite(ConditionAlgorithmTest.class);
	}
	
	public static void main(String args[]) {
		TestRunner.run(ConditionAlgorithmTest.suite());
	}
	
	/**
	 * Sets up the test.
	 */
	protected void setUp() {
		File file= new File("testcode/PublicField.java");
		Assert.assertNotNull(file);
		tool= new DummyTool(file, 14, 16);
		codeModel= new CodeModel();
		codeModel.addFileToParse(file);
		// The file is added and the model parsed before the refactoring is constructed over that
		// model.
		codeModel.parse();
		refactoring= new EncapsulateFieldRefactoring(codeModel);
	}
	
	/**
	 * Test basic operation of the algorithm.
	 */
	public void testPreConditionAlgorithm() {
		PostConditionAlgorithm child= new PostConditionAlgorithm();
		// The postcondition algorithm is handed in as the child, the same pairing that
		// testNegatedPostcondition uses.
		PreConditionAlgorithm condAlg= new PreConditionAlgorithm(child);
		// Starts as null; fail throws, so a RefactoringException never reaches the non-null
		// assertion below.
		Condition condition = null;

		try {
			condition= condAlg.calculate(refactoring, tool);
		}
		catch (RefactoringException ex) {
			Assert.fail("refactoring error: " + ex.getMessage());
		}
		Assert.assertNotNull(condition);
	}

	/**
	 * Test basic operation of the algorithm.
	 */
	public void testPostConditionAlgorithm() {
		ConditionAlgorithm condAlg= new PostConditionAlgorithm();
		Condition condition = null;

		try {
			condition= condAlg.calculate(refactoring, tool);
		}
		catch (RefactoringException ex) {
			Assert.fail("refactoring error: " + ex.getMessage());
		}
		Assert.assertNotNull(condition);
	}
	
	/**
	 * Step one sets up a TrueCondition, step two negates it and step three needs one: the third
	 * step's precondition is kept.
	 */
	public void testNegatedPostcondition() throws Exception {
		Condition set = new TrueCondition();
		// A separate object from set; step two wraps set in a NOTCondition, so the chain reads:
		// establish set, negate it, then require needed.
		Condition needed = new TrueCondition();
		final List steps = new ArrayList();
		steps.add(step(null, set));
		steps.add(step(null, new NOTCondition(set)));
		// The third step requires needed and establishes nothing.
		steps.add(step(needed, null));
		CompositeRefactoring composite = new CompositeRefactoring("steps") {
			{
				// The instance initializer replaces the inherited refactorings list with the three
				// steps, so calculate walks exactly these, in this order.
				refactorings = steps;
			}

			public String getName() {
				return name;
			}
		};
		// The same precondition and postcondition pairing as in testPreConditionAlgorithm, run
		// over the three steps with the tool from setUp.
		Condition condition = new PreConditionAlgorithm(new PostConditionAlgorithm()).calculate(composite, tool);
		// The result is cast to ConjunctionCondition, so a result of any other type fails with a
		// ClassCastException rather than an assertion failure.
		Assert.assertTrue(((ConjunctionCondition) condition).getConditions().contains(needed));
	}

	/**
	 * A step with the given precondition and postcondition, or none where null.
	 */
	private Refactoring step(Condition pre, Condition post) {
		// Both lists are final so the anonymous class can capture them; each holds zero or one
		// condition, so a null argument gives an empty conjunction.
		final List preConditions = new ArrayList();
		final List postConditions = new ArrayList();
		if (pre != null) {
			preConditions.add(pre);
		}
		if (post != null) {
			postConditions.add(post);
		}
		return new PrimitiveRefactoring() {
			public Condition getPreCondition(Tool tool) {
				// Each call builds a new conjunction over the same captured list; the tool
				// argument is ignored.
				return new ConjunctionCondition(preConditions);
			}

			public Condition getPostCondition() {
				return new ConjunctionCondition(postConditions);
			}

			public Change apply(Tool tool) {
				// No change is produced; the shown tests only calculate conditions and never apply
				// the steps.
				return null;
			}

			public String getName() {
				return "step";
			}
		};
	}
}
