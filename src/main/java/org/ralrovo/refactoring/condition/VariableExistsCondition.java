package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class VariableExistsCondition extends Condition
{
    private static Logger log;
    protected VariablePattern variablePattern;

    public String getName()
    {
        return ("Variable Exists");
    }

    /**
     * Holds only when the pattern matcher finds a variable definition. No error is logged when the
     * match is null.
     */
    public boolean holds(CodeModel theModel, Tool theTool)
    {
        PatternMatcher patternMatcher = theModel.getPatternMatcher();
        log.debug("checking...");
        return(patternMatcher.getVariableDef(variablePattern) != null);
    }

    public VariableExistsCondition(boolean theNegated, VariablePattern theVariablePattern)
    {
        super(theNegated);
        variablePattern = theVariablePattern;
    }

    static 
    {
        // The field declaration below has no initialiser, so the value assigned in this block is
        // kept.
        log = new Logger((VariableExistsCondition.classVariableExistsCondition != null) ? VariableExistsCondition.classVariableExistsCondition : (classVariableExistsCondition = loadClass("org.ralrovo.refactoring.condition.VariableExistsCondition")));
    }
    private static Class classVariableExistsCondition;

    static Class loadClass(String theName)
    {
        try
        { 
            return Class.forName(theName);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }   
    }
}
