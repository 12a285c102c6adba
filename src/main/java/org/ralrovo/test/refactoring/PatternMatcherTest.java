/*
 * Tests PatternMatcher, which looks up definitions in a parsed symbol table using patterns for a
 * package, class, method or variable. setUp writes a small Java source to a temp file and parses
 * it through a fresh CodeModel. The source has package org.ralrovo.test and one class with an int
 * field test1 and a no-argument method test that holds an int local test2. Each test builds a
 * chain of patterns from the package down and checks that the matcher returns a definition with
 * the expected name.
 */
package org.ralrovo.test.refactoring;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.PrimitiveClasses;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.LocalVariablePattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.refactoring.pattern.VariablePattern;

/**
 * Test case for the <code>PatternMatcher</code> class.
 */
public class PatternMatcherTest extends TestCase {

    public PatternMatcherTest(String name) {
        super(name);
    }

    /**
     * The <code>CodeModel</code> instance used by all of the tests.
     */
    protected CodeModel codeModel;
    /**
     * The <code>CodeMaker</code> instance used by all of the tests.
     */
    protected CodeMaker codeMaker;
    /**
     * The <code>CodeManipulator</code> instance used by all of the tests.
     */
    protected CodeManipulator codeManipulator;
    /**
     * The <code>PatternMatcher</code> instance used by all of the tests.
     */
    protected PatternMatcher patternMatcher;
    /**
     * The name of the class in the file to parse.
     */
    protected String className;

    public static TestSuite suite() {

        return new TestSuite(PatternMatcherTest.class);
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    /**
     * Runs before every test, so each test writes and parses its own temp file with its own model.
     * The helpers and the matcher are fetched only after parsing.
     */
    protected void setUp() {

        codeModel = new CodeModel();

        File file = null;
        try {
            // createTempFile puts a generated part between the prefix and the suffix. The class
            // name therefore differs from run to run, and the tests read it back from the file
            // name.
            file = File.createTempFile("TestPattern", ".java");
        } catch (IOException e) {
            // fail throws, so the rest of setUp does not run when the file cannot be created.
            fail("Error creating temp file: " + e.getMessage());
        }
        assertNotNull(file);

        // Takes the file name up to the first dot. For example, TestPattern123.java gives
        // TestPattern123, which matches the public class written inside, as Java requires for a
        // public class.
        className = file.getName().substring(0, file.getName().indexOf("."));
        try {
            FileWriter writer = new FileWriter(file);
            writer.write("package org.ralrovo.test;\n");
            writer.write("public class " + className + " {\n");
            writer.write("int test1;\n");
            writer.write("void test() {\n");
            writer.write("int test2;\n");
            writer.write("}\n");
            writer.write("}\n");
            // Closed before parsing so the parser reads the full text.
            writer.close();
        } catch (IOException e) {
            fail("error writing to temp file: " + e.getMessage());
        }
        // Adds the file and then parses it. Every lookup in the tests depends on what this parse
        // has built.
        codeModel.addFileToParse(file);
        codeModel.parse();
        codeMaker = codeModel.getCodeMaker();
        codeManipulator = codeModel.getManipulator();
        patternMatcher = codeModel.getPatternMatcher();
    }

    public void testGetPackageDef() {

        PackagePattern pattern = new PackagePattern("org.ralrovo.test");
        Definition packageDef = patternMatcher.getPackageDef(pattern);
        assertNotNull(packageDef);
        assertEquals("org.ralrovo.test", packageDef.getQualifiedName());
    }

    public void testGetClassDef() {

        PackagePattern packagePattern = new PackagePattern("org.ralrovo.test");
        ClassPattern classPattern = new ClassPattern(packagePattern, className);
        Definition classDef = patternMatcher.getClassDef(classPattern);
        assertNotNull(classDef);
        assertEquals(className, classDef.getName());
        assertEquals("org.ralrovo.test." + className, classDef.getQualifiedName());
    }

    public void testGetMethodDef() {

        PackagePattern packagePattern = new PackagePattern("org.ralrovo.test");
        ClassPattern classPattern = new ClassPattern(packagePattern, className);
        // An empty IClass array describes a method with no parameters, which matches test(). The
        // last argument is passed as null.
        MethodPattern methodPattern = new MethodPattern(classPattern, "test",
            new MethodSignature(new IClass[0]), null);

        MethodDef methodDef = patternMatcher.getMethodDef(methodPattern);
        assertNotNull(methodDef);
        assertEquals("test", methodDef.getName());
        // Signatures are compared with equals, so a freshly built empty signature must equal the
        // one the parser produced.
        assertEquals(new MethodSignature(new IClass[0]),
            methodDef.getSignature());
    }

    public void testGetDeclaredMethodDef() {

        PackagePattern packagePattern = new PackagePattern("org.ralrovo.test");
        ClassPattern classPattern = new ClassPattern(packagePattern, className);
        MethodPattern methodPattern = new MethodPattern(classPattern, "test",
            new MethodSignature(new IClass[0]), null);

        // Uses the same pattern as the previous test but calls getDeclaredMethodDef. The method is
        // declared in the class itself, so this lookup is also expected to find it.
        MethodDef methodDef = patternMatcher.getDeclaredMethodDef(methodPattern);
        assertNotNull(methodDef);
        assertEquals("test", methodDef.getName());
        assertEquals(new MethodSignature(new IClass[0]),
            methodDef.getSignature());
    }

    public void testGetLocalVariableDef() {

        PackagePattern packagePattern = new PackagePattern("org.ralrovo.test");
        ClassPattern classPattern = new ClassPattern(packagePattern, className);
        MethodPattern methodPattern = new MethodPattern(classPattern, "test",
            new MethodSignature(new IClass[0]), null);
        LocalVariablePattern localVariablePattern =
            new LocalVariablePattern(methodPattern, "test2", PrimitiveClasses.INT);

        Definition variableDef = patternMatcher.getVariableDef(localVariablePattern);
        assertNotNull(variableDef);
        assertEquals("test2", variableDef.getName());
    }

    public void testGetClassMemberDef() {

        PackagePattern packagePattern = new PackagePattern("org.ralrovo.test");
        ClassPattern classPattern = new ClassPattern(packagePattern, className);
        ClassMemberPattern classMemberPattern =
            new ClassMemberPattern(classPattern, PrimitiveClasses.INT, "test1");

        Definition variableDef = patternMatcher.getVariableDef(classMemberPattern);
        assertNotNull(variableDef);
        assertEquals("test1", variableDef.getName());
    }

    public void testGetVariableDef() {

        PackagePattern packagePattern = new PackagePattern("org.ralrovo.test");
        ClassPattern classPattern = new ClassPattern(packagePattern, className);
        MethodPattern methodPattern = new MethodPattern(classPattern, "test",
            new MethodSignature(new IClass[0]), null);
        LocalVariablePattern localVariablePattern =
            new LocalVariablePattern(methodPattern, "test2", PrimitiveClasses.INT);

        // Casting to VariablePattern makes Java bind, at compile time, to the getVariableDef that
        // accepts a VariablePattern. One entry point is therefore checked with a local variable
        // and then with a class member.
        Definition variableDef =
            patternMatcher.getVariableDef((VariablePattern)
                localVariablePattern);
        assertNotNull(variableDef);
        assertEquals("test2", variableDef.getName());

        ClassMemberPattern classMemberPattern =
            new ClassMemberPattern(classPattern, PrimitiveClasses.INT, "test1");

        Definition classMemberDef =
            patternMatcher.getVariableDef((VariablePattern)
                classMemberPattern);
        assertNotNull(classMemberDef);
        assertEquals("test1", classMemberDef.getName());
    }
}
