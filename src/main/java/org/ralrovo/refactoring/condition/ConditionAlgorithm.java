/*
 * Strategy for deriving one condition from a composite refactoring with the help of the tool;
 * implementations may throw RefactoringException.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.refactoring.CompositeRefactoring;
import org.ralrovo.refactoring.RefactoringException;
import org.ralrovo.tool.Tool;

public abstract class ConditionAlgorithm {
    public abstract Condition calculate(CompositeRefactoring compositeRefactoring, Tool tool) throws RefactoringException;
}
