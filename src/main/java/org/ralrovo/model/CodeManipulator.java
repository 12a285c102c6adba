package org.ralrovo.model;

import antlr.ASTFactory;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.BaseScope;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.SymbolTable;
import net.sourceforge.transmogrify.symtab.parser.ASTManipulator;
import net.sourceforge.transmogrify.symtab.parser.ASTUtil;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;
import net.sourceforge.transmogrify.symtab.printer.ASTPrintManager;
import net.sourceforge.transmogrify.symtab.printer.FilePrintManager;

import org.ralrovo.util.Logger;
import org.ralrovo.util.TextUtils;

/**
 * This class provides a layer of functionality above that of ASTManipulator.
 * It adds code writing and manipulation methods
 * that increase the power level of the class. For helper methods that
 * facilitate creating parts of classes, see the CodeMaker class (which is
 * used by an instance of this class).
 *
 */
public class CodeManipulator extends ASTManipulator {
    private static Logger log = new Logger(CodeManipulator.class);

    public CodeManipulator() {
        this(new FilePrintManager());
    }

    public CodeManipulator(ASTPrintManager printManager) {
        super(printManager);
    }

    public void print() throws IOException {
        super.streamFiles();
    }

    public SymbolTable getTable() {
        return super.table;
    }


    public BaseScope getBaseScope() {
        return super.table.getBaseScope();
    }

    public QueryEngine getQueryEngine() {
        return super.query;
    }

    /**
     * These are public pass-throughs to the ASTManipulator methods of the same names, used by
     * CodeMaker and other callers.
     */
    public SymTabAST getAssignment(SymTabAST expr, Iterator uses) { return super.getAssignment(expr, uses); }

    public SymTabAST getLHS(SymTabAST expr) { return super.getLHS(expr); }

    public SymTabAST getRHS(SymTabAST expr) { return super.getRHS(expr); }

    public void replaceNode(SymTabAST replaceMe, SymTabAST replaceWith) {
        super.replaceNode(replaceMe, replaceWith);
    }

    public void removeNode(SymTabAST node) {
        super.removeNode(node);
    }

    public SymTabAST findParentExpr(SymTabAST startNode) { return super.findParentExpr(startNode); }

    public SymTabAST findParentExpr(SymTabAST startNode, SymTabAST endNode) { return super.findParentExpr(startNode, endNode); }

    public void addChild(SymTabAST parent, SymTabAST child) {
        super.addChild(parent, child);
    }

    public void addFirstChild(SymTabAST parent, SymTabAST child) {
        super.addFirstChild(parent, child);
    }

    public SymTabAST getFileNode(File file) {
        return super.getFileNode(file);
    }

    public ASTFactory getASTFactory() {
        return super.factory;
    }

    public void clipAndReplaceNodes(SymTabAST firstNode, SymTabAST lastNode, SymTabAST replaceNode) {
        super.clipAndReplaceNodes(firstNode, lastNode, replaceNode);
    }

    public void addImportToFile(File file, IClass clazz) {
        // The file is marked dirty after the import is added so that printing writes it out again.
        super.addImportToFile(file, clazz);
        super.addDirtyFile(getFileNode(file));
    }

    public void addImportToFile(SymTabAST parent, String importString) {
        // a package definition node is skipped in favour of its next sibling
        if (parent.getType() == JavaRecognizer.PACKAGE_DEF) {
            parent = (SymTabAST) parent.getNextSibling();
        }
        // The import goes in front of the parent node. The file is then marked dirty.
        parent.prepend(makeImportClassNode(importString));
        super.addDirtyFile(parent);
    }

    protected SymTabAST makeImportClassNode(String qualifiedImport) {
        // A separate factory is set to create SymTabAST nodes so the cast below holds.
        ASTFactory factoryLocal = new ASTFactory();
        factoryLocal.setASTNodeType(SymTabAST.class.getName());
        SymTabAST importNode = (SymTabAST) factoryLocal.create(JavaRecognizer.IMPORT, "import");
        importNode.setFirstChild(makeQualifiedClassNameNode(qualifiedImport));

        return importNode;
    }

    protected SymTabAST makeQualifiedClassNameNode(String name) {
        return super.makeDotNode(name);
    }

    public void removeImportFromFile(File file, IClass clazz) {
        SymTabAST fileNode = ASTUtil.getFileNode(super.getTree(), file);
        removeImportFromFile(fileNode, clazz);
    }

    public void removeImportFromFile(SymTabAST parent, IClass clazz) {
        SymTabAST child;
        // Only the first matching import is removed. The loop stops straight after the removal, so
        // iteration never continues over the altered children.
        for (Iterator i = parent.getChildren(); i.hasNext(); ) {
            child = (SymTabAST) i.next();
            if (child.getType() == JavaRecognizer.IMPORT) {
                if (isImportFor(child, clazz)) {
                    removeNode(child);
                    break;
                }
            }
        }
    }

    public void removeImportFromFile(SymTabAST parent, String importString) {
        SymTabAST child = findImport(parent, importString);
        if (child != null) {
            removeNode(child);
        }
    }

    /**
     * @return true if the file node has the import, e.g. "a.b.*"
     */
    public boolean hasImport(SymTabAST fileNode, String importString) {
        return findImport(fileNode, importString) != null;
    }

    /**
     * @return the first import node under parent that imports importString, or null
     */
    private SymTabAST findImport(SymTabAST parent, String importString) {
        for (Iterator i = parent.getChildren(); i.hasNext(); ) {
            SymTabAST child = (SymTabAST) i.next();
            if (child.getType() == JavaRecognizer.IMPORT && isImportFor(child, importString)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Checks whether an import node in the AST imports the given IClass by
     * matching the identifiers of its dotted name against the parts of the
     * qualified class name.
     * @param importNode   the import node
     * @param clazz        e.g., java.util.Date
     * @return true if the import node matches the given class
     */
    private final boolean isImportFor(SymTabAST importNode, IClass clazz) {
        // A fresh list is built on each call because importHelper removes names from it as they
        // match.
        String qualifiedName = clazz.getQualifiedName();
        List qualifiedList = TextUtils.split(qualifiedName, ".");

        SymTabAST next = (SymTabAST) importNode.getFirstChild();

        // For example, java.util.Date gives [java, util, Date], compared with the import's
        // dot(dot(java, util), Date).
        return importHelper(qualifiedList, next);
    }

    private final boolean isImportFor(SymTabAST importNode, String packageName) {
        List packageList = TextUtils.split(packageName, ".");
        SymTabAST next = (SymTabAST) importNode.getFirstChild();
        return importHelper(packageList, next);
    }

    /**
     * Matches the node against the front of the list; matched names are
     * removed from the list.
     */
    private final boolean importHelper(List packageList, SymTabAST next) {
        if (next == null) {
            return true;
        }
        // an identifier, or the * of a wildcard import, is compared with the next name in the list
        else if (next.getType() == JavaRecognizer.IDENT || next.getType() == JavaRecognizer.STAR) {
            // With no names left, an identifier cannot match.
            if (packageList.size() > 0) {
                Iterator pInnerI = packageList.iterator();
                String packageName = (String)pInnerI.next();
                pInnerI.remove();
                return next.getText().equals(packageName);
            } else {
                return false;
            }
        }
        // call one level deeper
        else if (next.getType() == JavaRecognizer.DOT) {
            Iterator children = next.getChildren();
            // The && short-circuits, so the right child is not checked, and its name is not
            // consumed, once the left child fails.
            return
                    importHelper(packageList, (SymTabAST) children.next())
                    && importHelper(packageList, (SymTabAST) children.next());
        }
        return false;
    }

    /**
     * Adds a file node and it's children to the tree
     */
    public void addFileNode(SymTabAST file) {
        super.root.addChild(file);
    }

    /**
     * Sets the file on this node and all its descendants, with recursion as deep as the tree. A
     * null node ends the walk.
     */
    public void updateFile(SymTabAST node, File file) {
        if (node == null) {
            return;
        }
        node.setFile(file);
        for (Iterator children = node.getChildren(); children.hasNext(); ) {
            updateFile((SymTabAST) children.next(), file);
        }
    }

    public void renameReference(Reference reference, String newName) {
        SymTabAST tree = reference.getTreeNode();
        // The file is marked dirty before the text changes. Only this reference's node is renamed,
        // not the definition or any other use.
        super.addDirtyFile(tree);
        tree.setText(newName);
    }
}
