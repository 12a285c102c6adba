/*
 * Removes a class member, resolved as a variable definition through a ClassMemberPattern, while
 * recording what is needed to put it back. apply captures the member's modifiers, a TreeMemento of
 * its initialisation and its comments before removing its tree node. getUndoChange feeds those
 * saved values into an AddClassMemberChange, so the undo change is only meaningful after apply has
 * run.
 */
package org.ralrovo.refactoring.change;

import java.util.List;
import java.util.Set;

import net.sourceforge.transmogrify.symtab.Definition;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.TreeMemento;
import org.ralrovo.util.Logger;

public class RemoveClassMemberChange extends Change {
	public static Logger log = new Logger(RemoveClassMemberChange.class);

	protected ClassMemberPattern memberPattern;
	protected TreeMemento initialisationCode;
	protected Set modifiers;
	protected List comments;

	public RemoveClassMemberChange(ClassMemberPattern classMemberPattern) {
		this.memberPattern = classMemberPattern;
		name = "Remove class member " + classMemberPattern.getMemberName();
	}

	public void apply(CodeModel model) {
		CodeManipulator codeManipulator = model.getManipulator();
		PatternMatcher patternMatcher = model.getPatternMatcher();
		CodeAnalyser codeAnalyser = model.getCodeAnalyser();

		Definition memberDef = patternMatcher.getVariableDef(memberPattern);
		memberDef.getTreeNode().getParent().getParent();
		// Modifiers, initialisation and comments are all read before removeNode, because they come
		// from the node that is about to leave the tree.
		modifiers = codeAnalyser.getModifiers(memberDef.getTreeNode());
		log.debug("Removing class member");
		initialisationCode = new TreeMemento(codeAnalyser
				.getInitialisation(memberDef.getTreeNode()));
		comments = memberDef.getTreeNode().getComments();
		codeManipulator.removeNode(memberDef.getTreeNode());
	}

	public Change getUndoChange() {
		AddClassMemberChange undoChange = new AddClassMemberChange(memberPattern,
				initialisationCode, modifiers);
		undoChange.setComments(comments);
		return undoChange;
	}
}
