// A replacement for the symbol table library's ASTManipulator, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.parser;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import antlr.ASTFactory;

import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.SymbolTable;
import net.sourceforge.transmogrify.symtab.printer.ASTPrintManager;
import net.sourceforge.transmogrify.symtab.printer.PrettyPrinter;

/**
 * Edits the trees of a symbol table, keeps the set of files changed and prints them back.
 */
public class ASTManipulator {
  protected SymbolTable table;
  protected QueryEngine query;
  protected SymTabAST root = new SymTabAST();
  protected ASTFactory factory = new ASTFactory();
  private ASTPrintManager printManager;
  private Set dirtyFiles = new LinkedHashSet();

  public ASTManipulator(ASTPrintManager printManager) {
    this.printManager = printManager;
    factory.setASTNodeType(SymTabAST.class.getName());
  }

  public void setup(SymbolTable table) {
    this.table = table;
    query = new QueryEngine(table);
    root = table.getTree();
  }

  public SymTabAST getTree() {
    return root;
  }

  /**
   * Marks the file of node as changed.
   */
  public void addDirtyFile(SymTabAST node) {
    if (node != null && node.getFile() != null) {
      dirtyFiles.add(node.getFile());
    }
  }

  /**
   * Prints each changed file through the print manager's writer.
   */
  protected void streamFiles() throws IOException {
    for (Iterator it = dirtyFiles.iterator(); it.hasNext();) {
      File file = (File) it.next();
      SymTabAST fileNode = getFileNode(file);
      if (fileNode != null) {
        Writer writer = printManager.getWriter(file);
        PrettyPrinter.print(fileNode, writer);
        writer.close();
      }
    }
    dirtyFiles.clear();
  }

  /**
   * @return the assignment of the variable defined at defNode: its initializer, or the first
   * assignment among its uses
   */
  protected SymTabAST getAssignment(SymTabAST defNode, Iterator uses) {
    SymTabAST result = defNode.getFirstChildOfType(76);
    while (result == null && uses.hasNext()) {
      SymTabAST use = ((Reference) uses.next()).getTreeNode();
      SymTabAST parent = use.getParent();
      if (parent != null && parent.getFirstChild() == use
          && (parent.getType() == 76 || (parent.getType() >= 94 && parent.getType() <= 104))) {
        result = parent;
      }
    }
    return result;
  }

  protected SymTabAST getLHS(SymTabAST expr) {
    return (SymTabAST) expr.getFirstChild();
  }

  protected SymTabAST getRHS(SymTabAST expr) {
    // The ASSIGN of a declaration holds only the value.
    SymTabAST first = (SymTabAST) expr.getFirstChild();
    return first.getNextSibling() == null ? first : (SymTabAST) first.getNextSibling();
  }

  protected void replaceNode(SymTabAST replaceMe, SymTabAST replaceWith) {
    clipAndReplaceNodes(replaceMe, replaceMe, replaceWith);
  }

  protected void removeNode(SymTabAST node) {
    SymTabAST parent = node.getParent();
    SymTabAST previous = previousOf(node);
    if (previous != null) {
      previous.setNextSibling(node.getNextSibling());
    } else if (parent != null) {
      parent.setFirstChild(node.getNextSibling());
    }
    addDirtyFile(parent);
    node.setNextSibling(null);
    node.setParent(null);
    node.setPreviousSibling(null);
  }

  /**
   * @return the expression or variable definition that holds node
   */
  protected SymTabAST findParentExpr(SymTabAST node) {
    return findParentExpr(node, null);
  }

  protected SymTabAST findParentExpr(SymTabAST node, SymTabAST endNode) {
    SymTabAST result = node.getParent();
    while (result != null && result != endNode && result.getType() != 28 && result.getType() != 10) {
      result = result.getParent();
    }
    return result;
  }

  /**
   * Appends child as the last child of parent.
   */
  protected void addChild(SymTabAST parent, SymTabAST child) {
    parent.addChild(child);
    addDirtyFile(parent);
  }

  /**
   * Inserts child in front of the children of parent.
   */
  protected void addFirstChild(SymTabAST parent, SymTabAST child) {
    child.setNextSibling(parent.getFirstChild());
    parent.addFirstChild(child);
    parent.getChildren();
    addDirtyFile(parent);
  }

  protected SymTabAST getFileNode(File file) {
    return ASTUtil.getFileNode(root, file);
  }

  /**
   * Replaces the siblings first to last by replacement.
   */
  protected void clipAndReplaceNodes(SymTabAST first, SymTabAST last, SymTabAST replacement) {
    SymTabAST parent = first.getParent();
    SymTabAST previous = previousOf(first);
    replacement.setNextSibling(last.getNextSibling());
    if (previous != null) {
      previous.setNextSibling(replacement);
    } else if (parent != null) {
      parent.setFirstChild(replacement);
    }
    if (parent != null) {
      parent.getChildren();
    }
    addDirtyFile(parent);
    last.setNextSibling(null);
  }

  /**
   * Adds an import of clazz to the file, after its package and imports.
   */
  protected void addImportToFile(File file, IClass clazz) {
    // an array type imports its element class; a primitive element, having no package, nothing
    String name = ((IDefinition) clazz).getQualifiedName().replace("[]", "");
    if (name.indexOf('.') < 0) {
      return;
    }
    SymTabAST fileNode = getFileNode(file);
    SymTabAST importNode = (SymTabAST) factory.create(30, "import");
    importNode.addChild(makeDotNode(name));
    SymTabAST after = null;
    for (Iterator it = fileNode.getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      if (child.getType() == 16 || child.getType() == 30) {
        after = child;
      }
    }
    importNode.setNextSibling(after == null ? fileNode.getFirstChild() : after.getNextSibling());
    if (after == null) {
      fileNode.setFirstChild(importNode);
    } else {
      after.setNextSibling(importNode);
    }
    fileNode.getChildren();
    setFile(importNode, file);
  }

  private void setFile(SymTabAST node, File file) {
    node.setFile(file);
    for (Iterator it = node.getChildren(); it.hasNext();) {
      setFile((SymTabAST) it.next(), file);
    }
  }

  /**
   * @return "a.b.c" as DOT(DOT(a, b), c)
   */
  protected SymTabAST makeDotNode(String name) {
    String[] parts = name.split("\\.");
    SymTabAST result = (SymTabAST) factory.create(55, parts[0]);
    for (int i = 1; i < parts.length; i++) {
      SymTabAST dot = (SymTabAST) factory.create(56, ".");
      dot.addChild(result);
      dot.addChild((SymTabAST) factory.create(55, parts[i]));
      result = dot;
    }
    return result;
  }

  private static SymTabAST previousOf(SymTabAST node) {
    if (node.getParent() != null) {
      node.getParent().getChildren();
    }
    return node.getPreviousSibling();
  }
}
