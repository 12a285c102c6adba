package org.ralrovo.refactoring;

/**
 * Checked exception declared by every Refactoring step, so callers must handle a refactoring that
 * is refused or abandoned.
 */
public class RefactoringException extends Exception
{
	/**
	 * Constructor for RefactoringException.
	 */
	public RefactoringException()
	{
		super();
	}

	/**
	 * Constructor for RefactoringException.
	 * @param message
	 */
	public RefactoringException(String message)
	{
		super(message);
	}

	/**
	 * Constructor for RefactoringException.
	 * @param message
	 * @param cause
	 */
	public RefactoringException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
