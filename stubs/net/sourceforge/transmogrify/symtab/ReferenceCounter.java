// A replacement for the symbol table library's ReferenceCounter, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Counts the name nodes of a table that were resolved and that were not.
 */
public class ReferenceCounter {
  private SymbolTable table;

  public ReferenceCounter(SymbolTable table) {
    this.table = table;
  }

  public int numberOfReferences() {
    return numberOfResolvedReferences() + numberOfUnresolvedReferences();
  }

  public int numberOfResolvedReferences() {
    return table == null ? 0 : table.resolved.size();
  }

  public int numberOfUnresolvedReferences() {
    return table == null ? 0 : table.unresolved.size();
  }

  /**
   * @return the unresolved SymTabAST nodes
   */
  public Iterator getUnresolvedReferences() {
    return table == null ? new ArrayList().iterator() : new ArrayList(table.unresolved).iterator();
  }
}
