/*
 * Builds a refactoring that turns a selected class into a lazily created singleton. It adds a
 * private static field named instance and a public static getInstance() that creates the object on
 * the first call and returns the field. getPreCondition resolves the selection and stores the
 * ClassDef and the field and method patterns that apply and getPostCondition reuse, so it must be
 * called before either. apply produces two changes, the field and the method, inside one
 * CompositeChange, and createMethodBody builds the single if statement that forms the method body.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddClassMemberChange;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.HasVoidConstructorCondition;
import org.ralrovo.refactoring.condition.IsClassMemberCondition;
import org.ralrovo.refactoring.condition.MethodExistsCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class AddSingletonInstanceRefactoring extends PrimitiveRefactoring {

    private static Logger log = new Logger(AddSingletonInstanceRefactoring.class);
    private final static String name = "AddSingletonInstance";
    /**
     * Shared by the field pattern, the null test and the assignment, so all three refer to the
     * same field.
     */
    private final static String instanceVarName = "instance";
    private CodeModel codeModel;
    private ClassDef classDef;
    private ClassMemberPattern classMemberPattern;
    private MethodPattern methodPattern;

    public static RefactoringInfo getRefactoringInfo() {
        return new RefactoringInfo(name);
    }

    @Override
    public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException {

        Location location = tool.getToolLocation();
        QueryEngine queryEngine = codeModel.getManipulator().getQueryEngine();
        PatternMaker patternMaker = codeModel.getPatternMaker();

        IDefinition def = queryEngine.getDefinition(location.getOccurrence());

        // Only a class at the selection is accepted; anything else ends with
        // BadRefactoringLocationException.
        if (def != null && def instanceof ClassDef) {

            classDef = (ClassDef) def;
            ClassPattern classPattern = patternMaker.getClassPattern(classDef);
            classMemberPattern = new ClassMemberPattern(classPattern, classDef, instanceVarName);

            List conditions = new ArrayList();

            // Make sure there's no class field called "instance"
            conditions.add(new NOTCondition(new IsClassMemberCondition(false, classMemberPattern)));

            // Make sure there's no method getInstance()
            methodPattern = new MethodPattern(classPattern, "getInstance", new MethodSignature(new IClass[0]), classDef);
            // The pattern has no parameter types, so only a getInstance() taking no arguments
            // blocks the refactoring.
            conditions.add(new NOTCondition(new MethodExistsCondition(false, methodPattern)));

            // Make sure there's a void constructor
            conditions.add(new HasVoidConstructorCondition(true, classPattern));

            preCondition = new ConjunctionCondition(conditions);

            return preCondition;
        }

        throw new BadRefactoringLocationException("This refactoring operates on classes");
    }

    @Override
    public Change apply(Tool tool) {

        List changes = new ArrayList();

        Set modifiers = new TreeSet();

        // add the field for holding the only instance of the class
        modifiers.add(Modifier.PRIVATE);
        modifiers.add(Modifier.STATIC);

        // Declared with no initial value, so the field starts null and the null test in
        // getInstance creates the object on the first call.
        changes.add(new AddClassMemberChange(classMemberPattern, /* initValue */ null, modifiers));

        // add the getInstance method
        modifiers = new TreeSet();
        modifiers.add(Modifier.PUBLIC);
        modifiers.add(Modifier.STATIC);

        SymTabAST method = createMethodBody(classDef.getName());

        // No parameters and no locals; the method returns the instance field through
        // classMemberPattern, and its one if statement is passed as both the first and the last
        // body node.
        changes.add(new AddMethodChange(methodPattern, new ArrayList(), new TreeSet(), classMemberPattern, modifiers, method, method));

        return new CompositeChange(this, changes);
    }

    @Override
    public Condition getPostCondition() {

        List conditions = new ArrayList();

        // After applying, both the field and the method must exist.
        conditions.add(new IsClassMemberCondition(true, classMemberPattern));
        conditions.add(new MethodExistsCondition(true, methodPattern));

        postCondition = new ConjunctionCondition(conditions);

        return postCondition;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the tree for if (instance == null) { instance = new className(); }, for example new
     * Printer() when the selected class is Printer.
     */
    private final SymTabAST createMethodBody(String className) {

        CodeMaker cm = codeModel.getCodeMaker();
        CodeManipulator manipulator = codeModel.getManipulator();

        SymTabAST ifCondExpr = cm.makeExpr();

        SymTabAST nextCond = cm.makeEqual();
        manipulator.addFirstChild(ifCondExpr, nextCond);

        SymTabAST instanceIdent = cm.makeIdent(instanceVarName);
        // The equality node gets the instance identifier as its left operand and a null literal as
        // its right.
        manipulator.addFirstChild(nextCond, instanceIdent);

        manipulator.addChild(nextCond, cm.makeNull());

        // The then-part is a statement list holding one assignment expression.
        SymTabAST ifStatement = cm.makeSList();

        SymTabAST ifStatementExpr = cm.makeExpr();
        manipulator.addFirstChild(ifStatement, ifStatementExpr);

        SymTabAST assign = cm.makeAssign();
        manipulator.addFirstChild(ifStatementExpr, assign);
        // A deep clone is needed because instanceIdent already sits under the equality node, and
        // one tree node can hold only one place in the tree.
        manipulator.addFirstChild(assign, instanceIdent.deepClone());

        SymTabAST newNode = cm.makeNew();
        manipulator.addChild(assign, newNode);

        SymTabAST classIdent = cm.makeIdent(className);
        manipulator.addFirstChild(newNode, classIdent);

        // An empty argument list makes this a call to the no-argument constructor that the
        // precondition requires.
        manipulator.addChild(newNode, cm.makeEList());

        // Closes the block with a right-curly node after the assignment, the shape a parsed
        // statement list has.
        manipulator.addChild(ifStatement, cm.makeRCurly());

        // No else branch is generated.
        return cm.makeConditional(ifCondExpr, ifStatement, /* elseStatement */ null);
    }

    public AddSingletonInstanceRefactoring(CodeModel codeModel) {
        this.codeModel = codeModel;
    }
}
