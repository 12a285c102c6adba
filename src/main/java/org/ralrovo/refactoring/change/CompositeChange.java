package org.ralrovo.refactoring.change;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.util.Logger;

/**
 * Composite change result from the running of a <tt>Refactoring</tt> that
 * incorporates multiple <tt>Change</tt> objects.
 * 
 */
public class CompositeChange extends Change {
	public static Logger log = new Logger(CompositeChange.class);

	// list of changes in this refactoring
	protected List changes;

	// refactoring that created this change
	protected Refactoring refactoring;

	public void apply(CodeModel model) {
		for (Iterator i = changes.iterator(); i.hasNext();) {
			Change change = (Change) i.next();

			change.apply(model);
		}
	}

	/**
	 * refactoring that created this change
	 */
	public Refactoring getRefactoring() {
		return refactoring;
	}

	public List getChanges() {
		return changes;
	}

	/**
	 * Undo changes are gathered in reverse so later changes are reverted before the earlier ones
	 * they may depend on.
	 */
	public Change getUndoChange() {
		List undoChanges = new ArrayList();

		log.debug("changes: " + changes.size());

		log.debug("Getting undo change");

		// undo in reverse order
		for (ListIterator i = changes.listIterator(changes.size()); i
				.hasPrevious();) {
			Change change = (Change) i.previous();

			// A child may return null here (several changes do), and that null is stored in the
			// undo list.
			undoChanges.add(change.getUndoChange());
		}

		log.debug("undo changes: " + undoChanges.size());

		return new CompositeChange(refactoring, undoChanges);
	}

	public boolean isUndoable() {
		boolean undoable = true;

		// Stops at the first child that is not undoable; an empty composite counts as undoable.
		for (Iterator i = changes.iterator(); i.hasNext() && undoable;) {
			Change change = (Change) i.next();

			undoable = change.isUndoable();
		}
		return undoable;
	}

	public void setUndoable(boolean undoable) {
		throw new UnsupportedOperationException(
				"Composite changes cannot have their undoability changed");
	}

	/**
	 * Leaves refactoring null and keeps the default name.
	 */
	public CompositeChange() {
		changes = new ArrayList();
	}

	public CompositeChange(Refactoring refactoring, List changes) {
		// The refactoring's name becomes this change's name; without one (the undo of a composite
		// built with no arguments) the default name is kept.
		super(refactoring == null ? "Unnamed Change" : refactoring.getName());

		this.refactoring = refactoring;
		this.changes = changes;
	}
}
