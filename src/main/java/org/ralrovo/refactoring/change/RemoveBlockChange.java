/*
 * Cuts a run of sibling nodes out of a syntax tree, from start up to but not including
 * nextSibling, by relinking the tree around them. apply joins nextSibling directly to the node
 * before start, or to the parent's first-child slot, so everything in between leaves the tree in
 * one step. The change cannot be undone.
 */
package org.ralrovo.refactoring.change;

import net.sourceforge.transmogrify.symtab.parser.ASTManipulator;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class RemoveBlockChange extends Change {
    public static Logger log = new Logger(RemoveBlockChange.class); 
    
    protected SymTabAST start;
    protected SymTabAST nextSibling;
    protected SymTabAST lastNode;
    
    public void apply(CodeModel model) {
        ASTManipulator astManipulator = model.getManipulator();
 
        log.debug("applying...");
        log.debug("start: " + start + ", " + nextSibling);
        
            // nextSibling is dereferenced unconditionally below, so it must be non-null, and start
            // must have a parent when it is the first child.
            SymTabAST previous = start.getPreviousSibling();
            if (previous == null) {
                // Handle removing the first child.
                start.getParent().addFirstChild(nextSibling);
            } else {
                previous.setNextSibling(nextSibling);
            }
            
            nextSibling.setParent(start.getParent());
            nextSibling.setPreviousSibling(previous);
            // Clearing start's back links detaches the removed run, while the nodes after start
            // keep their own links up to nextSibling.
            start.setPreviousSibling(null);
            start.setParent(null);
            
        astManipulator.addDirtyFile(start);
    }

    public Change getUndoChange() {
        return null;
    }

    /**
     * @param start - the start of the block
     * @param nextSibling - the node that is the successor of the block
     */
    public RemoveBlockChange(SymTabAST start, SymTabAST nextSibling) {
        this.start = start;
        this.nextSibling = nextSibling;
        name = "Remove block";
        undoable = false;   //TODO support undo.
    }
}
