/*
 * Keeps applied changes as a tree under one root HistoryNode. Each added change becomes a
 * top-level ChangeNode, and its sub-changes are mirrored beneath it recursively. Removal finds a
 * node anywhere in the tree by equals, clears its whole subtree and detaches it from its parent.
 * subsequentChangeIsNotUndoable scans only the top-level nodes, newest first, to tell whether a
 * non-undoable change was recorded after a given one.
 */
package org.ralrovo.tool;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.ralrovo.refactoring.change.Change;
import org.ralrovo.util.Logger;

public class ChangeHistory {
    protected HistoryNode rootNode;

    public void addChange(Change c) {
        addSubChange(c, rootNode);
    }

    public void removeChange(Change c) {
        ChangeNode node = findNode(c);

        if (node == null) return;
        deleteNode(node);
        rootNode.removeChild(node);
    }

    /**
     * Walks the top-level changes from the last one added back to the first, comparing by
     * identity, and returns true only when it meets a non-undoable change before the given one.
     * Example: with history A, B (not undoable), C, asking about A passes C, stops at B and
     * returns true, while asking about C returns false at once. The identity test comes first, so
     * the given change's own undoability never counts. A change that is not at top level gives
     * false unless a non-undoable change stops the scan first.
     */
    public boolean subsequentChangeIsNotUndoable(Change change) {
        boolean shouldFinish = false;
        List children = rootNode.getChildren();
        ListIterator iter = children.listIterator(children.size());

        while(iter.hasPrevious() && !shouldFinish) {
            ChangeNode next = (ChangeNode)iter.previous();
            if (next.getChange() == change) return false;
            shouldFinish = !next.getChange().isUndoable();
        }
        return shouldFinish;
    }

    protected void addSubChange(Change c, HistoryNode parent) {
        ChangeNode node = new ChangeNode(c, parent);
        parent.addChild(node);
        Iterator iter = c.getChanges().iterator();
        while(iter.hasNext()) addSubChange((Change)iter.next(), node);
    }

    protected ChangeNode findNode(Change change) {
        Iterator iter = rootNode.getChildren().iterator();
        ChangeNode node = null;

        while(iter.hasNext()) {
            ChangeNode next = (ChangeNode)iter.next();
            node = findNode(change, next);
            if (node != null) break;
        }
        return node;
    }

    protected ChangeNode findNode(Change change, ChangeNode node) {
        if (node.getChange().equals(change)) return node;
        Iterator iter = node.getChildren().iterator();
        ChangeNode foundNode = null;

        while(iter.hasNext()) {
            ChangeNode next = (ChangeNode)iter.next();
            foundNode = findNode(change, next);
            if (foundNode != null) break;
        }
        return foundNode;
    }

    protected void deleteNode(HistoryNode node) {
        deleteChildren(node);
        HistoryNode parent = node.getParent();
        if (parent != null)
            parent.removeChild((ChangeNode)node);
    }

    protected void deleteChildren(HistoryNode node) {
        List children = node.getChildren();
        Iterator iter = children.iterator();

        while(iter.hasNext()) {
            deleteChildren((HistoryNode)iter.next());
        }
        children.clear();
    }

    /** Constructor */
    public ChangeHistory() {
        rootNode = new HistoryNode();
    }

    private static Logger log = new Logger(ChangeHistory.class);
}
