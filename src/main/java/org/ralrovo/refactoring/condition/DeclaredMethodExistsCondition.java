/*
 * Holds when the pattern matcher finds a declared method matching the stored method pattern, that
 * is, when its lookup returns a non-null definition.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class DeclaredMethodExistsCondition extends Condition {
	private static Logger log = new Logger(IsMethodCondition.class);

    /**
     * Describes the method to look up and is passed unchanged to the pattern matcher.
     */
    protected MethodPattern methodPattern;
    
    public DeclaredMethodExistsCondition(boolean expectedValue,
    		MethodPattern methodPattern) {
        super(expectedValue);
        this.methodPattern = methodPattern;
    }
    public String getName() {
        return "Declared Method Exists";
    }
    public boolean holds(CodeModel codeModel, Tool tool) {
    	PatternMatcher patternMatcher = codeModel.getPatternMatcher();
        log.debug("checking...");
        return patternMatcher.getDeclaredMethodDef(methodPattern) != null;
    }
}
