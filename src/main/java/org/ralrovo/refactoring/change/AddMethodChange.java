package org.ralrovo.refactoring.change;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.LocalVariablePattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.TreeMemento;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;

/**
 * Adds method to a class. The method has the following properties:
 * <ul>
 * <li>parameters - may be none, one or multiple parameter definition trees
 * <li>local variables - may be none. Must conform to type LocalVariablePattern.
 * <li>variableToReturn - may be null if return type of method is void.
 * <li>modifiers - may be none, or may be any of method modifiers (e.g. public,
 * static)
 * <li>startExpr / endExpr - if specified, the entire block of code from
 * startExpr to endExpr is placed into the new method.
 * </ul>
 * 
 */
public class AddMethodChange extends Change {
	public static Logger log = new Logger(AddMethodChange.class);

	protected MethodPattern methodPattern;
	protected List parameterNodes;
	protected VariablePattern variableToReturn;
	protected Set modifiers;
	protected Set localVars;
	protected SymTabAST startExpr, endExpr;
	protected List comments, endComments;

	public void apply(CodeModel model) {
		CodeManipulator manipulator = model.getManipulator();
		CodeMaker maker = model.getCodeMaker();
		PatternMatcher matcher = model.getPatternMatcher();

		String methodName = methodPattern.getMethodName();

		maker.makeEList();

		SymTabAST sList = maker.makeSList();

		// if we had a block of code to extract, then put it in
		if (startExpr != null) {
			sList.setFirstChild(startExpr);
			// Without this cut the new method body would run on into the statements that followed
			// the extracted block.
			endExpr.setNextSibling(null); // cut the block off from the code after it
		}

		ClassDef clazz = matcher.getClassDef(methodPattern
				.getClassPattern());

		SymTabAST object = clazz.getTreeNode();
		SymTabAST objBlock = object.getFirstChildOfType(JavaRecognizer.OBJBLOCK);

		SymTabAST method = null;

		if (methodPattern.isConstructor()) {
			log.debug("making constructor");
			method = maker.makeConstructor(clazz, modifiers, parameterNodes,
					sList);
		} else
			method = maker.makeMethod(methodName, modifiers, methodPattern
					.getReturnType(), parameterNodes, sList, variableToReturn);

		SymTabAST objBlockRCurly;

		objBlockRCurly = maker.makeRCurly();

		// A closing brace is added after the method each time, so the class block keeps ending
		// with its right curly.
		manipulator.addChild(objBlock, method);
		manipulator.addChild(objBlock, objBlockRCurly);

		SymTabAST methodBlock = method
				.getFirstChildOfType(JavaRecognizer.SLIST);
		if (comments != null) {
			method.getComments().addAll(comments);
			methodBlock.getFirstChildOfType(JavaRecognizer.RCURLY).getComments().addAll(endComments);
		}

		// localVars must not be null; an empty set adds no declarations.
		for (Iterator i = localVars.iterator(); i.hasNext();) {
			LocalVariablePattern varDef = (LocalVariablePattern) i.next();

			SymTabAST variableDef = maker.makeVariableDef();

			SymTabAST modifiers = maker.makeModifiers();

			manipulator.addFirstChild(variableDef, modifiers);

			// var name
			SymTabAST name = maker.makeIdent(varDef.getVariableName());

			// var type
			SymTabAST type = maker.makeType();
			SymTabAST typeName = maker.makeIdent(varDef.getType().getName());

			manipulator.addFirstChild(type, typeName);
			manipulator.addChild(variableDef, type);
			manipulator.addChild(variableDef, name);

			// Each declaration is pushed to the front of the method block, so they end up in
			// reverse iteration order, ahead of the extracted code.
			manipulator.addFirstChild(methodBlock, variableDef);

			TreeMemento initCode = varDef.getInitialisationCode();

			if (initCode != null) {
				SymTabAST initCodeTree = initCode.getTreeNode();

				// assign -> expr -> initialisation code
				SymTabAST assign = maker.makeAssign();
				SymTabAST expr = maker.makeExpr();
				manipulator.addFirstChild(assign, expr);
				manipulator.addFirstChild(expr, initCodeTree);
				manipulator.addChild(variableDef, assign);
			}
		}
	}

	public Change getUndoChange() {
		return new RemoveMethodChange(methodPattern);
	}

	/**
	 * Gives the new method the comments of the method it moves, those before it and those at the
	 * end of its body.
	 */
	public void setComments(List comments, List endComments) {
		this.comments = comments;
		this.endComments = endComments;
	}

	public AddMethodChange(MethodPattern methodPattern, List parameterNodes,
			Set localVars, VariablePattern variableToReturn, Set modifiers,
			SymTabAST startExpr, SymTabAST endExpr) {
		this.methodPattern = methodPattern;
		this.parameterNodes = parameterNodes;
		this.variableToReturn = variableToReturn;
		this.localVars = localVars;
		this.modifiers = modifiers;

		this.startExpr = startExpr;
		this.endExpr = endExpr;
		name = "Add method " + methodPattern.getMethodName();
	}
}
