/*
 * Creates a new DefaultParser on each call, and CodeModel asks for one again at every parse.
 */
package org.ralrovo.parser;

/**
 * Default ParserFactory.
 *
 */
public class DefaultParserFactory
    extends ParserFactory {
	public Parser getParser() {
		return new DefaultParser();
	}
}
