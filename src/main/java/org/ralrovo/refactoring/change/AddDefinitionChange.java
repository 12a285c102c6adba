/*
 * Adds a definition to a given scope when applied; the change is marked not undoable, and
 * getUndoChange returns null.
 */
package org.ralrovo.refactoring.change;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.Scope;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class AddDefinitionChange extends Change{
	public static Logger	log	= new Logger(AddDefinitionChange.class);

	protected Definition definition;
	protected Scope parentScope;

	public void apply(CodeModel model){
		log.debug("Adding definition: "+definition);
		log.debug("Parent scope: "+parentScope);
		// The definition is cast to VariableDef, so any other Definition type fails here with a
		// ClassCastException.
		parentScope.addDefinition((VariableDef)definition);
	}

	public Change getUndoChange(){
		return null;
	}

	public AddDefinitionChange(Definition definition, Scope parentScope) {
		this.definition = definition;
		this.parentScope = parentScope;
		undoable = false;
	}
}
