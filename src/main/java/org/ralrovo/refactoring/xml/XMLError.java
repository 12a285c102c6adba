/*
 * Pairs a SAX parse exception with a severity level and formats them as one message.
 */
package org.ralrovo.refactoring.xml;

import org.xml.sax.SAXParseException;

public class XMLError {

	public int getLineNumber() {
		return exception.getLineNumber();
	}

	public int getColumnNumber() {
		return exception.getColumnNumber();
	}

	public String getErrorMessage() {

		// Prefers the public id over the system id, and stays empty when the exception has
		// neither.
		String system = "";

		if (exception.getPublicId() != null) {
			system = exception.getPublicId();
		} else if (exception.getSystemId() != null) {
			system = exception.getSystemId();
		}

		return getLevelString(level) + ": " + system + "["
				+ exception.getLineNumber() + "," + exception.getColumnNumber()
				+ "]" + ": " + exception.getMessage();

	}

	/**
	 * The level is not checked here; any value other than the three constants prints as "Unknown".
	 */
	public XMLError(int level, SAXParseException exception) {
		this.level = level;
		this.exception = exception;
	}

	private final String getLevelString(int level) {

		if (level == XMLError.WARNING) {
			return "Warning";
		}

		if (level == XMLError.ERROR) {
			return "Error";
		}

		if (level == XMLError.FATAL) {
			return "Fatal";
		}

		return "Unknown";
	}

	// Attributes ----------------------------------------------------------

	public static final int WARNING = 0;
	public static final int ERROR = 1;
	public static final int FATAL = 2;

	private int level;
	private SAXParseException exception;
}
