package org.ralrovo.test.refactoring.pattern;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMaker;

/**
 * Test the Java pattern maker.
 */
public class PatternMakerTest extends TestCase {
	private CodeModel codeModel;
	private PatternMaker patternMaker;
	
	/**
	 * Creates a test for the pattern maker.
	 */
	public PatternMakerTest(String s) {
		super(s);
	}

	/**
	 * Sets up the code model and pattern maker.
	 */
	public void setUp() {
		codeModel= new CodeModel();
		// The pattern maker comes from the code model rather than being built directly; the test
		// only checks that one is supplied.
		patternMaker= codeModel.getPatternMaker();
	}
	
	/**
	 * Tears down the code model and pattern maker.
	 */
	public void tearDown() {
		// Dropping both references after each test keeps a fixture from leaking into the next one.
		patternMaker= null;
		codeModel= null;
	}

	public static Test suite() {
		return new TestSuite(PatternMakerTest.class);
	}
	
	public static void main (String[] args) {
		TestRunner.run(PatternMakerTest.suite());
	}
	
	public void testPatternMaker() {
		// Only non-null is checked; no pattern behaviour is exercised.
		Assert.assertNotNull(patternMaker);
	}
	
}
