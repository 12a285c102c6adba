/*
 * A history tree node that holds one Change and a link to the node it was added under, with its
 * children list taken from HistoryNode; toString shows the change's name.
 */
package org.ralrovo.tool;

import org.ralrovo.refactoring.change.Change;

public class ChangeNode extends HistoryNode {
    protected HistoryNode parent;
    protected Change change;

    public Change getChange() {
        return change;
    }

    public HistoryNode getParent() {
        return parent;
    }

    public String toString() {
        return change.getName();
    }

    /** Constructor */
    public ChangeNode(Change change, HistoryNode parent) {
        super();
        this.parent = parent;
        this.change = change;
    }

}
