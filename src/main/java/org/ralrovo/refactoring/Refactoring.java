package org.ralrovo.refactoring;

import java.util.List;

import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.tool.Tool;

/**
 * Base type for every refactoring. The precondition is obtained first, apply() then produces a
 * Change, and the postcondition describes the expected result.
 */
public abstract class Refactoring
{
	// return Condition that must be true for this Refactor to apply
   public abstract Condition getPreCondition(Tool tool) throws RefactoringException;

	// perform the actual code modification required
	public abstract Change apply(Tool tool) throws RefactoringException;

	// return Condition that must be true after applying refactor
   public abstract Condition getPostCondition() throws RefactoringException;
  
   public abstract String getName();  
  
	public abstract List getRefactorings();

	/**
	 * Lists and dialogs that render a refactoring directly show its name.
	 */
	public String toString()
	{
		return getName();
	}

}
