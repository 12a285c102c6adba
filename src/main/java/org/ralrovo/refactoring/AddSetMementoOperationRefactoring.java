/*
 * Builds a refactoring that adds a public setMemento method to a selected class. The method takes
 * an object of the class named after the selected class plus "Memento" and copies each field of
 * that object back into the same-named field of the class. getPreCondition must run first, because
 * it resolves the selection to a ClassDef and stores that class and both class patterns in fields
 * that apply reads. apply builds the method body as a chain of assignment statements and passes
 * it, with the parameter and modifiers, to one AddMethodChange inside a CompositeChange.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.DummyClass;
import org.ralrovo.util.Logger;

public class AddSetMementoOperationRefactoring extends PrimitiveRefactoring {

    private static Logger log = new Logger(AddSetMementoOperationRefactoring.class);
    private final static String name = "AddSetMementoOperation";
    private CodeModel codeModel;
    private ClassPattern classPattern;
    /**
     * Pattern of the memento class, placed in the same package as the selected class; set by
     * getPreCondition.
     */
    private ClassPattern mementoClassPattern;
    private ClassDef classDef;

    public static RefactoringInfo getRefactoringInfo() {
        return new RefactoringInfo(name);
    }

    @Override
    public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException {

        List conditions = new ArrayList();

        Location location = tool.getToolLocation();
        CodeManipulator codeManipulator = codeModel.getManipulator();
        QueryEngine queryEngine = codeManipulator.getQueryEngine();
        PatternMaker patternMaker = codeModel.getPatternMaker();

        // Get selection node
        IDefinition def = queryEngine.getDefinition(location.getOccurrence());

        // Any other kind of definition, or none, at the selection ends with
        // BadRefactoringLocationException, so the class fields are only filled when a class is
        // selected.
        if (def != null && def instanceof ClassDef) {

            classDef = (ClassDef) def;
            // Get class pattern from location
            classPattern = patternMaker.getClassPattern(classDef);

            // For a selected class named Editor the memento is looked up as EditorMemento in
            // Editor's package, and the only precondition is that this class exists.
            String mementoName = classDef.getName() + "Memento";
            mementoClassPattern = new ClassPattern(classPattern.getPackagePattern(), mementoName);
            conditions.add(new IsClassCondition(true, mementoClassPattern));

            // Stored in the inherited preCondition field as well as returned.
            preCondition = new ConjunctionCondition(conditions);

        } else {

            throw new BadRefactoringLocationException("This refactoring operates on classes");
        }

        return preCondition;
    }

    @Override
    public Change apply(Tool tool) throws RefactoringException {

        List changes = new ArrayList();

        PatternMatcher patternMatcher = codeModel.getPatternMatcher();
        CodeMaker codeMaker = codeModel.getCodeMaker();
        CodeAnalyser codeAnalyser = codeModel.getCodeAnalyser();
        CodeManipulator codeManipulator = codeModel.getManipulator();

        // Name of the setMemento parameter; every generated statement reads fields through it, so
        // it must match the name given to the parameter further down.
        String mementoVarName = "m";

        log.debug("applying...");

        patternMatcher.getPackageDef(classPattern.getPackagePattern());

        // The parameter type is a DummyClass naming the memento class, so the method signature can
        // be built from names alone.
        DummyClass mementoClass = new DummyClass(classPattern.getPackagePattern().getPackageName(), mementoClassPattern.getClassName());
        IClass[] parameterTypes = {mementoClass};

        MethodPattern methodPattern = new MethodPattern(classPattern, "setMemento", new MethodSignature(parameterTypes), null);

        Set modifiers = new TreeSet();
        modifiers.add(Modifier.PUBLIC);

        // create body of the method
        Set localVars = new TreeSet();

        // Each element is a field's tree node, and the loop adds one statement per field, so a
        // class with no fields leaves both body nodes null.
        Set fields = codeAnalyser.getClassVarDefs(classDef.getTreeNode());

        SymTabAST methodBodyFirst = null;
        SymTabAST methodBodyLast = null;

        for (Iterator it = fields.iterator(); it.hasNext();) {

            SymTabAST field = (SymTabAST) it.next();

            // Get variable name
            SymTabAST ident = field.getFirstChildOfType(JavaRecognizer.IDENT);
            String fieldName = ident.getText();

            // Get variable def from variable name
            VariableDef varDef = classDef.getVariableDefinition(fieldName);

            // Builds fieldName = m.fieldName; as an expression holding an assignment whose left
            // child is the field identifier and whose right child is a dot node over the parameter
            // and the same name. For fields text and cursor the body becomes text = m.text; cursor
            // = m.cursor; in the order the set yields them.
            SymTabAST expr = codeMaker.makeExpr();
            SymTabAST assign = codeMaker.makeAssign();
            codeManipulator.addFirstChild(expr, assign);
            codeManipulator.addFirstChild(assign, codeMaker.makeIdent(varDef.getName()));

            SymTabAST dot = codeMaker.makeDot();
            codeManipulator.addFirstChild(dot, codeMaker.makeIdent(mementoVarName));
            codeManipulator.addChild(dot, codeMaker.makeIdent(varDef.getName()));

            codeManipulator.addChild(assign, dot);

            // Only the first statement is kept as the head of the body; the later ones are reached
            // through sibling links.
            if (methodBodyFirst == null) {

                methodBodyFirst = expr;
            }

            // Keep track of last expr, we need this later
            if (methodBodyLast != null) {
                // Links each new statement after the previous one in both directions, so the body
                // forms one sibling chain from methodBodyFirst to methodBodyLast, the two nodes
                // AddMethodChange receives.
                methodBodyLast.setNextSibling(expr);
                expr.setPreviousSibling(methodBodyLast);
            }

            methodBodyLast = expr;

        }

        // create method parameters
        List parameters = new ArrayList();
        parameters.add(codeMaker.makeParameter(mementoVarName, mementoClass));

        // The method declares no local variables and returns no variable.
        changes.add(new AddMethodChange(methodPattern, parameters, localVars, /* variableToReturn */ null, modifiers, methodBodyFirst, methodBodyLast));

        return new CompositeChange(this, changes);
    }

    @Override
    public Condition getPostCondition() {

        List conditions = new ArrayList();

        // No post-conditions are added; the conjunction is built from an empty list.
        postCondition = new ConjunctionCondition(conditions);

        return postCondition;
    }

    public String getName() {
        return name;
    }

    public AddSetMementoOperationRefactoring(CodeModel codeModel) {
        this.codeModel = codeModel;
    }
}
