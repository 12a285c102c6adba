/*
 * Condition that holds when the code model's pattern matcher resolves a variable definition for
 * the stored variable pattern.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class VariableExistsCondition extends Condition
{
    private static Logger log = new Logger(VariableExistsCondition.class);
    protected VariablePattern variablePattern;

    public String getName()
    {
        return ("Variable Exists");
    }

    public boolean holds(CodeModel theModel, Tool theTool)
    {
        PatternMatcher patternMatcher = theModel.getPatternMatcher();
        log.debug("checking...");
        // Only the presence of a definition is tested; the variable's type, scope and uses are not
        // inspected.
        return(patternMatcher.getVariableDef(variablePattern) != null);
    }

    public VariableExistsCondition(boolean theExpectedValue, VariablePattern theVariablePattern)
    {
        // The expected value goes to the superclass; this class keeps only the pattern.
        super(theExpectedValue);
        variablePattern = theVariablePattern;
    }

}
