// A replacement for the symbol table library's BaseScope, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The root scope: the packages, and classes by qualified name, from the sources or from the
 * class path.
 */
public class BaseScope extends DefaultScope {
  private Map packages = new LinkedHashMap();

  public BaseScope() {
    super("", null, null);
  }

  /**
   * @return the source package of that name, or null
   */
  public IDefinition getPackageDefinition(String name) {
    return (IDefinition) packages.get(name);
  }

  PackageDef makePackage(String name) {
    PackageDef result = (PackageDef) packages.get(name);
    if (result == null) {
      result = new PackageDef(name, this);
      packages.put(name, result);
    }
    return result;
  }

  /**
   * Looks up a qualified name in the source packages, then a qualified or java.lang name on the
   * class path.
   */
  public IClass getClassDefinition(String name) {
    int dot = name.lastIndexOf('.');
    PackageDef packageDef = (PackageDef) packages.get(dot < 0 ? "" : name.substring(0, dot));
    IClass result = packageDef == null ? null : packageDef.getClass(name.substring(dot + 1));
    if (result == null) {
      result = externalClass(name);
    }
    if (result == null && dot < 0) {
      result = externalClass("java.lang." + name);
    }
    return result;
  }

  private static IClass externalClass(String name) {
    try {
      return new ExternalClass(Class.forName(name, false, BaseScope.class.getClassLoader()));
    } catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }
}
