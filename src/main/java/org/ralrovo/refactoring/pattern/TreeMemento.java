package org.ralrovo.refactoring.pattern;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * For storing a reference to a node in an AST.
 * We can now inspect the AST node, including all its
 * children.
 */
public class TreeMemento {

    public SymTabAST getTreeNode() {
	return node;
    }

    /**
     * Holds the node reference itself, so changes to the tree show through getTreeNode.
     */
    public TreeMemento(SymTabAST node) {
	this.node = node;
    }

    protected SymTabAST node;
}
