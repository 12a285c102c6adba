package org.ralrovo.refactoring.condition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.ralrovo.refactoring.CompositeRefactoring;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringException;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Builds a precondition for a CompositeRefactoring based on postconditions of previous 
 * refactorings and preconditions of steps.
 */
public class PreConditionAlgorithm extends ConditionAlgorithm
{
    private static Logger log = new Logger(PreConditionAlgorithm.class);
    protected PostConditionAlgorithm postConditionAlgorithm;
    
    /** Walks the steps in order: a step's preconditions are kept unless the postconditions 
        collected from the earlier steps already set them up.
    **/
    public Condition calculate(CompositeRefactoring theCompoundRefactoring, Tool theTool)
        throws RefactoringException
    {
        List newPreconditions = new ArrayList();
        // Holds the postconditions gathered so far, less those a later step negated, so a later
        // step is checked against what the earlier steps still set up.
        List previousPostconditions = new ArrayList();        
        Refactoring refactoring = null;
        Refactoring previousRefactoring = null;
        for (Iterator it = theCompoundRefactoring.getRefactorings().iterator(); it.hasNext();)
        {
            refactoring = (Refactoring) it.next();
            log.debug("checking refactoring: " + refactoring);
            if (previousRefactoring != null)
            {
                // add the preconditions to the newPreconditions
                Condition currentPrecondition = refactoring.getPreCondition(theTool); 
                List currentPreconditions = getConditions(currentPrecondition);
                for (Iterator conditions = currentPreconditions.iterator(); conditions.hasNext();)
                {
                    Condition condition = (Condition) conditions.next();
                    // if the previous postconditions DON'T set up the current precondition
                    // then add it to the new precondition list; otherwise, previous postconditions would
                    // set up the current precondition, so no need to add it as a separate precondition
                    if (!setsUp(previousPostconditions, condition))
                    {
                        log.debug(previousRefactoring + " doesn't set up " + condition);
                        newPreconditions.add(condition);
                    }
                }
                List postConditions = getConditions(refactoring.getPostCondition());
                // add the current postconditions that aren't among the conflicting previous postconditions
                Set conflicts = postConditionAlgorithm.getConflicts(previousPostconditions, postConditions);
                previousPostconditions.removeAll(conflicts);
                // Current postconditions are checked against the conflict set, which holds the
                // earlier postconditions negated by this step.
                for (Iterator postConds = postConditions.iterator(); postConds.hasNext();)
                {
                    Condition postCondition = (Condition) postConds.next();
                    if (!conflicts.contains(postCondition))
                    {
                        previousPostconditions.add(postCondition);
                    }
                }
            }
            else
            {
                // the first step's preconditions and postconditions are taken as they are
                newPreconditions.addAll(getConditions(refactoring.getPreCondition(theTool)));
                previousPostconditions.addAll(getConditions(refactoring.getPostCondition()));
            }
            previousRefactoring = refactoring;
        }
        // With an empty step list the result is an empty conjunction.
        return new ConjunctionCondition(newPreconditions);
    }
   
    /** Recurses through any ANDCondition and ConjunctionCondition instances found, if any;
        otherwise, adds the atomic condition to the list.
    */
    private final List getConditions(Condition theCondition)
    {
        // Flattens ANDCondition trees recursively, but members of a ConjunctionCondition are added
        // as they are, one level only.
        List theList = new ArrayList();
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
    
    /**
     * Checks whether any of the given postconditions agree with the given precondition.
     * If any of them do, they're OK; if none of them do, we must add this precondition to 
     * our precondition list.
     * @param thePostConditions  The list of postconditions to check
     * @param thePreCondition  The precondition to check.
     * @return true if the given postconditions "set up" the given precondition; false otherwise
     */
    private final boolean setsUp(List thePostConditions, Condition thePreCondition)
    {
        // Stops at the first agreeing postcondition. An empty list sets up nothing, so the
        // precondition is kept.
        boolean state = false;
        for (Iterator postConditions = thePostConditions.iterator(); postConditions.hasNext();)
        {
            Condition postCondition = (Condition) postConditions.next();
            if (agrees(thePreCondition, postCondition))
            {
                state = true;
                break;
            }
        }
        return state;
    }

    /**
     * Precondition and postcondition agree if they are both of the same class 
     * (or both NOTConditions whose singular member conditions agree)
     *  
     * To keep it simple we only accept perfect matches (or based on negation)
     */
    private final boolean agrees(Condition theCondition1, Condition theCondition2)
    {
        // Matching is by class alone, so two VariableExistsConditions naming different variables
        // agree. A NOTCondition never agrees with a plain condition, and nested NOTs are unwrapped
        // pairwise by recursion.
        boolean agree = false;
        if (theCondition1 instanceof NOTCondition && theCondition2 instanceof NOTCondition)
        {
            agree =
                agrees(
                    ((NOTCondition) theCondition1).getCondition(),
                    ((NOTCondition) theCondition2).getCondition());
        }
        else
        {
            agree = theCondition1.getClass().equals(theCondition2.getClass());
        }
        return agree;
    }

    /**
     * The given algorithm is used for conflict detection from the second step on. It must not be
     * null for compositions with more than one step.
     */
    public PreConditionAlgorithm(PostConditionAlgorithm thePostConditionAlgorithm)
    {
        super();
        postConditionAlgorithm = thePostConditionAlgorithm;
    }

}
