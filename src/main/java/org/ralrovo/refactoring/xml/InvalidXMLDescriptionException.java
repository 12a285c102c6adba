/*
 * Refactoring exception for a rejected XML description; the SAX form passes on both the parse
 * exception's message and the exception itself.
 */
package org.ralrovo.refactoring.xml;

import org.ralrovo.refactoring.RefactoringException;
import org.xml.sax.SAXParseException;

public class InvalidXMLDescriptionException extends RefactoringException {

	public InvalidXMLDescriptionException() {}
	public InvalidXMLDescriptionException(String message) {
		super(message);
	}

	public InvalidXMLDescriptionException(SAXParseException exception) {
		super(exception.getMessage(), exception);
	}
	
}
