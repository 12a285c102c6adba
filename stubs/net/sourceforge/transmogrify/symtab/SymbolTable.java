// A replacement for the symbol table library's SymbolTable, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * The definitions made from a tree: the base scope, the default package of each directory, and
 * the name nodes that were and were not resolved.
 */
public class SymbolTable {
  private SymTabAST tree;
  private BaseScope baseScope = new BaseScope();
  private Map directoryPackages = new HashMap();
  List resolved = new ArrayList();
  List unresolved = new ArrayList();

  SymbolTable(SymTabAST tree) {
    this.tree = tree;
  }

  public SymTabAST getTree() {
    return tree;
  }

  public BaseScope getBaseScope() {
    return baseScope;
  }

  /**
   * @return the default package of the source files in that directory
   */
  public PackageDef getPackage(String directory) {
    PackageDef result = (PackageDef) directoryPackages.get(directory);
    if (result == null) {
      result = new PackageDef("", baseScope);
      directoryPackages.put(directory, result);
    }
    return result;
  }
}
