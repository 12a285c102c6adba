package org.ralrovo.refactoring.change;

import java.util.ArrayList;
import java.util.List;

import org.ralrovo.model.CodeModel;

/**
 * A change represents a single atomic change to an AST.
 * <p>
 * Changes are applied to a <code>CodeModel</code>, however the actual
 * implementation of the code and underlying structures are minimally defined by
 * the <code>CodeModel</code>.
 */
public abstract class Change {
	protected String name;

	/**
	 * Changes are undoable by default; subclasses or callers switch this off explicitly.
	 */
	protected boolean undoable = true;

	/**
	 * applies this change to the code model
	 */
	public abstract void apply(CodeModel model);

	/**
	 * Returns the inverse change that can be used to backout of this change
	 */
	public abstract Change getUndoChange();

	/**
	 * Simple changes have no children, so a fresh empty list is returned each time.
	 */
	public List getChanges() {
		return new ArrayList();
	}

	public String toString() {
		return name;
	}

	public boolean isUndoable() {
		return undoable;
	}

	public void setUndoable(boolean undoable) {
		this.undoable = undoable;
	}

	public String getName() {
		return name;
	}

	public Change() {
		this("Unnamed Change");
	}

	public Change(String name) {
		this.name = name;
	}
}
