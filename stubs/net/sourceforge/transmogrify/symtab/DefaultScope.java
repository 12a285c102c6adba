// A replacement for the symbol table library's DefaultScope, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

public class DefaultScope extends Scope {
  public DefaultScope(String name, Scope parent, SymTabAST node) {
    super(name, parent, node);
  }

  /**
   * @return the variable of that name defined in this scope, or null
   */
  public IVariable getVariableDefinition(String name) {
    return (IVariable) variables.get(name);
  }
}
