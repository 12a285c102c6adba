package org.ralrovo.parser;

import net.sourceforge.transmogrify.symtab.parser.FileParser;

/**
 * Parser for reading source files. Extend this class if changing the parser; e.g. to work with
 * a different language.
 *
 */
public abstract class Parser
        extends FileParser {
}
