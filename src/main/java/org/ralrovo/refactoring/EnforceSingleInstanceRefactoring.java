/*
 * Plans making the no-argument constructor of the class at the tool location protected.
 * getPreCondition must run first. It only checks that the location resolves to a class and stores
 * that class, so the precondition it returns is an empty conjunction. apply then either adds a new
 * protected no-argument constructor or changes the visibility of the one already declared, and
 * wraps that single change in a composite. The post-condition is also an empty conjunction.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.DefaultConstructor;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.MethodVisibilityChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.ConstructorPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class EnforceSingleInstanceRefactoring extends PrimitiveRefactoring {
	private static Logger log = new Logger(
			EnforceSingleInstanceRefactoring.class);

	private static final String name = "EnforceSingleInstance";

	private CodeModel codeModel;

	/**
	 * Set by getPreCondition and read by apply; null before a successful precondition check.
	 */
	private ClassDef classDef;

	public static RefactoringInfo getRefactoringInfo() {
		return new RefactoringInfo(name);
	}

	public String getName() {
		return name;
	}

	public Condition getPreCondition(Tool tool)
			throws BadRefactoringLocationException {
		List conditions = new ArrayList();

		Location startLoc = tool.getToolLocation();

		CodeManipulator manipulator = codeModel.getManipulator();
		QueryEngine queryEngine = manipulator.getQueryEngine();

		IDefinition definition = queryEngine.getDefinition(startLoc
				.getOccurrence());

		if (definition != null && (definition instanceof ClassDef)) {
			classDef = (ClassDef) definition;
		} else {
			throw new BadRefactoringLocationException(
					"This refactoring operates on classes");
		}

		// No conditions are added, so the conjunction has no members.
		preCondition = new ConjunctionCondition(conditions);
		return preCondition;
	}

	public Change apply(Tool tool) throws RefactoringException {
		List pendingChanges = new ArrayList();
		PatternMaker patternMaker = codeModel.getPatternMaker();

		log.debug("applying...");

		ClassPattern classPattern = patternMaker.getClassPattern(classDef);

		// An empty IClass array gives a signature with no parameters, so looking up the class's
		// own name finds its no-argument constructor.
		MethodSignature sig = new MethodSignature(new IClass[0]);

		MethodDef defaultCons = (MethodDef) classDef.getMethodDefinition(
				classDef.getName(), sig);

		log.debug("constructor: " + defaultCons);

		MethodPattern con = null;

		// Both a missing result and a DefaultConstructor instance lead to adding a constructor,
		// instead of editing an existing declaration in the source.
		if (defaultCons == null
				|| defaultCons instanceof DefaultConstructor) {
			con = new ConstructorPattern(classPattern, sig);

			Set modifiers = new TreeSet();
			modifiers.add(Modifier.PROTECTED);
			// Reading the arguments by their order in ExtractMethodRefactoring's call, this
			// constructor gets no parameters, no locals and no return variable. The null start and
			// end nodes mean no statements are copied into its body.
			AddMethodChange addCon = new AddMethodChange(con,
					new ArrayList(), new TreeSet(), null, modifiers, null, null);
			pendingChanges.add(addCon);
		} else {
			// This is the only branch in which con can come out null, if the pattern maker cannot
			// build a pattern for the declared constructor.
			con = patternMaker.getMethodPattern(defaultCons);
			MethodVisibilityChange methVisChange = new MethodVisibilityChange(
					con, Modifier.PROTECTED);
			pendingChanges.add(methVisChange);
		}

		if (con == null) {
			throw new RefactoringException(
					"Couldn't get pattern for constructor");
		}

		return new CompositeChange(this, pendingChanges);
	}

	public Condition getPostCondition() {
		List conditions = new ArrayList();
		postCondition = new ConjunctionCondition(conditions);
		return postCondition;
	}

	public EnforceSingleInstanceRefactoring(CodeModel codeModel) {
		super();
		this.codeModel = codeModel;
	}

}
