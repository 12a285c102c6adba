/*
 * Removes a single syntax tree node and keeps enough to put it back. apply records the enclosing
 * expression found by findParentExpr before removing the node, and the undo AddNodeChange
 * reinserts the same node under that parent.
 */
package org.ralrovo.refactoring.change;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class RemoveNodeChange extends Change {
    public static Logger log = new Logger(RemoveNodeChange.class);

    protected SymTabAST node;
    protected SymTabAST parent;

    public void apply(CodeModel model) {
        CodeManipulator codeManipulator = model.getManipulator();
        
        parent = codeManipulator.findParentExpr(node);
        
        log.debug("Removing node");
        codeManipulator.removeNode(node);
    }
    
    public Change getUndoChange() {
        Change undoChange = new AddNodeChange(node, parent);
        return undoChange;
    }

    public RemoveNodeChange(SymTabAST node) {
        this.node = node;
    }
        
}
