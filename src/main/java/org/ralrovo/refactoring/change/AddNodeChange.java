/*
 * Appends a node as the last child of a parent through the model's manipulator. Its undo removes
 * that same node. The name keeps the default, since the constructor sets none.
 */
package org.ralrovo.refactoring.change;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

/**
 * Add a node
 */
public class AddNodeChange extends Change {
	public static Logger log = new Logger(AddNodeChange.class);

	protected SymTabAST node;
	protected SymTabAST parent;

	public void apply(CodeModel model) {
		CodeManipulator manipulator = model.getManipulator();

		log.debug("Adding node");

		// Appends node as the last child of parent.
		manipulator.addChild(parent, node);
	}

	/**
	 * The undo needs only the node, not the parent it was added to.
	 */
	public Change getUndoChange() {
		return new RemoveNodeChange(node);
	}

	public AddNodeChange(SymTabAST node, SymTabAST parent) {
		this.node = node;
		this.parent = parent;
	}
}
