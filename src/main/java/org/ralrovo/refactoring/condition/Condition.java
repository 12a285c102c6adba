/*
 * Base of the precondition tree: subclasses supply holds, and check compares that result with
 * expectedValue and reports any mismatch to the tool as a failure. makeConjunction folds a list
 * into nested AND nodes. conflictsWith detects a condition clashing with a negation of its own
 * kind, or with any part of a conjunction.
 */
package org.ralrovo.refactoring.condition;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;

public abstract class Condition {
    /**
     * The value holds is expected to give; stays true when the no-argument constructor is used.
     */
    protected boolean expectedValue = true;
    public Condition() {
    }
    public Condition(boolean expectedValue) {
        this.expectedValue = expectedValue;
    }
    public abstract String getName();
    public abstract boolean holds(CodeModel model, Tool tool);
    /**
     * Returns the raw holds result, not whether it matched the expected value; a mismatch only
     * adds this condition to the tool's failures.
     */
    public boolean check(CodeModel model, Tool tool) {
        boolean result = holds(model, tool);
        if(result != expectedValue) {
            tool.addFailure(this);
        }
        return result;
    }

    /**
     * Reads the list from its end. For [a, b, c], the last two give AND(c, b), then a is wrapped
     * on the left to give AND(a, AND(c, b)); a single element is returned as is, and an empty list
     * gives a TrueCondition.
     */
    public static Condition makeConjunction(List conditions) {
        Condition result = null;
        ListIterator li = conditions.listIterator(conditions.size());
        if(conditions.size() == 1) {
            result = (Condition) li.previous();
        }
        else if(conditions.size() > 1) {
            result = new ANDCondition((Condition) li.previous(), 
                    (Condition) li.previous());
            while(li.hasPrevious()) {
                Condition right = (Condition) li.previous();
                result = new ANDCondition(right, result);
            }
        }
        else {
            result = new TrueCondition();
        }
        return result;
    }
    public String toString() {
        return getName();
    }
    /**
     * Compares only runtime classes, so two instances with different fields or expected values
     * count as equal.
     */
    public boolean equals(Condition anotherCondition) {
        return this.getClass().equals(anotherCondition.getClass());
    }
    /**
     * Conflicts when the other condition is a NOT wrapping one of the same class, or a conjunction
     * with any part that conflicts, checked recursively; anything else gives false.
     */
    public boolean conflictsWith(Condition anotherCondition) {
        boolean result = false;
        if (anotherCondition instanceof NOTCondition) {
            result = 
                this.equals(((NOTCondition) anotherCondition).getCondition());
        }
        else if (anotherCondition instanceof ConjunctionCondition) {
            ConjunctionCondition conjunction = 
                (ConjunctionCondition) anotherCondition;
            Iterator conditions = conjunction.getConditions().iterator();
            while (conditions.hasNext()) {
                Condition condition = (Condition) conditions.next();
                if(this.conflictsWith(condition)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
	public boolean getExpectedValue() {
		return expectedValue;
	}
}
