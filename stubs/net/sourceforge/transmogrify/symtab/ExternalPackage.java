// A replacement for the symbol table library's ExternalPackage, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

/**
 * A package from outside the sources, with its parent package.
 */
public class ExternalPackage {
  private String name;
  private ExternalPackage parent;

  public ExternalPackage(String name, ExternalPackage parent) {
    this.name = name;
    this.parent = parent;
  }

  public String toString() {
    return name;
  }
}
