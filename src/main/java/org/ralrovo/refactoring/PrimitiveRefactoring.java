package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.ralrovo.refactoring.condition.Condition;

/**
 * Base for single-step refactorings: it has no sub-refactorings and keeps its conditions in fields
 * for subclasses to set.
 */
public abstract class PrimitiveRefactoring extends Refactoring
{
    protected Condition preCondition;
    protected Condition postCondition;

    public List getRefactorings()
    {
        // A fresh empty list on each call, so callers may modify it.
        return new ArrayList();
    }

}
