/*
 * Deletes the tree node of the variable definition that a VariablePattern resolves to, using the
 * code manipulator. Nothing is saved, so getUndoChange returns null and the change is marked not
 * undoable.
 */
package org.ralrovo.refactoring.change;

import net.sourceforge.transmogrify.symtab.Definition;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;

public class RemoveDefinitionChange extends Change {
	public static Logger log = new Logger(RemoveDefinitionChange.class);

	protected VariablePattern variablePattern;

	public RemoveDefinitionChange(VariablePattern variablePattern) {
		this.variablePattern = variablePattern;
		name = "Remove definition of " + variablePattern.getVariableName();
		// undoable is cleared here because apply captures no state from which the definition could
		// be rebuilt.
		undoable = false;
	}

	public void apply(CodeModel model) {
		CodeManipulator codeManipulator = model.getManipulator();
		PatternMatcher patternMatcher = model.getPatternMatcher();
		
		Definition defn = patternMatcher.getVariableDef(variablePattern);
		log.debug("Removing definition");
		codeManipulator.removeNode(defn.getTreeNode());
		
	}

	public Change getUndoChange() {
		return null;
	}

}
