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

        // The test class is loaded by name on the first call only and then reused from
        // parserFactoryTestClass.
        return new TestSuite(parserFactoryTestClass == null
         ? (parserFactoryTestClass = loadClass("org.ralrovo.test.parser.ParserFactoryTest")) : parserFactoryTestClass);
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    public void testGetParser() {

        // Only checks that the default factory returns some parser, not what kind.
        assertNotNull(new DefaultParserFactory().getParser());
    }

    /**
     * A missing class becomes an unchecked error, keeping suite free of checked exceptions.
     */
    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static Class parserFactoryTestClass;

    public ParserFactoryTest(String name) {
        super(name);
    }
}
