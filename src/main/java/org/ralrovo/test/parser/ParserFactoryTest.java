/*
 * Checks that a DefaultParserFactory made with no arguments returns a parser from getParser. The
 * only assertion is that the result is not null, so the parser's kind and behaviour are not tested
 * here.
 */
package org.ralrovo.test.parser;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.parser.DefaultParserFactory;

/**
 * Test case for the <code>ParserFactory</code> class.
 */
public class ParserFactoryTest extends TestCase {

    public static TestSuite suite() {

        return new TestSuite(ParserFactoryTest.class);
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    public void testGetParser() {

        assertNotNull(new DefaultParserFactory().getParser());
    }

    public ParserFactoryTest(String name) {
        super(name);
    }
}
