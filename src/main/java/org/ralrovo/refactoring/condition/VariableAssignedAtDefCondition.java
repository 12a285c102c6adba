package org.ralrovo.refactoring.condition;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;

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
		// Only the definition's own tree node is searched for an ASSIGN child.
		if (definition != null) {
			return definition.getTreeNode().getFirstChildOfType(JavaRecognizer.ASSIGN)
                    != null;
		}
		return false;
	}

	/**
	 * Creates this condition
	 */
	public VariableAssignedAtDefCondition(boolean theExpectedValue,
			VariablePattern theVariablePattern) {
		super(theExpectedValue);
		variablePattern = theVariablePattern;
	}

	public static Logger log = new Logger(VariableAssignedAtDefCondition.class);
}
