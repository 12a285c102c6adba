/*
 * Checks the truth values of the basic condition classes against a code model parsed from
 * testcode/PublicField.java and a dummy tool, both rebuilt by setUp before each test.
 * TrueCondition and FalseCondition are tested alone. ANDCondition is then tested over all four
 * pairings of true and false. ConjunctionCondition is tested over lists of three in which the
 * number of false members runs from none to three. Each case asserts that the combination holds
 * only when every member holds.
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
import org.ralrovo.refactoring.condition.ANDCondition;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.FalseCondition;
import org.ralrovo.refactoring.condition.TrueCondition;
import org.ralrovo.tool.DummyTool;
import org.ralrovo.tool.Tool;

/**
 * Tests of the Condition classes.
 */
public class ConditionTest extends TestCase {
	protected CodeModel codeModel;
	protected Tool tool;

	public ConditionTest(String s) {
		super(s);
	}

	public static TestSuite suite() {
		return new TestSuite(ConditionTest.class);
	}
	
	public static void main(String args[]) {
		TestRunner.run(ConditionTest.suite());
	}
	
	/**
	 * Constructs the code model and dummy tool in each test.
	 */
	protected void setUp() {
		File file= new File("testcode/PublicField.java");
		Assert.assertNotNull(file);
		// Same sample file and tool arguments as ConditionAlgorithmTest, so both classes evaluate
		// conditions against the same code.
		tool= new DummyTool(file, 14, 16);
		codeModel= new CodeModel();
		codeModel.addFileToParse(file);
		codeModel.parse();
	}
	
	/**
	 * Tests that a TrueCondition holds.
	 */
	public void testTrueCondition() {
		TrueCondition trueCondition= new TrueCondition();
		Assert.assertTrue(trueCondition.holds(codeModel, tool));
	}

	/**
	 * Tests that a FalseCondition doesn't hold.
	 */
	public void testFalseCondition() {
		FalseCondition falseCondition= new FalseCondition();
		Assert.assertTrue(!falseCondition.holds(codeModel, tool));
	}
	
	/**
	 * Tests the ANDCondition class.
	 */
	public void testANDCondition() {
		Condition cond1, cond2;
		Condition condition;
		
		cond1= new TrueCondition();
		cond2= new TrueCondition();
		// True AND true is the only pairing of the four that is expected to hold.
		condition= new ANDCondition(cond1, cond2);
		Assert.assertTrue(condition.holds(codeModel, tool));

		cond1= new TrueCondition();
		cond2= new FalseCondition();
		condition= new ANDCondition(cond1, cond2);
		// The false operand is second here and first in the next case, so either position must
		// make the result fail.
		Assert.assertTrue(!condition.holds(codeModel, tool));

		cond1= new FalseCondition();
		cond2= new TrueCondition();
		condition= new ANDCondition(cond1, cond2);
		Assert.assertTrue(!condition.holds(codeModel, tool));

		cond1= new FalseCondition();
		cond2= new FalseCondition();
		condition= new ANDCondition(cond1, cond2);
		// Both operands false: the last row of the truth table.
		Assert.assertTrue(!condition.holds(codeModel, tool));
	}
	
	/**
	 * Tests the ConjunctionCondition class.
	 */
	public void testConjunctionCondition() {
		// Each case builds a fresh list so members of one case do not carry into the next
		// conjunction.
		List conditions;
		Condition condition;
		
		conditions= new ArrayList();
		conditions.add(new TrueCondition());
		conditions.add(new TrueCondition());
		conditions.add(new TrueCondition());
		// All three true: the only list here that is expected to hold.
		condition= new ConjunctionCondition(conditions);
		Assert.assertTrue(condition.holds(codeModel, tool));

		conditions= new ArrayList();
		conditions.add(new FalseCondition());
		conditions.add(new TrueCondition());
		conditions.add(new TrueCondition());
		// A single false member at the head of the list is enough to make the whole conjunction
		// fail.
		condition= new ConjunctionCondition(conditions);
		Assert.assertTrue(!condition.holds(codeModel, tool));

		conditions= new ArrayList();
		conditions.add(new FalseCondition());
		conditions.add(new TrueCondition());
		conditions.add(new FalseCondition());
		// Two false members around a true one.
		condition= new ConjunctionCondition(conditions);
		Assert.assertTrue(!condition.holds(codeModel, tool));

		conditions= new ArrayList();
		conditions.add(new FalseCondition());
		conditions.add(new FalseCondition());
		conditions.add(new FalseCondition());
		// All members false.
		condition= new ConjunctionCondition(conditions);
		Assert.assertTrue(!condition.holds(codeModel, tool));
	}
}
