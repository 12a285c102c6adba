/*
 * Holds when the class pattern resolves to a class definition through the pattern matcher.
 */
package org.ralrovo.refactoring.condition;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.ExternalClass;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class IsClassCondition extends Condition {
    public static Logger log = new Logger(IsClassCondition.class);

    protected ClassPattern classPattern;
    
    public IsClassCondition(boolean expectedValue, ClassPattern classPattern) {
        super(expectedValue);
        this.classPattern = classPattern;
    }
    public String getName() {
        return "Is Class";
    }
    public boolean holds(CodeModel codeModel, Tool tool) {
    	PatternMatcher patternMatcher = codeModel.getPatternMatcher();
    	// A null pattern and a failed lookup both give false.
    	if(classPattern == null) {
    		return false;
    	}
    	ClassDef classDef = patternMatcher.getClassDef(classPattern);
    	if(classDef == null) {
    		return false;
    	}
        // Any non-null result from getClassDef is a ClassDef, so reaching this line returns true.
        return classDef instanceof ClassDef ||
                (Object) classDef instanceof ExternalClass;
    }
}
