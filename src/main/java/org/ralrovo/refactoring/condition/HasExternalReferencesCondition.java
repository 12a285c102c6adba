/*
 * Holds when the variable matched by the pattern is referenced from any file other than the one
 * that declares it.
 */
package org.ralrovo.refactoring.condition;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.Reference;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class HasExternalReferencesCondition extends Condition {
    public static Logger log = 
    	new Logger(HasExternalReferencesCondition.class);
    private VariablePattern variablePattern;
    
    public HasExternalReferencesCondition(boolean expectedValue,
    		VariablePattern variablePattern) {
        super(expectedValue);
        this.variablePattern = variablePattern;
    }
    public String getName() {
        return "Has External References";
    }
    public boolean holds(CodeModel codeModel, Tool tool) {
        boolean result = false;
    	PatternMatcher patternMatcher = codeModel.getPatternMatcher();

    	// The pattern is resolved to its definition through the model's pattern matcher.
    	Definition definition = 
    		patternMatcher.getVariableDef(variablePattern);
        log.debug("checking...");
        // Compares the file of each reference occurrence with the declaring file and stops at the
        // first difference; a variable with no references, or with only same-file ones, gives
        // false.
        for (Iterator it = definition.getReferences(); it.hasNext(); ) {
            Reference reference = (Reference) it.next();
            if (!reference.getOccurrence().getFile()
            		.equals(definition.getOccurrence().getFile())) {
                result = true;
                break;
            }
        }
        return result;
    }
}
