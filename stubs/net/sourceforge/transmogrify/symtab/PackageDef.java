// A replacement for the symbol table library's PackageDef, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

/**
 * A source package and its classes. The default package of a directory has the name "".
 */
public class PackageDef extends DefaultScope {
  public PackageDef(String name, Scope parent) {
    super(name, parent, null);
  }

  /**
   * @return the class of that simple name in this package, or null
   */
  public IClass getClass(String name) {
    return (IClass) classes.get(name);
  }
}
