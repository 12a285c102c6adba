// A replacement for the symbol table library's Scope, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * A definition that holds others: its variables and classes by name. A name it does not hold is
 * looked up in the enclosing scope.
 */
public abstract class Scope extends Definition {
  protected Map variables = new LinkedHashMap();
  protected Map classes = new LinkedHashMap();

  public Scope(String name, Scope parent, SymTabAST node) {
    super(name, parent, node);
  }

  public void addDefinition(VariableDef variable) {
    variables.put(variable.getName(), variable);
  }

  public void addDefinition(ClassDef clazz) {
    classes.put(clazz.getName(), clazz);
  }

  /**
   * @return the class of that name seen from this scope, or null
   */
  public IClass getClassDefinition(String name) {
    IClass result = (IClass) classes.get(name);
    if (result == null && getParentScope() != null) {
      result = getParentScope().getClassDefinition(name);
    }
    return result;
  }
}
