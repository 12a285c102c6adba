package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.util.Logger;

/**
 * Changes the visibility modifier of a method
 * 
 */
public class MethodVisibilityChange extends Change {
	public static Logger log = new Logger(MethodVisibilityChange.class);

	protected MethodPattern methodPattern;

	protected Modifier newVisibility = Modifier.PRIVATE;

	/**
	 * Stays PRIVATE unless apply finds a modifiers node, so undo before or after a failed apply
	 * restores PRIVATE.
	 */
	protected Modifier oldVisibility = Modifier.PRIVATE;

	public void apply(CodeModel model) {
		CodeManipulator manipulator = model.getManipulator();
		CodeAnalyser analyser = model.getCodeAnalyser();
		CodeMaker maker = model.getCodeMaker();
		PatternMatcher matcher= model.getPatternMatcher();

		Definition methodDef = matcher.getMethodDef(methodPattern);

		log
				.debug("applying visibility change for method "
						+ methodDef.getName());

		// the method node we want to change
		SymTabAST methodNode = methodDef.getTreeNode();

		CodeAnalyser.printTree(methodNode);

		// the modifiers of the method
		SymTabAST modifiersNode = methodNode
				.getFirstChildOfType(JavaRecognizer.MODIFIERS);

		// Without a modifiers node nothing changes and the old visibility is left unchanged.
		if (modifiersNode != null) {
			// the actual visiblity keyword node
			SymTabAST visibilityKeywordNode = getVisibilityNode(modifiersNode);

			// store the old visiblity; null when there is no access keyword
			oldVisibility = visibilityKeywordNode == null ? null : analyser.getVisibility(visibilityKeywordNode);

			// a null new visibility (the undo of adding a keyword) removes the keyword
			if (newVisibility == null) {
				manipulator.removeNode(visibilityKeywordNode);
			// without an access keyword the new one goes in front of the other modifiers
			} else if (visibilityKeywordNode == null) {
				manipulator.addFirstChild(modifiersNode, maker.makeModifier(newVisibility));
			} else {
				// replace the node
				manipulator.replaceNode(visibilityKeywordNode, maker.makeModifier(newVisibility));
			}
		} else
			log.error("couldn't find modifiers node");
	}

	public Change getUndoChange() {
		return new MethodVisibilityChange(methodPattern, oldVisibility);
	}

	/**
	 * Returns the visibility modifier node. Assumes that there is only one such
	 * node
	 * 
	 * @param node
	 *            MODIFIERS node
	 * @return null if no visibility modifier could be found
	 */
	private final SymTabAST getVisibilityNode(SymTabAST node) {
		for (Iterator i = node.getChildren(); i.hasNext();) {
			SymTabAST childNode = (SymTabAST) i.next();

			if (childNode.getType() == JavaRecognizer.LITERAL_public
					|| childNode.getType() == JavaRecognizer.LITERAL_private
					|| childNode.getType() == JavaRecognizer.LITERAL_protected)
				return childNode;
		}
		return null;
	}

	public MethodVisibilityChange(MethodPattern methodPattern,
			Modifier newVisibility) {
		this.methodPattern = methodPattern;
		this.newVisibility = newVisibility;
		name = "change visibility of method " + methodPattern.getMethodName();
	}
}
