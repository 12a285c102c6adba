/*
 * Builds an expression holding a call to the method named by the method pattern, passing one
 * argument per parameter node, and splices it into the tree just before the given position node.
 * With a variable pattern the call is wrapped in an assignment to that variable. The change is
 * marked not undoable and gives no undo change.
 */
package org.ralrovo.refactoring.change;

import antlr.BaseAST;

import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;

/**
 * Adds in a method call, optionally assigning the result of that call to a
 * variable.
 * 
 * 
 */
public class AddMethodCallChange extends Change {
	public static Logger log = new Logger(AddMethodCallChange.class);

	protected MethodPattern methodPattern;
	protected VariablePattern variablePattern;
	protected List parameterNodes;
	protected SymTabAST position;

	public void apply(CodeModel model) {
		CodeManipulator manipulator = model.getManipulator();
		CodeMaker maker = model.getCodeMaker();

		SymTabAST expr = maker.makeExpr();
		BaseAST methodCallNode = maker.makeMethodCallNode();
		BaseAST methodName = maker.makeIdent(methodPattern.getMethodName());
		SymTabAST eList = maker.makeEList();

		log.debug("variable pattern: " + variablePattern);
		methodCallNode.setFirstChild(methodName);
		methodName.setNextSibling(eList);

		// With no variable pattern the expression holds the bare call; otherwise the assignment's
		// first child is the variable's identifier and the call is its next sibling, so the result
		// reads as variable = call(...).
		if (variablePattern == null)
			expr.setFirstChild(methodCallNode);
		else {
			BaseAST assign = maker.makeAssign();
			BaseAST varName = maker.makeIdent(variablePattern.getVariableName());
			assign.setFirstChild(varName);
			varName.setNextSibling(methodCallNode);
			expr.setFirstChild(assign);
		}

		log.debug("position: " + position);

		// pass each parameter's name as an argument
		for (Iterator i = parameterNodes.iterator(); i.hasNext();) {
			SymTabAST param = (SymTabAST) i.next();

			// Each parameter node must have an IDENT child; its text becomes the argument, so a
			// parameter named count yields the argument count.
			SymTabAST name = param.getFirstChildOfType(JavaRecognizer.IDENT);

			manipulator.addChild(eList, maker.makeIdent(name.getText()));
		}

		// With no previous sibling, position is its parent's first child, so the expression
		// becomes the new first child; otherwise it is linked after that sibling.
		SymTabAST prevSibling = position.getPreviousSibling();

		if (prevSibling == null)
			position.getParent().addFirstChild(expr);
		else
			prevSibling.setNextSibling(expr);

		// These links are set in both cases so the expression sits directly before position.
		expr.setPreviousSibling(prevSibling);
		expr.setNextSibling(position);
		position.setPreviousSibling(expr);
	}

	/**
	 * No undo is built; the constructor sets undoable to false so isUndoable reports this.
	 */
	public Change getUndoChange() {
		return null;
	}

	public AddMethodCallChange(MethodPattern methodPattern,
			VariablePattern variablePattern, List parameterNodes,
			SymTabAST position) {
		this.methodPattern = methodPattern;
		this.variablePattern = variablePattern;
		this.parameterNodes = parameterNodes;
		this.position = position;

		name = "Add method call for " + methodPattern.getMethodName();
		undoable = false;
	}
}
