/*
 * Takes the occurrence at the tool's current location and asks the model manipulator's query
 * engine for its definition. The condition holds when that definition is a variable definition.
 */
package org.ralrovo.refactoring.condition;

import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Checks whether the occurrence at the tool's location resolves to a variable definition.
 */
public class VariableDefAtLocationCondition extends Condition {

	/**
	 * 
	 * @see org.ralrovo.refactoring.condition.Condition#getName()
	 */
	public String getName() {
		return "Variable Definition At Location";
	}

	/**
	 * @see org.ralrovo.refactoring.condition.Condition#holds(org.ralrovo.model.CodeModel, org.ralrovo.tool.Tool)
	 */
	public boolean holds(CodeModel theModel, Tool theTool) {
		QueryEngine engine = theModel.getManipulator().getQueryEngine();
		Occurrence occurrence = theTool.getToolLocation().getOccurrence();
		log.debug("Checking...");
		// The instanceof test gives false both for a null definition and for any other kind of
		// definition.
		return engine.getDefinition(occurrence) instanceof VariableDef;
	}
	
	 
	/**
	 * Creates this condition
	 */
	public VariableDefAtLocationCondition(boolean theExpectedValue) {
		// No pattern is stored; the subject is read from the tool each time holds runs.
		super(theExpectedValue);
	}

	public static Logger log = new Logger(VariableDefAtLocationCondition.class);
}
