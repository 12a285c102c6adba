// A replacement for the symbol table library's IDefinition, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.Iterator;

/**
 * Something a name can refer to.
 */
public interface IDefinition {
  String getName();

  String getQualifiedName();

  /**
   * @return the References to this definition
   */
  Iterator getReferences();
}
