package org.ralrovo.refactoring.condition;

import net.sourceforge.transmogrify.symtab.Definition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Checks to see if the Definition of the variable has an ASSIGN node
 */
public class VariableAssignedAtDefCondition extends Condition {

	private VariablePattern variablePattern;

	/**
	 * 
	 * @see org.ralrovo.refactoring.condition.Condition#getName()
	 */
	public String getName() {
		return "Variable Assigned At Definition";
	}

	/**
	 * @see org.ralrovo.refactoring.condition.Condition#holds(org.ralrovo.model.CodeModel, org.ralrovo.tool.Tool)
	 */
	public boolean holds(CodeModel theModel, Tool theTool) {
		// Returns false, without logging, when no definition matches the pattern.
		PatternMatcher matcher = theModel.getPatternMatcher();
		Definition definition = matcher.getVariableDef(variablePattern);
		log.debug("Checking...");
		// Only the definition's own tree node is searched for a child of type 76.
		if (definition != null) {
			// 76 is the token type of the assignment node
			return definition.getTreeNode().getFirstChildOfType(76)
                    != null;
		}
		return false;
	}

	/**
	 * Creates this condition
	 */
	public VariableAssignedAtDefCondition(boolean theNegation,
			VariablePattern theVariablePattern) {
		super(theNegation);
		variablePattern = theVariablePattern;
	}

	public static Logger log = new Logger(VariableAssignedAtDefCondition.class);
}
