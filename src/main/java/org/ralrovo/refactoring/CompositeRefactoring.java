package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.PostConditionAlgorithm;
import org.ralrovo.refactoring.condition.PreConditionAlgorithm;
import org.ralrovo.tool.Tool;

/**
 *  A refactoring composed of many smaller refactoring steps
 *  organized into a sequencial series of refactorings.
 */
public abstract class CompositeRefactoring extends Refactoring {

    /** List of refactoring components */
    protected List refactorings;
    protected PreConditionAlgorithm preConditionAlgorithm;
    protected PostConditionAlgorithm postConditionAlgorithm;
    /** Name of refactoring */
    protected final String name;

    /**
     * Children are applied in list order, and each child's change is nested in one composite. An
     * exception from any child stops the loop and propagates.
     */
    public Change apply(Tool tool) throws RefactoringException {
        List changes = new ArrayList();
        for (Iterator it = refactorings.iterator(); it.hasNext();) {
            Refactoring refactoring = (Refactoring) it.next();
            changes.add(refactoring.apply(tool));
        }
        return new CompositeChange(this, changes);
    }

    /** Defines the pre-condition of this refactoring.
     */
    public Condition getPreCondition(Tool tool) throws RefactoringException {
        return preConditionAlgorithm.calculate(this, tool);
    }

    /** Defines the post-condition of this refactoring.
     */
    public Condition getPostCondition() throws RefactoringException {
        // The post-condition is computed without a tool, so it cannot depend on tool input.
        return postConditionAlgorithm.calculate(this, null);
    }

    /** Return the subcomponents of this Refactoring.
     */
    public List getRefactorings() {
        // Returns the field itself, so changes made through it alter this composite.
        return refactorings;
    }

    /** Creates the pre and post condition algorithms
     *  of this composite refactoring.
     *  
     * @param name of this composite refactoring
     */
    public CompositeRefactoring(String name) {
        this.name = name;
        this.postConditionAlgorithm = new PostConditionAlgorithm();
        // The pre-condition algorithm takes the post-condition algorithm, so that one must be
        // created first.
        this.preConditionAlgorithm = new PreConditionAlgorithm(postConditionAlgorithm);
    }
}
