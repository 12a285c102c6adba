// A replacement for the symbol table library's tree node, written for this project from its callers.
package net.sourceforge.transmogrify.symtab.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import antlr.CommonAST;
import antlr.collections.AST;

import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.Scope;

/**
 * A tree node that knows its parent, previous sibling, file, position, the definition it
 * resolves to and the scope it sits in. Lines and columns count from 1; 0 means no position.
 */
public class SymTabAST extends CommonAST {
  private SymTabAST parent;
  private SymTabAST previousSibling;
  private File file;
  private int line;
  private int column;
  private IDefinition definition;
  private Scope scope;
  private List comments = new ArrayList();

  public SymTabAST() {
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public void setLine(int line) {
    this.line = line;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public IDefinition getDefinition() {
    return definition;
  }

  public void setDefinition(IDefinition definition) {
    this.definition = definition;
  }

  public Scope getScope() {
    return scope;
  }

  public void setScope(Scope scope) {
    this.scope = scope;
  }

  /**
   * The source comments kept with this node, as written, printed before it (before the end of
   * the block or file for a closing brace or a file node). A live list; deepClone copies none.
   */
  public List getComments() {
    return comments;
  }

  public SymTabAST getParent() {
    return parent;
  }

  public void setParent(SymTabAST parent) {
    this.parent = parent;
  }

  public SymTabAST getPreviousSibling() {
    return previousSibling;
  }

  public void setPreviousSibling(SymTabAST previousSibling) {
    this.previousSibling = previousSibling;
  }

  /**
   * The direct children in order. Walking them also mends their parent and back links, which
   * callers that link with setFirstChild and setNextSibling leave to be set.
   */
  public Iterator getChildren() {
    List children = new ArrayList();
    SymTabAST previous = null;
    for (SymTabAST child = (SymTabAST) getFirstChild(); child != null;
        child = (SymTabAST) child.getNextSibling()) {
      child.parent = this;
      child.previousSibling = previous;
      children.add(child);
      previous = child;
    }
    return children.iterator();
  }

  /**
   * @return the first direct child of that token type, or null
   */
  public SymTabAST getFirstChildOfType(int type) {
    for (Iterator it = getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      if (child.getType() == type) {
        return child;
      }
    }
    return null;
  }

  /**
   * Makes node (with the siblings it carries) the first child, replacing the first-child link.
   */
  public void addFirstChild(SymTabAST node) {
    setFirstChild(node);
    if (node != null) {
      node.parent = this;
      node.previousSibling = null;
    }
  }

  public void addChild(AST node) {
    super.addChild(node);
    if (node != null) {
      getChildren();
    }
  }

  /**
   * Inserts node in front of this node among its parent's children.
   */
  public void prepend(SymTabAST node) {
    SymTabAST previous = previousSibling;
    if (previous == null && parent != null && parent.getFirstChild() != this) {
      parent.getChildren();
      previous = previousSibling;
    }
    node.setNextSibling(this);
    node.parent = parent;
    node.previousSibling = previous;
    if (previous != null) {
      previous.setNextSibling(node);
    } else if (parent != null) {
      parent.setFirstChild(node);
    }
    previousSibling = node;
  }

  /**
   * A copy of this node and its subtree, without the next siblings.
   */
  public SymTabAST deepClone() {
    SymTabAST copy = copyNode();
    for (Iterator it = getChildren(); it.hasNext();) {
      SymTabAST child = ((SymTabAST) it.next()).deepClone();
      copy.addChild(child);
    }
    return copy;
  }

  private SymTabAST copyNode() {
    SymTabAST copy = new SymTabAST();
    copy.initialize(getType(), getText());
    copy.file = file;
    copy.line = line;
    copy.column = column;
    copy.definition = definition;
    copy.scope = scope;
    return copy;
  }

  /**
   * @return the innermost node below this one whose extent holds the position past its start, or
   * null: at the start of a statement, the block holding the statement
   */
  public SymTabAST getEnclosingNode(int line, int column) {
    return getNodeAt(line, column, false);
  }

  /**
   * @return the innermost node below this one whose extent holds the position, or null
   */
  public SymTabAST getNodeAt(int line, int column) {
    return getNodeAt(line, column, true);
  }

  private SymTabAST getNodeAt(int line, int column, boolean atStart) {
    for (Iterator it = getChildren(); it.hasNext();) {
      SymTabAST child = (SymTabAST) it.next();
      if (child.encloses(line, column, atStart)) {
        SymTabAST inner = child.getNodeAt(line, column, atStart);
        return inner != null ? inner : child;
      }
    }
    return null;
  }

  private boolean encloses(int line, int column, boolean atStart) {
    int[] extent = { Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0 };
    extend(extent);
    return extent[0] != Integer.MAX_VALUE
        && (line > extent[0] || (line == extent[0] && (column > extent[1] || atStart && column == extent[1])))
        && (line < extent[2] || (line == extent[2] && column < extent[3]));
  }

  /**
   * Widens {startLine, startColumn, endLine, endColumn} to the tokens of this subtree.
   */
  private void extend(int[] extent) {
    if (line > 0) {
      if (line < extent[0] || (line == extent[0] && column < extent[1])) {
        extent[0] = line;
        extent[1] = column;
      }
      // An imaginary node's text (MODIFIERS, TYPE, ...) is not in the source: it covers no column.
      boolean imaginary = getType() >= JavaRecognizer.BLOCK && getType() <= JavaRecognizer.EMPTY_STAT;
      int end = column + (imaginary ? 0 : Math.max(1, getText() == null ? 1 : getText().length()));
      if (line > extent[2] || (line == extent[2] && end > extent[3])) {
        extent[2] = line;
        extent[3] = end;
      }
    }
    for (AST child = getFirstChild(); child != null; child = child.getNextSibling()) {
      ((SymTabAST) child).extend(extent);
    }
  }

  public String toString() {
    return getText() + "[" + getType() + "] " + (file == null ? "" : file.getName()) + ":" + line + ":" + column;
  }
}
