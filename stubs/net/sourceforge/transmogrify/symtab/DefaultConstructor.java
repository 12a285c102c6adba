// A replacement for the symbol table library's DefaultConstructor, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

/**
 * The implicit no-argument constructor of a class that declares none.
 */
public class DefaultConstructor extends MethodDef {
  public DefaultConstructor(ClassDef clazz) {
    super(clazz.getName(), clazz, clazz.getTreeNode());
  }
}
