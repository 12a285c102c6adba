/*
 * Condition whose holds result is true for any model and tool, reported under the name True.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;

/**
 * A condition that always holds.
 */
public class TrueCondition extends Condition
{
    public String getName()
    {
        return ("True");
    }

    public boolean holds(CodeModel theModel, Tool theTool)
    {
        return(true);
    }
}
