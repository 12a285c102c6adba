package org.ralrovo.refactoring;

/**
 * Exception that can be thrown if the user cancels a
 * refactoring during execution.
 */
public class UserCancelledException extends RefactoringException{
	/**
	 * Constructs a UserCancelledException with no detail message.
	 */
	public UserCancelledException() {
	    super();
	}
	/**
	 * Constructs an UserCancelledException with the specified detail message.
	 * @param s the detail message
	 */
	public UserCancelledException(String s) {
	    super(s);
	}
}  // class
