/*
 * Tests whether a run of sibling statements writes at most one local variable that is declared
 * before the run and read after it. calculateLocalVars collects every variable definition used
 * across the run. holds then filters those definitions by the code analyser's assignment,
 * declaration and later-reference checks.
 */
package org.ralrovo.refactoring.condition;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class AtMostOneLocalVariableModifiedCondition extends Condition {
    private static Logger log = new Logger(AtMostOneLocalVariableModifiedCondition.class);
    private SymTabAST startNode;
    private SymTabAST endNode;
    private CodeAnalyser codeAnalyser;

    public AtMostOneLocalVariableModifiedCondition(boolean expectedValue, 
    		SymTabAST startNode, SymTabAST endNode) {
        super(expectedValue);
        this.startNode = startNode;
        this.endNode = endNode;
    }
    public String getName() {
        return "At Most One Local Variable Modified";
    }
    /**
     * Example: if x and y are both assigned in the run, declared before it and read after it,
     * reaching the second one returns false; a variable assigned but declared inside the run is
     * ignored.
     */
    public boolean holds(CodeModel model, Tool tool) {
    	VariableDef variable = null;
    	CodeAnalyser codeAnalyser = model.getCodeAnalyser();
    	Set localVariables = 
    		calculateLocalVars(codeAnalyser, startNode, endNode);
    	Iterator it = localVariables.iterator();
    	while (it.hasNext()) {
    		VariableDef vd = (VariableDef) it.next();
    		if (codeAnalyser.isAssignedTo(vd, startNode, endNode)
    				&& !codeAnalyser.defInSelection(vd, startNode, endNode)
    				&& codeAnalyser.isReferencedAfterSelection(vd, endNode)) {
    					if (variable != null && !vd.equals(variable)) {
    						return false;
    					}
    					variable = vd;
    				}
    	}
    	return true;
    }
    private final Set calculateLocalVars(CodeAnalyser codeAnalyser,
    		SymTabAST start, SymTabAST end) {
    	// The TreeSet drops duplicate definitions, so a variable used in several statements is
    	// counted once; its elements must be mutually comparable.
    	Set varDefs = new TreeSet();
    	
    	SymTabAST node = start;
    	// Walks from start across its following siblings and stops after end, so end is expected
    	// to be start itself or a later sibling of it.
    	while (node != end.getNextSibling()) {
    		Set varNodes = codeAnalyser.getLocalVarNodes(node);
    		Iterator it = varNodes.iterator();
    		while (it.hasNext()) {
    			SymTabAST varNode = (SymTabAST) it.next();
    			VariableDef varDef = (VariableDef) varNode.getDefinition(); 
    			varDefs.add(varDef);
    		}
    		node = (SymTabAST) node.getNextSibling();
    	}
    	Iterator it = varDefs.iterator();
    	while (it.hasNext()) {
    		log.debug("LOCAL VAR: " + it.next());
    	}
    	return varDefs;
    }
}
