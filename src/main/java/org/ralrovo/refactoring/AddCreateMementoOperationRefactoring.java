package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.LocalVariablePattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.TreeMemento;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.DummyClass;
import org.ralrovo.util.Logger;

/**
 * Adds a createMemento method to the specified class.
 *
 */
public class AddCreateMementoOperationRefactoring extends PrimitiveRefactoring {
	/** The log for this class. */
	private static Logger log = new Logger(AddCreateMementoOperationRefactoring.class);

	/** Name of this refactoring. */
	private static final String name = "AddCreateMementoOperation";

	/** The code model. */
	private CodeModel codeModel;

	/** Pattern for matching the class we operate on. */
	private ClassPattern classPattern;

	/** Pattern for the memento class of the class we operate on. */
	private ClassPattern mementoClassPattern;

	/** Definition of the class we operate on. */
	private ClassDef classDef;

	/**	Get the info on this refactoring.	*/
	public static RefactoringInfo getRefactoringInfo() {
		return new RefactoringInfo(name);
	}

	/**
	 * Stores classDef and the patterns that apply() uses, so it must run first.
	 */
	public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException {
		List conj = new ArrayList();

		Location loc = tool.getToolLocation();
		CodeManipulator manip = codeModel.getManipulator();
		QueryEngine query = manip.getQueryEngine();
		PatternMaker pmaker = codeModel.getPatternMaker();

		IDefinition def = query.getDefinition(loc.getOccurrence());
		if (def == null || !(def instanceof ClassDef)) {
			throw new BadRefactoringLocationException("This refactoring operates on classes");
		}
		classDef = (ClassDef) def;

		classPattern = pmaker.getClassPattern(classDef);
		// The memento class is named by appending "Memento" to the class name and lives in the
		// same package; for a class Foo that is FooMemento.
		String mementoName = classDef.getName() + "Memento";
		mementoClassPattern = new ClassPattern(classPattern.getPackagePattern(), mementoName);

		// Requires the memento class to already exist.
		conj.add(new IsClassCondition(true, mementoClassPattern));
		preCondition = new ConjunctionCondition(conj);

		return preCondition;
	}

	public Change apply(Tool tool) throws RefactoringException {
		List changes = new ArrayList();
		PatternMatcher matcher = codeModel.getPatternMatcher();
		CodeMaker maker = codeModel.getCodeMaker();
		CodeAnalyser analyser = codeModel.getCodeAnalyser();
		CodeManipulator manip = codeModel.getManipulator();

		SymTabAST dot, assign, expr, newNode;

		// Local variable name for the memento; every copy statement is written against it.
		final String mementoVarName = "m";

		log.debug("applying...");

		matcher.getPackageDef(classPattern.getPackagePattern());

		DummyClass mementoClass =
			new DummyClass(
					classPattern.getPackagePattern().getPackageName(),
					mementoClassPattern.getClassName());

		MethodPattern methodPattern =
			new MethodPattern(classPattern, "createMemento", new MethodSignature(new IClass[] {}), mementoClass);

		Set modifiers = new TreeSet();
		modifiers.add(Modifier.PUBLIC);

		// The local variables of the new method, which are only the memento.
		Set localVars = new TreeSet();

		// Make the local memento variable, initialised with a new memento instance.
		newNode = maker.makeNew();
		manip.addFirstChild(newNode, maker.makeIdent(mementoClass.getName()));
		manip.addChild(newNode, maker.makeEList());
		// The new-instance tree becomes the initialiser for the local memento variable.
		TreeMemento memento = new TreeMemento(newNode);
		LocalVariablePattern mementoPattern =
			new LocalVariablePattern(methodPattern, mementoVarName, mementoClass, memento);
		localVars.add(mementoPattern);
		// Copy each class variable into the memento, chaining the statements as siblings.
		SymTabAST prevExpr = null;
		SymTabAST firstExpr = null;
		Set classVarDefs = analyser.getClassVarDefs(classDef.getTreeNode());
		for (Iterator iter = classVarDefs.iterator(); iter.hasNext();) {
			SymTabAST var = (SymTabAST) iter.next();
			// Takes the name from the first IDENT child of each variable node, then looks up
			// its definition in the class.
			String varName = var.getFirstChildOfType(JavaRecognizer.IDENT).getText();
			// If no definition is found for that name, the getName() calls below throw
			// NullPointerException.
			VariableDef varDef = classDef.getVariableDefinition(varName);
			expr = maker.makeExpr();
			assign = maker.makeAssign();
			// Link it in.
			manip.addFirstChild(expr, assign);
			dot = maker.makeDot();
			// Each statement has the form m.name = name: the memento field is the target and the
			// class field is the source.
			manip.addFirstChild(dot, maker.makeIdent(mementoVarName));
			manip.addChild(dot, maker.makeIdent(varDef.getName()));
			manip.addFirstChild(assign, dot);
			manip.addChild(assign, maker.makeIdent(varDef.getName()));
			if (firstExpr == null) {
				firstExpr = expr;
			}
			// Statements are linked as siblings, so the body is given as the first and last of a
			// chain.
			if (prevExpr != null) {
				prevExpr.setNextSibling(expr);
				expr.setPreviousSibling(prevExpr);
			}
			prevExpr = expr;
		}
		// With no class variables both ends are null, and the method body holds only the memento
		// declaration.
		changes.add(
				new AddMethodChange(
						methodPattern,
						new ArrayList(), // parameters
						localVars,
						mementoPattern,
						modifiers,
						firstExpr,
						prevExpr));

		return new CompositeChange(this, changes);
	}

	public Condition getPostCondition() {
		List conj = new ArrayList();
		// Empty conjunction: no postcondition is checked.
		postCondition = new ConjunctionCondition(conj);
		return postCondition;
	}

	public String getName() {
		return name;
	}

	/**
	 * Constructor.
	 * @param codeModel the code model.
	 */
	public AddCreateMementoOperationRefactoring(CodeModel codeModel) {
		this.codeModel = codeModel;
	}

}
