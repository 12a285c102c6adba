// A replacement for the symbol table library's Reference, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * A use of a name: its node, which knows the definition it refers to.
 */
public class Reference {
  private SymTabAST node;

  public Reference(SymTabAST node) {
    this.node = node;
  }

  public SymTabAST getTreeNode() {
    return node;
  }

  public IDefinition getDefinition() {
    return node.getDefinition();
  }

  public Occurrence getOccurrence() {
    return new Occurrence(node);
  }

  public String toString() {
    return "Reference[" + node + "]";
  }
}
