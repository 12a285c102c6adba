package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.IClass;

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

    /**
     * Only the immediate superclass of the definition's class receives a pulled-up member, and it
     * must be a class of the sources.
     */
    protected ClassDef getSourceSuperclass(Definition definition) throws BadRefactoringLocationException
    {
        IClass superType = definition.getEnclosingClass().getSuperclass();
        if (!(superType instanceof ClassDef))
        {
            throw new BadRefactoringLocationException("The superclass is not a source class");
        }
        return (ClassDef) superType;
    }

}
