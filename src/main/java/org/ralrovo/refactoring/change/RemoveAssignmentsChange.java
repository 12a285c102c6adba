/*
 * Removes one assignment to the variable named by a VariablePattern. apply looks up the variable's
 * definition, collects the references to its occurrence through the query engine, and lets the
 * code manipulator pick the assignment node among them. That node is then removed, and the change
 * is marked as not undoable.
 */
package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;

public class RemoveAssignmentsChange extends Change {
	public static Logger log = new Logger(RemoveAssignmentsChange.class);

	protected VariablePattern variablePattern;

	public void apply(CodeModel model) {
		CodeManipulator codeManipulator = model.getManipulator();
		QueryEngine queryEngine = codeManipulator.getQueryEngine();
		PatternMatcher patternMatcher = model.getPatternMatcher();
		
		Definition def = patternMatcher.getVariableDef(variablePattern);

		Iterator references = queryEngine.getReferences(def.getOccurrence());
		// getAssignment receives the definition's tree node together with the reference iterator,
		// and the node it returns is the one removeNode deletes.
		SymTabAST assignment = codeManipulator.getAssignment(def.getTreeNode(),
				references);

		log.debug("Removing assignment:");
		codeManipulator.removeNode(assignment);

	}

	public Change getUndoChange() {
		return null;
	}

	/**
	 * The name is built from the variable name at construction time, and undoable is cleared
	 * because getUndoChange returns null.
	 */
	public RemoveAssignmentsChange(VariablePattern variablePattern) {
		this.variablePattern = variablePattern;
		name = "Remove assignments to " + variablePattern.getVariableName();
		undoable = false;
	}

}
