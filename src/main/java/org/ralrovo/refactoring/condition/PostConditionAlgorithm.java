package org.ralrovo.refactoring.condition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.HashSet;

import org.ralrovo.refactoring.CompositeRefactoring;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringException;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class PostConditionAlgorithm extends ConditionAlgorithm
{
    private static Logger log = new Logger(PostConditionAlgorithm.class);

    /**
     * Walks the steps in order and, from the second step on, keeps the preceding step's
     * postconditions unless one of the current step's postconditions negates it. Example: step 1
     * gives A and B, and step 2 gives NOT(A), so only B is kept. With fewer than two steps the
     * result is an empty conjunction.
     */
    public Condition calculate(CompositeRefactoring theCompoundRefactoring, Tool theTool)
        throws RefactoringException
    {
        List newConditions = new ArrayList();
        Refactoring refactoring = null;
        List previousConditions = null;
        Refactoring previousRefactoring = null;
        for (Iterator it = theCompoundRefactoring.getRefactorings().iterator(); it.hasNext();)
        {
            refactoring = (Refactoring) it.next();
            log.debug("checking refactoring " + refactoring.getName());
            List currentConditions = getConditions(refactoring.getPostCondition());
            // add any conditions from previous refactoring that weren't trumped by the current refactoring
            if (previousRefactoring != null)
            {
                // check for conflicts
                Set conflicts = getConflicts(previousConditions, currentConditions);

                for (Iterator previousConds = previousConditions.iterator(); previousConds.hasNext();)
                {
                    Condition condition = (Condition) previousConds.next();
                    if (!conflicts.contains(condition))
                    {
                        newConditions.add(condition);
                    }
                }
            }
            // Only the immediately preceding step's list is compared, so each step is checked
            // against its direct successor alone.
            previousConditions = currentConditions;
            previousRefactoring = refactoring;
        }
        return new ConjunctionCondition(newConditions);
    }
    
    /**
     * For each condition in the current conditions list, 
     * finds any condition in the previous conditions list that conflicts with it.
     * A set of any previous conditions found are returned.
     * @param thePreviousConditions
     * @param theNewConditions
     * @return A set of any previous conditions in thePreviousConditions that conflict with a condition in theNewConditions.
     */
    public Set getConflicts(List thePreviousConditions, List theNewConditions)
    {
        // The set holds the very conditions of thePreviousConditions, so the contains test in
        // calculate matches them by identity.
        Set conflicts = new HashSet();
        for (Iterator it = theNewConditions.iterator(); it.hasNext();)
        {
            Condition condition = (Condition) it.next();
            conflicts.addAll(getConflicts(condition, thePreviousConditions));
        }
        return conflicts;
    }
    
    /**
     * Returns the members of the given list that conflict with theCondition, with the negation on
     * either side.
     */
    private final Set getConflicts(Condition theCondition, List theNewConditions)
    {
        Set conflicts = new HashSet();
        for (Iterator it = theNewConditions.iterator(); it.hasNext();)
        {
            Condition condition = (Condition) it.next();
            if (conflict(theCondition, condition))
            {
                conflicts.add(condition);
            }
        }
        return conflicts;
    }
    
    /**
     * Two conditions conflict if one of them is a NOTCondition whose 
     * negated condition equals the other one.
     * 
     * @param theCondition1
     * @param theCondition2
     * @return True if either condition negates the other; false otherwise.
     */
    private final boolean conflict(Condition theCondition1, Condition theCondition2)
    {
        // Matching relies on the inner condition's equals. Two conditions that are both not
        // NOTConditions never conflict.
        boolean conflict = false;
        if (theCondition1 instanceof NOTCondition)
        {
            conflict = ((NOTCondition) theCondition1).getCondition().equals(theCondition2);
        }
        else if (theCondition2 instanceof NOTCondition)
        {
            conflict = ((NOTCondition) theCondition2).getCondition().equals(theCondition1);
        }
        return conflict;
    }
    
    /** 
        Appends the condition to the theList if it is an atomic condition; if it is an 
        ANDCondition or a ConjunctionCondition, recurses and appends each member of the 
        ANDCondition or ConjunctionCondition. Note that ANDCondition is deprecated.
    */
    private final List getConditions(Condition theCondition)
    {
        // Flattens ANDCondition trees recursively, but members of a ConjunctionCondition are added
        // as they are, one level only. A null condition fails both instanceof tests and is added
        // as a null entry.
        List theList = new ArrayList();
        log.debug("checking " + theCondition);
        if (theCondition instanceof ANDCondition)
        {
            ANDCondition condition = (ANDCondition) theCondition;
            theList.addAll(getConditions(condition.getLeft()));
            theList.addAll(getConditions(condition.getRight()));
            log.warn("ANDCondition is deprecated");
        }
        else if (theCondition instanceof ConjunctionCondition)
        {
            ConjunctionCondition condition = (ConjunctionCondition) theCondition;
            theList.addAll(condition.getConditions());
        }
        else
        {
            theList.add(theCondition);
        }
        return theList;
    }

}
