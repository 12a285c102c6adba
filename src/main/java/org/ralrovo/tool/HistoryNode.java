package org.ralrovo.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * A history tree node with a list of ChangeNode children. Used on its own it serves as the root,
 * so it reports no parent and displays as "Change History".
 */
public class HistoryNode {
    protected List children;

    public List getChildren() {
        return children;
    }

    public void addChild(ChangeNode node) {
        children.add(node);
    }

    public void removeChild(ChangeNode child) {
        children.remove(child);
    }

    public HistoryNode getParent() {
        return null;
    }

    public String toString() {
        return "Change History";
    }

    /** Constructor */
    public HistoryNode() {
        super();
        children = new ArrayList();
    }

}
