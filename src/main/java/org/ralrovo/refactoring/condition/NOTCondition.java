/*
 * Wraps another condition and inverts its result. holds runs the wrapped condition through its
 * check method and negates it, and check is overridden to return holds, so the negated value is
 * the whole result. conflictsWith tells when this negation and another condition contradict each
 * other.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Represents a NOT clause.
 */
public class NOTCondition extends Condition
{
    private static Logger log = new Logger(NOTCondition.class);
    protected Condition condition;

    public String getName()
    {
        return ("NOT");
    }

    public boolean holds(CodeModel theModel, Tool theTool)
    {
        // The wrapped condition must be set, by the constructor or setCondition, before holds
        // runs.
        return(!condition.check(theModel, theTool));
    }
    
    public boolean check(CodeModel theModel, Tool theTool)
    {
        return(holds(theModel, theTool));
    }
    
    public Condition getCondition()
    {
        return(condition);
    }
    
    public void setCondition(Condition theCondition)
    {
        condition = theCondition;
    }

    public NOTCondition(Condition theCondition)
    {
        super();
        condition = theCondition;
    }

    public boolean conflictsWith(Condition theCondition)
    {
        boolean isConflict = false;
        if (theCondition instanceof NOTCondition)
        {
            // Against another NOT, this wrapper itself is compared by equals with the other's
            // wrapped condition.
            isConflict = equals(((NOTCondition) theCondition).getCondition());
        }
        else
        {
            // Otherwise NOT(A) conflicts with A when the wrapped condition equals it.
            isConflict = condition.equals(theCondition);
        }
        return isConflict;
    }
}
