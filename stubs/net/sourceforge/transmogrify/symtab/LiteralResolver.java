// A replacement for the symbol table library's LiteralResolver, written for this project from its callers.
package net.sourceforge.transmogrify.symtab;

import java.util.Arrays;
import java.util.List;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

/**
 * The primitive types and their keyword nodes, and a lookup of definitions by qualified name in
 * the table made last.
 */
public class LiteralResolver {
  /** The primitive keywords, in token type order from void (46) to double (54). */
  private static final List KEYWORDS = Arrays.asList(new String[] {
    "void", "boolean", "byte", "char", "short", "int", "float", "long", "double" });
  private static final Class[] CLASSES = {
    void.class, boolean.class, byte.class, char.class, short.class, int.class, float.class, long.class, double.class };
  private static final int VOID = 46;

  private static SymbolTable table;

  static void setTable(SymbolTable current) {
    table = current;
  }

  /**
   * @return the keyword node, such as int, of a primitive type
   */
  public static SymTabAST getASTNode(IClass primitive) {
    SymTabAST result = new SymTabAST();
    result.initialize(VOID + KEYWORDS.indexOf(primitive.getName()), primitive.getName());
    return result;
  }

  /**
   * @return the source definition of that qualified class name in the current table, or null
   */
  public static IDefinition getDefinition(String qualifiedName) {
    IClass result = table == null ? null : table.getBaseScope().getClassDefinition(qualifiedName);
    return result instanceof Definition ? (IDefinition) result : null;
  }

  static boolean isPrimitive(int tokenType) {
    return tokenType >= VOID && tokenType < VOID + KEYWORDS.size();
  }

  static IClass getPrimitive(String keyword) {
    return new ExternalClass(CLASSES[KEYWORDS.indexOf(keyword)]);
  }
}
