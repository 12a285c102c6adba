/*
 * Rewrites the access keyword of one class member in the syntax tree and can produce its own
 * inverse. apply resolves the member through the model's pattern matcher and finds the private,
 * public or protected token among its MODIFIERS children. It then inserts, removes or replaces
 * that token, recording the keyword it found in oldVisibility. getUndoChange builds a new change
 * from that recorded value, so it reflects the member's real state only after apply has run.
 */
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
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.util.Logger;

public class VisibilityChange extends Change {
	public static Logger log = new Logger(VisibilityChange.class);
	
    protected ClassMemberPattern memberPattern;
	/**
	 * The constructor overwrites this PRIVATE default, and a null value passed there makes apply
	 * delete the keyword.
	 */
	protected Modifier newVisibility = Modifier.PRIVATE;
    /**
     * apply sets this to the keyword it found, or to null when there was none; before apply runs
     * it stays PRIVATE, so an undo built then would set private.
     */
    protected Modifier oldVisibility  = Modifier.PRIVATE;
    
    public VisibilityChange(ClassMemberPattern memberPattern,
    		Modifier newVisibility) {
        this.memberPattern = memberPattern;
        this.newVisibility = newVisibility;
        name = "change visibility of field " + memberPattern;
    }
    public void apply(CodeModel model) {
        CodeManipulator manipulator = model.getManipulator();
        CodeAnalyser codeAnalyser = model.getCodeAnalyser();
        CodeMaker codeMaker = model.getCodeMaker();
        Definition definition = model.getPatternMatcher()
        		.getVariableDef(memberPattern);
        log.debug("applying visibility change for method " + name);
        
        // the MODIFIERS node of the member
        SymTabAST modifiers = 
        	definition.getTreeNode().getFirstChildOfType(JavaRecognizer.MODIFIERS);
        if(modifiers != null) {
        	SymTabAST visibility = getVisibilityNode(modifiers);
        	// A member with no access keyword gets the new one in front of its other modifiers;
        	// its undo (a null visibility) takes the keyword away again.
        	if(visibility == null) {
        		oldVisibility = null;
        		manipulator.addFirstChild(modifiers, codeMaker.makeModifier(newVisibility));
        		return;
        	}
        	// Recorded before any edit, so the undo change can put the same keyword back.
        	oldVisibility = codeAnalyser.getVisibility(visibility);
        	// A null target deletes the keyword instead of replacing it.
        	if(newVisibility == null) {
        		manipulator.removeNode(visibility);
        		return;
        	}
        	SymTabAST newModifier = codeMaker.makeModifier(newVisibility);
        	manipulator.replaceNode(visibility, newModifier);
        }
        else {
        	log.error("couldn't find modifiers node");
        }
    }
    public Change getUndoChange() {
        return new VisibilityChange(memberPattern, oldVisibility);
    }
    
    /**
     * Returns the first access-keyword child of the modifiers node, or null if there is none;
     * modifiers such as static or final are passed over.
     */
    private final SymTabAST getVisibilityNode(SymTabAST modifiersNode) {
    	Iterator children = modifiersNode.getChildren();
    	while (children.hasNext()) {
    		SymTabAST child = (SymTabAST) children.next();
    		// token types of the visibility keywords
    		switch (child.getType()) {
	    		case JavaRecognizer.LITERAL_private:
	    		case JavaRecognizer.LITERAL_public:
	    		case JavaRecognizer.LITERAL_protected:
	    			return child;
	    	}
    	}
    	return null;
    }
}
