package org.ralrovo.refactoring.condition;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Checks to see if the Reference to the variable has an assignment (=, +=, ...) or a ++/-- node as
 * its parent
 */
public class VariableReassignedCondition extends Condition {

	private VariablePattern variablePattern;

	/**
	 * 
	 * @see org.ralrovo.refactoring.condition.Condition#getName()
	 */
	public String getName() {
		return "Variable Reassigned";
	}

	/**
	 * @see org.ralrovo.refactoring.condition.Condition#holds(org.ralrovo.model.CodeModel, org.ralrovo.tool.Tool)
	 */
	public boolean holds(CodeModel theModel, Tool theTool) {
		// Holds once any reference to the variable is the first child of an assignment or of a
		// crementor, and the scan stops at that reference. A variable with no references gives false.
		PatternMatcher matcher = theModel.getPatternMatcher();
		Definition definition = matcher.getVariableDef(variablePattern);
		boolean result = false;
		if (definition != null) {
			Iterator refs = definition.getReferences();
			while (refs.hasNext() && !result) {
				Reference ref = (Reference) refs.next();
				SymTabAST node = ref.getTreeNode();
				result = nodeIsLhsOfAssignment(theModel.getCodeAnalyser(), node);
			}
		}
		else {
			// A missing definition is logged as an error and gives false.
			log.error("definition was null or not a variable definition");
			result = false;
		}
		return result;
	}

	/**
	 * Compares by identity. Only the first child counts, so a reference on the right-hand side, or
	 * one whose parent is another node type, does not count. The node must have a parent, or this
	 * throws NullPointerException.
	 */
	private final boolean nodeIsLhsOfAssignment(CodeAnalyser analyser, SymTabAST theNode) {
		boolean result = false;
		SymTabAST parent = theNode.getParent();
		if (analyser.isAssignmentNode(parent) || analyser.isCrementor(parent)) {//check its parent is an assignment

			if (parent.getFirstChild() == theNode) { //this reference is the lhs of the parent assign
				// be certain this is our variable? Can be ASSIGN to MEMBER, DOT variable...
				result = true;
			}
		}
		return result;
	}

	/**
	 * Creates this condition
	 */
	public VariableReassignedCondition(boolean theExpectedValue,
			VariablePattern theVariablePattern) {
		super(theExpectedValue);
		variablePattern = theVariablePattern;
	}

	public static Logger log = new Logger(VariableReassignedCondition.class);
}
