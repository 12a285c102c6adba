/*
 * Tests how PatternMaker turns symbol-table definitions into pattern objects. Each test builds a
 * small definition chain by hand from the CodeMaker and CodeManipulator of a fresh CodeModel: a
 * class named Test, a method test inside it, and a variable test inside either one. It then asks
 * the pattern maker for a pattern and follows its parent links (variable to method to class to
 * package), checking the name at each level. No source is parsed, so the nodes and definitions
 * exist only in memory.
 */
package org.ralrovo.test.refactoring;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import net.sourceforge.transmogrify.symtab.BaseScope;
import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMaker;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.LocalVariablePattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.refactoring.pattern.VariablePattern;

/**
 * Test case for the <code>PatternMaker</code> class.
 */
public class PatternMakerTest extends TestCase {

    public PatternMakerTest(String name) {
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
     * The <code>PatternMaker</code> instance used by all of the tests.
     */
    protected PatternMaker patternMaker;

    public static TestSuite suite() {

        return new TestSuite(PatternMakerTest.class);
    }

    public static void main(String args[]) {

        TestRunner.run(suite());
    }

    /**
     * Runs before each test method, so each test gets its own CodeModel. The maker, manipulator
     * and pattern maker all come from that one model instance.
     */
    protected void setUp() {

        codeModel = new CodeModel();
        codeMaker = codeModel.getCodeMaker();
        codeManipulator = codeModel.getManipulator();
        patternMaker = codeModel.getPatternMaker();
    }

    public void testGetClassPattern() {

        ClassDef classDef = makeClassDef();

        ClassPattern classPattern = patternMaker.getClassPattern(classDef);
        assertNotNull(classPattern);
        assertEquals(classPattern.getClassName(), "Test");
        PackagePattern packagePattern = classPattern.getPackagePattern();
        assertNotNull(packagePattern);
        // The helper class gets no package node, and its pattern reports an empty package name.
        assertEquals(packagePattern.getPackageName(), "");
    }

    public void testGetMethodPattern() {

        MethodDef methodDef = makeMethodDef();

        MethodPattern methodPattern = patternMaker.getMethodPattern(methodDef);
        assertNotNull(methodPattern);
        assertEquals("test", methodPattern.getMethodName());
        ClassPattern classPattern = methodPattern.getClassPattern();
        assertNotNull(classPattern);
        assertEquals("Test", classPattern.getClassName());
    }

    public void testGetLocalVariablePattern() {

        VariableDef variableDef = makeLocalVariableDef();

        LocalVariablePattern localVariablePattern =
            patternMaker.getLocalVariablePattern(variableDef);
        assertNotNull(localVariablePattern);
        assertEquals("test", localVariablePattern.getVariableName());
        MethodPattern methodPattern = localVariablePattern.getMethodPattern();
        assertNotNull(methodPattern);
        assertEquals("test", methodPattern.getMethodName());
        ClassPattern classPattern = methodPattern.getClassPattern();
        assertNotNull(classPattern);
        assertEquals("Test", classPattern.getClassName());
    }

    public void testGetClassMemberPattern() {

        VariableDef variableDef = makeClassMemberDef();

        // A class member pattern links straight to its class pattern, with no method pattern
        // between them.
        VariablePattern classMemberPattern =
            patternMaker.getClassMemberPattern(variableDef);
        assertNotNull(classMemberPattern);
        assertEquals("test", classMemberPattern.getVariableName());
        ClassPattern classPattern = classMemberPattern.getClassPattern();
        assertNotNull(classPattern);
        assertEquals("Test", classPattern.getClassName());
    }

    /**
     * getVariablePattern is given both a local and a class member definition. Only the variable
     * name is checked for each, not which pattern subtype comes back.
     */
    public void testGetVariablePattern() {

        VariableDef localVariableDef = makeLocalVariableDef();

        VariablePattern variablePattern =
            patternMaker.getVariablePattern(localVariableDef);
        assertNotNull(variablePattern);
        assertEquals("test", variablePattern.getVariableName());

        VariableDef classMemberDef = makeClassMemberDef();

        VariablePattern classMemberPattern =
            patternMaker.getVariablePattern(classMemberDef);
        assertNotNull(classMemberPattern);
        assertEquals("test", classMemberPattern.getVariableName());
    }

    /**
     * Two local variable patterns of one method sort one way round only.
     */
    public void testLocalVariablePatternOrder() {

        // The second pattern shares the first's method pattern and type, so only the names differ:
        // "test" against "other". The asserts expect "test" to sort after "other", and the reverse
        // comparison to give the opposite sign.
        LocalVariablePattern first = patternMaker.getLocalVariablePattern(makeLocalVariableDef());
        LocalVariablePattern second =
            new LocalVariablePattern(first.getMethodPattern(), "other", first.getType());
        assertTrue(first.compareTo(second) > 0);
        assertTrue(second.compareTo(first) < 0);
    }

    /**
     * Puts the identifier Test in as the first child of a new class definition node. It then wraps
     * that node in a ClassDef whose parent scope is the manipulator's base scope.
     */
    private final ClassDef makeClassDef() {

        SymTabAST classDefNode = codeMaker.makeClassDef();
        SymTabAST identNode = codeMaker.makeIdent("Test");
        codeManipulator.addFirstChild(classDefNode, identNode);
        BaseScope baseScope = codeModel.getManipulator().getBaseScope();

        return new ClassDef("Test", baseScope, classDefNode);
    }

    /**
     * Builds a method node named test and adds it as a child of a new class node. Each call makes
     * its own class, so separate method definitions never share a parent.
     */
    private final MethodDef makeMethodDef() {

        SymTabAST methodDefNode = codeMaker.makeMethodDef();
        SymTabAST identNode = codeMaker.makeIdent("test");
        codeManipulator.addFirstChild(methodDefNode, identNode);

        Definition classDef = makeClassDef();
        // Hanging the method node under the class node gives the tree the same nesting as the
        // definition chain, where the MethodDef's parent is that class.
        codeManipulator.addChild(classDef.getTreeNode(), methodDefNode);

        return new MethodDef("test", classDef, methodDefNode);
    }

    /**
     * Builds a variable named test whose definition parent is a new method. The variable node is
     * not added to the method node's tree, so only the definition chain links the two.
     */
    private final VariableDef makeLocalVariableDef() {

        MethodDef methodDef = makeMethodDef();
        SymTabAST variableDefNode = codeMaker.makeVariableDef();
        SymTabAST identNode = codeMaker.makeIdent("test");
        codeManipulator.addFirstChild(variableDefNode, identNode);

        return new VariableDef("test", methodDef, variableDefNode);
    }

    /**
     * Works like the local variable helper, but the parent is a class, which makes the variable a
     * class member.
     */
    private final VariableDef makeClassMemberDef() {

        ClassDef classDef = makeClassDef();
        SymTabAST variableDefNode = codeMaker.makeVariableDef();
        SymTabAST identNode = codeMaker.makeIdent("test");
        codeManipulator.addFirstChild(variableDefNode, identNode);

        return new VariableDef("test", classDef, variableDefNode);
    }
}
