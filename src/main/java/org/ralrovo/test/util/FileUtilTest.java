/*
 * Checks FileUtils.addToRelativePath under JUnit 3 using one real temporary file. An absolute path
 * must come back unchanged, while a bare file name must come back prefixed with the working
 * directory and File.separator. suite() gathers the test methods by reflection, and main runs them
 * in the text runner.
 */
package org.ralrovo.test.util;

import java.io.File;
import java.io.IOException;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.ralrovo.util.FileUtils;

public class FileUtilTest extends TestCase {
    public static TestSuite suite() {
        return new TestSuite(FileUtilTest.class);
    }

    public void testAddToRelativepath() {
        File source = null;

        try {
            source = File.createTempFile("TestCompilation", ".java");
        } catch (IOException e) { Assert.fail("Error creating temp file: " + e.getMessage()); }
        Assert.assertNotNull(source);

        String sourcepath = source.getAbsolutePath();
        String workingdir = "/test";
        Assert.assertEquals(sourcepath, FileUtils.addToRelativePath(sourcepath, workingdir));

        String filename = source.getName();
        String result = FileUtils.addToRelativePath(filename, workingdir);
        // For a name such as TestCompilation123.java with "/test", the expected result where the
        // separator is "/" is "/test/TestCompilation123.java".
        Assert.assertEquals(workingdir.concat(File.separator).concat(filename), result);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public FileUtilTest(String name) {
        super(name);
    }

}
