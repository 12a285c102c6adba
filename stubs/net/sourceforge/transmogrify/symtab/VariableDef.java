// A replacement for the symbol table library's VariableDef, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * A field, parameter or local variable.
 */
public class VariableDef extends Definition implements IVariable {
  private IClass type;

  public VariableDef(String name, Scope parent, SymTabAST node) {
    super(name, parent, node);
  }

  public IClass getType() {
    return type;
  }

  void setType(IClass type) {
    this.type = type;
  }
}
