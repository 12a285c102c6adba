// A replacement for the symbol table library's MethodSignature, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.Arrays;
import java.util.Vector;

/**
 * A method signature: its parameter types, compared by value.
 */
public class MethodSignature implements ISignature {
  private IClass[] parameters;

  public MethodSignature(IClass[] parameters) {
    this.parameters = parameters;
  }

  public MethodSignature(Vector parameters) {
    this((IClass[]) parameters.toArray(new IClass[parameters.size()]));
  }

  public boolean equals(Object other) {
    return other instanceof MethodSignature
        && Arrays.equals(parameters, ((MethodSignature) other).parameters);
  }

  public int hashCode() {
    return Arrays.hashCode(parameters);
  }

  public String toString() {
    StringBuffer result = new StringBuffer("(");
    for (int i = 0; i < parameters.length; i++) {
      result.append(i > 0 ? ", " : "").append(parameters[i] == null ? "?" : parameters[i].getName());
    }
    return result.append(")").toString();
  }
}
