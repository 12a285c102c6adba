package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassMemberCondition;
import org.ralrovo.refactoring.condition.MethodExistsCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**	Adds an accessor and mutator (get and set methods) for the chosen variable.
 *
 */
public class AddAccessorsRefactoring extends PrimitiveRefactoring {

	private static Logger log = new Logger(AddAccessorsRefactoring.class);

	private static final String name = "AddAccessors";

	/** The code model. */
	protected CodeModel codeModel;

	/** The variable we are working on. */
	private VariableDef varDef;

	private VariablePattern variablePattern;

	/** The Occurrence of the variable we refer to. */
	private Occurrence occurrence;

	/** Method pattern for the get method we are creating. */
	private MethodPattern getMethodPattern;

	/** Method pattern for the set method we are creating. */
	private MethodPattern setMethodPattern;

	/** Get the info on this refactoring. */
	public static RefactoringInfo getRefactoringInfo() {
		return new RefactoringInfo(name);
	}

	/**
	 * Also stores the occurrence, variable and method patterns that apply() and getPostCondition()
	 * rely on, so it must run first.
	 */
	public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException {
		QueryEngine query = codeModel.getManipulator().getQueryEngine();
		occurrence = tool.getToolLocation().getOccurrence();
		PatternMaker maker = codeModel.getPatternMaker();
		IDefinition def = query.getDefinition(occurrence);
		// Anything that is not a variable definition, including no definition at all, is rejected.
		if (def == null || !(def instanceof VariableDef)) {
			throw new BadRefactoringLocationException("This refactoring operates on a variable");
		}
		varDef = (VariableDef) def;
		variablePattern = maker.getVariablePattern(varDef);
		List conj = new ArrayList();
		// Check this is a class member.
		conj.add(new IsClassMemberCondition(true, variablePattern));
		String varName = varDef.getName();
		String getMethodName = RefactoringUtils.getGetterName(varName);
		String setMethodName = RefactoringUtils.getSetterName(varName);
		// Make the methods for comparison
		getMethodPattern = new MethodPattern(
				variablePattern.getClassPattern(),
				getMethodName,
				new MethodSignature(new IClass[] {}),
				varDef.getType());
		// A null return type is passed for the setter.
		setMethodPattern = new MethodPattern(
				variablePattern.getClassPattern(),
				setMethodName,
				new MethodSignature(new IClass[] { varDef.getType() }),
				null);
		// Make sure neither of the proposed get and set methods already exist.
		conj.add(new NOTCondition(new MethodExistsCondition(false, getMethodPattern)));
		// Either method already existing fails the precondition, so an accessor that is already
		// there is never replaced.
		conj.add(new NOTCondition(new MethodExistsCondition(false, setMethodPattern)));
		preCondition = new ConjunctionCondition(conj);
		return preCondition;
	}

	public Change apply(Tool tool) {
		CodeManipulator manip = codeModel.getManipulator();
		List changes = new ArrayList();
		CodeMaker maker = codeModel.getCodeMaker();
		// Make the get method.
		log.debug("applying...");
		// Look up the class body node of the file.
		manip.getFileNode(occurrence.getFile()).getFirstChildOfType(JavaRecognizer.CLASS_DEF).getFirstChildOfType(JavaRecognizer.OBJBLOCK);

		// The result is not used; only the call itself takes place.
		maker.makeTypeNode(varDef.getType());
		Set modifiers = new TreeSet();
		modifiers.add(Modifier.PUBLIC);
		changes.add(
				new AddMethodChange(
						getMethodPattern,
						new ArrayList(), // parameters
						new TreeSet(), // local variables
						variablePattern,
						modifiers,
						null,
						null));
		// Make the set method.
		List parameters = new ArrayList();
		// The parameter has the field's own name, so the body needs this. to reach the field.
		parameters.add(maker.makeParameter(varDef.getName(), varDef.getType()));
		maker.makeEList();
		SymTabAST expr = maker.makeExpr();
		SymTabAST assign = maker.makeAssign();
		SymTabAST dot = maker.makeDot();
		SymTabAST thisNode = maker.makeThis();
		// Builds the statement this.name = name: the assign's first child is the dotted target and
		// the second is the parameter.
		manip.addFirstChild(expr, assign);
		manip.addFirstChild(assign, dot);
		manip.addFirstChild(dot, thisNode);
		manip.addChild(dot, maker.makeIdent(varDef.getName()));
		manip.addChild(assign, maker.makeIdent(varDef.getName()));
		// Reuses the same modifiers set, so the setter is public too; the one expression is both
		// first and last statement of the body.
		changes.add(
				new AddMethodChange(
						setMethodPattern,
						parameters,
						new TreeSet(), // local variables
						null,
						modifiers,
						expr,
						expr));
		return new CompositeChange(this, changes);
	}

	/**
	 * Needs getPreCondition() to have run first; otherwise both patterns are null.
	 */
	public Condition getPostCondition() {
		List conj = new ArrayList();
		conj.add(new MethodExistsCondition(true, getMethodPattern));
		conj.add(new MethodExistsCondition(true, setMethodPattern));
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
	public AddAccessorsRefactoring(CodeModel codeModel) {
		this.codeModel = codeModel;
	}

}
