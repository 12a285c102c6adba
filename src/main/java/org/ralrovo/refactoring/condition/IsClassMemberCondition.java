/*
 * Holds when the variable pattern is a class member pattern and the pattern matcher resolves it to
 * a definition.
 */
package org.ralrovo.refactoring.condition;

import net.sourceforge.transmogrify.symtab.Definition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class IsClassMemberCondition extends Condition {
    public static Logger log = new Logger(IsClassMemberCondition.class);

    private VariablePattern variablePattern;
    
    public IsClassMemberCondition(boolean expectedValue, 
    		VariablePattern variablePattern) {
		super(expectedValue);
        this.variablePattern = variablePattern;
	}
    public String getName() {
        return "Is Class Member";
    }
    public boolean holds(CodeModel codeModel, Tool tool) {
    	PatternMatcher patternMatcher = codeModel.getPatternMatcher();
        // A null pattern, or one that is not a ClassMemberPattern, gives false before any lookup.
        if(variablePattern == null || 
        		!(variablePattern instanceof ClassMemberPattern)) {
        	return false;
        }
        Definition definition = patternMatcher.getVariableDef(
        		(ClassMemberPattern)variablePattern);
        // A found definition means the member exists in the model.
        return definition != null;
    }
}
