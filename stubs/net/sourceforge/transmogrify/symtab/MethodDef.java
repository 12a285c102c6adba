// A replacement for the symbol table library's MethodDef, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * A method or constructor; its parameters and locals are its variables.
 */
public class MethodDef extends DefaultScope implements IMethod {
  private IClass type;
  private List parameterTypes = new ArrayList();

  public MethodDef(String name, Definition parent, SymTabAST node) {
    super(name, (Scope) parent, node);
  }

  /**
   * @return the return type, null for void and constructors
   */
  public IClass getType() {
    return type;
  }

  void setType(IClass type) {
    this.type = type;
  }

  void addParameterType(IClass parameterType) {
    parameterTypes.add(parameterType);
  }

  public ISignature getSignature() {
    return new MethodSignature((IClass[]) parameterTypes.toArray(new IClass[parameterTypes.size()]));
  }
}
