// A replacement for the symbol table library's QueryEngine, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.ArrayList;
import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.parser.ASTUtil;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * Answers what a source position refers to.
 */
public class QueryEngine {
  private SymbolTable table;

  public QueryEngine(SymbolTable table) {
    this.table = table;
  }

  /**
   * @return the definition of the name at that position, or null
   */
  public IDefinition getDefinition(Occurrence occurrence) {
    SymTabAST fileNode = ASTUtil.getFileNode(table.getTree(), occurrence.getFile());
    SymTabAST node = fileNode == null ? null
        : fileNode.getNodeAt(occurrence.getLine(), occurrence.getColumn());
    return node == null ? null : node.getDefinition();
  }

  /**
   * @return the References to the definition at that position
   */
  public Iterator getReferences(Occurrence occurrence) {
    IDefinition definition = getDefinition(occurrence);
    return definition == null ? new ArrayList().iterator() : definition.getReferences();
  }
}
