package org.ralrovo.refactoring;

/** The refactoring cannot be done
 *  because the selected location
 *  is a bad part of the file.
 */
public class BadRefactoringLocationException extends RefactoringException {

    /**
     * The message states why the selected location was rejected.
     */
    public BadRefactoringLocationException(String string) {
        super(string);
    }
}
