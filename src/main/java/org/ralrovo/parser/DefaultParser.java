package org.ralrovo.parser;

/** Parser for parsing source files. **/
public class DefaultParser
    extends Parser {
}
