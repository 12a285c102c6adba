/*
 * Plans a refactoring that creates a new class, named after the class at the tool's cursor plus
 * "Memento", with one field for each field of that class. getPreCondition must run first: it
 * resolves the class definition, stores it along with the original and memento class patterns, and
 * returns the condition that the memento class does not yet exist. apply reads those stored fields
 * and returns one composite change. That change adds the class, adds a member per original field,
 * and adds an import for each field type that is neither primitive nor directly in java.lang.
 * getPostCondition then expects the memento class to exist.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.AddClassChange;
import org.ralrovo.refactoring.change.AddClassMemberChange;
import org.ralrovo.refactoring.change.AddImportForClassChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class CreateMementoClassRefactoring extends PrimitiveRefactoring {
	private static Logger log = new Logger(CreateMementoClassRefactoring.class);

	private static final String name = "CreateMementoClass";

	/**
	 * Supplies the manipulator and pattern maker used by getPreCondition, and the code analyser
	 * used by apply.
	 */
	private CodeModel codeModel;

	/**
	 * Stays null until getPreCondition finds a class at the tool location; apply relies on it to
	 * enumerate the original's fields.
	 */
	private ClassDef classDef;

	private ClassPattern classPattern;

	/**
	 * Shares the package pattern and source file of classPattern, so the memento lands beside the
	 * original class.
	 */
	private ClassPattern mementoClassPattern;

	public static RefactoringInfo getRefactoringInfo() {
		return new RefactoringInfo(name);
	}

	public String getName() {
		return name;
	}

	/**
	 * Any location that resolves to no definition, or to something other than a class, is rejected
	 * with an exception rather than a failing condition.
	 */
	public Condition getPreCondition(Tool tool)
			throws BadRefactoringLocationException {
		List conditions = new ArrayList();

		Location startLoc = tool.getToolLocation();

		CodeManipulator manipulator = codeModel.getManipulator();
		QueryEngine queryEngine = manipulator.getQueryEngine();
		PatternMaker patternMaker = codeModel.getPatternMaker();

		IDefinition definition = queryEngine.getDefinition(startLoc
				.getOccurrence());

		if (definition != null && (definition instanceof ClassDef)) {
			classDef = (ClassDef) definition;
			classPattern = patternMaker.getClassPattern(classDef);
			// For a class named Account the new class is AccountMemento, found in the default package
			// through the directory of Account's file.
			String mementoClassName = classPattern.getClassName() + "Memento";
			mementoClassPattern = new ClassPattern(classPattern
					.getPackagePattern(), mementoClassName, classPattern.getSourceFile());
			// The only precondition is that the memento class pattern must not already name a
			// class, so running this twice on the same class is refused.
			conditions.add(new NOTCondition(new IsClassCondition(false,
					mementoClassPattern)));
		} else {
			throw new BadRefactoringLocationException(
					"This refactoring operates on classes");
		}

		// Stored in the inherited field as well as returned, so the base class can read it later.
		preCondition = new ConjunctionCondition(conditions);
		return preCondition;
	}

	/**
	 * classDef, classPattern and mementoClassPattern all come from getPreCondition, so calling
	 * this first would dereference null.
	 */
	public Change apply(Tool tool) throws RefactoringException {
		List pendingChanges = new ArrayList();
		CodeAnalyser analyser = codeModel.getCodeAnalyser();

		log.debug("applying...");

		String packageName = classPattern.getPackagePattern().getPackageName();
		log.debug("new class: " + mementoClassPattern.getClassName());

		String fileName = tool.getFileName(packageName, mementoClassPattern
				.getClassName());
		log.debug("using filename: " + fileName);

		log.debug("parent: " + classDef.getTreeNode().getParent().getParent());
		AddClassChange addClassChange = new AddClassChange(mementoClassPattern,
				fileName);

		// The class addition is queued before the member and import changes that refer to the same
		// memento pattern.
		pendingChanges.add(addClassChange);

		// Each element is cast to a SymTabAST declaration node and resolved to its VariableDef by
		// name in the original class.
		Set vars = analyser.getClassVarDefs(classDef.getTreeNode());

		for (Iterator iter = vars.iterator(); iter.hasNext();) {
			SymTabAST parentNode = (SymTabAST) iter.next();

			// The first IDENT child of a field declaration is taken to be its name. If no such
			// child exists, identNode is null and the next line fails.
			SymTabAST identNode = parentNode
					.getFirstChildOfType(JavaRecognizer.IDENT);

			VariableDef var = classDef.getVariableDefinition(identNode
					.getText());

			// The member keeps the original field's type and name but is owned by the memento
			// class.
			ClassMemberPattern memberPattern = new ClassMemberPattern(
					mementoClassPattern, var.getType(), var.getName());

			Set extraStatements = new TreeSet();

			AddClassMemberChange addMemberChange = new AddClassMemberChange(
					memberPattern, null, extraStatements);
			pendingChanges.add(addMemberChange);

			String type = var.getType().getQualifiedName();

			// java.lang (not its subpackages) and primitive types need no import
			if (!(type.startsWith("java.lang.") && type.indexOf('.', 10) < 0) && !var.getType().isPrimitive()) {
				AddImportForClassChange addImportForClassChange = new AddImportForClassChange(
						mementoClassPattern, var.getType());
				pendingChanges.add(addImportForClassChange);
			}
		}

		return new CompositeChange(this, pendingChanges);
	}

	/**
	 * Checks the inverse of the precondition, using the same memento pattern built in
	 * getPreCondition.
	 */
	public Condition getPostCondition() {
		List conditions = new ArrayList();
		conditions.add(new IsClassCondition(true, mementoClassPattern));
		postCondition = new ConjunctionCondition(conditions);
		return postCondition;
	}

	public CreateMementoClassRefactoring(CodeModel codeModel) {
		super();
		this.codeModel = codeModel;
	}

}
