/*
 * Holds an assignment node and the scope it belongs to, and apply writes both to the debug log.
 * The change is marked not undoable, and getUndoChange returns null.
 */
package org.ralrovo.refactoring.change;

import net.sourceforge.transmogrify.symtab.Scope;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class AddAssignmentChange extends Change{
	public static Logger	log	= new Logger(AddAssignmentChange.class);

	protected SymTabAST assign;
	protected Scope parentScope;

	public void apply(CodeModel model){
		log.debug("Adding assignment: "+assign);
		log.debug("parent scope: "+parentScope);
	}

	public Change getUndoChange(){
		return null;
	}

	public AddAssignmentChange(SymTabAST assign, Scope parentScope) {
		this.assign = assign;
		this.parentScope = parentScope;
		undoable = false;
	}
}
