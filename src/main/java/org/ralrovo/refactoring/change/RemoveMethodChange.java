/*
 * Removes a method definition found through a MethodPattern while saving what AddMethodChange
 * needs to rebuild it. apply records the parameter nodes, the modifiers, the first and last body
 * statements, and the comments of the method and of its closing brace, then removes the method
 * node. getUndoChange hands these values to a new AddMethodChange, so it relies on apply having
 * run first.
 */
package org.ralrovo.refactoring.change;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.util.Logger;

public class RemoveMethodChange extends Change {
    public static Logger log = new Logger(RemoveMethodChange.class);

    protected MethodPattern methodPattern;
    protected List parameterNodes;
    protected Set modifiers;
    protected SymTabAST startExpr;
    protected SymTabAST endExpr;
    protected List comments, endComments;

    public void apply(CodeModel model) {
        CodeManipulator codeManipulator = model.getManipulator();
		CodeAnalyser codeAnalyser = model.getCodeAnalyser();
		PatternMatcher patternMatcher = model.getPatternMatcher();
        
        Definition methodDef = patternMatcher.getMethodDef(methodPattern);
        log.debug("method def: " + methodDef);
        CodeAnalyser.printTree(methodDef.getTreeNode());
        
        // TODO: Create ParameterMemento's instead
        parameterNodes = codeAnalyser.getParameterNodes(methodDef.getTreeNode());
        
        modifiers = codeAnalyser.getModifiers(methodDef.getTreeNode());
        
        // Body boundaries are kept as tree nodes, which the undo passes back to AddMethodChange:
        // the whole body, up to the statement before its closing brace, so that it keeps its
        // local declarations and its return statement.
        SymTabAST body = methodDef.getTreeNode().getFirstChildOfType(JavaRecognizer.SLIST);
        // For a body { a; b; }, endExpr is b, the node before the closing brace, and startExpr is
        // a. When the closing brace is the body's first child its previous sibling is null, so
        // both stay null, just as they do when there is no SLIST.
        endExpr = body == null ? null : body.getFirstChildOfType(JavaRecognizer.RCURLY).getPreviousSibling();
        startExpr = endExpr == null ? null : (SymTabAST) body.getFirstChild();
        comments = methodDef.getTreeNode().getComments();
        // Comments attached to the closing brace are kept separately so the undo can restore them
        // at the method's end. With no body, an empty list is used.
        endComments = body == null ? new ArrayList() : body.getFirstChildOfType(JavaRecognizer.RCURLY).getComments();
        
        codeManipulator.removeNode(methodDef.getTreeNode());
    }
    
    public Change getUndoChange() {
        // The undo passes an empty TreeSet and null for the arguments that apply does not record.
        AddMethodChange undoChange = new AddMethodChange(methodPattern, 
                parameterNodes, 
                new TreeSet(),
                null,
                modifiers,
                startExpr, 
                endExpr);
        undoChange.setComments(comments, endComments);
        return undoChange;
    }
    
    public RemoveMethodChange(MethodPattern methodPattern) {
        this.methodPattern = methodPattern;
        
        name = "Remove method " + methodPattern.getMethodName();
    }
}
