/*
 * Abstract source of parsers, where each subclass decides which Parser subclass getParser returns.
 */
package org.ralrovo.parser;

/**
 * Instantiates parsers.
 *
 */
public abstract class ParserFactory {

    public abstract Parser getParser();

}
