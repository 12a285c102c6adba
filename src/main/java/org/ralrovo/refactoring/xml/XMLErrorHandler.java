/*
 * SAX error handler that records each warning, error and fatal error as an XMLError instead of
 * throwing; results are read back through hasErrors and getErrors.
 */
package org.ralrovo.refactoring.xml;

import java.util.ArrayList;
import java.util.Collection;

import org.ralrovo.util.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class XMLErrorHandler implements ErrorHandler {

	public void error(SAXParseException exception) {
		errors.add(new XMLError(XMLError.ERROR, exception));
	}

	public void fatalError(SAXParseException exception) {
		errors.add(new XMLError(XMLError.FATAL, exception));
	}

	public void warning(SAXParseException exception) {
		errors.add(new XMLError(XMLError.WARNING, exception));
	}

	public void clearErrors() {
		errors.clear();
	}

	/**
	 * True even when only warnings were recorded.
	 */
	public boolean hasErrors() {
		return errors.size() > 0;
	}

	public Collection getErrors() {
		// Returns the live list, so a later clearErrors also empties the collection callers
		// already hold.
		return errors;
	}

	// Attributes ----------------------------------------------------------

	private static Logger log = new Logger(XMLErrorHandler.class);

	private Collection errors = new ArrayList();
}
