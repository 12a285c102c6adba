package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.QueryEngine;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Works on a selected class. Its pre- and post-conditions are conjunctions of an empty list, and
 * apply returns a composite with no changes.
 */
public class ConvertConstructorsToFactoryMethodsRefactoring extends PrimitiveRefactoring {

    private static Logger log = new Logger(ConvertConstructorsToFactoryMethodsRefactoring.refactoringClass != null ? ConvertConstructorsToFactoryMethodsRefactoring.refactoringClass : (refactoringClass = classForName("org.ralrovo.refactoring.ConvertConstructorsToFactoryMethodsRefactoring")));
    /**
     * Returned by getName and getRefactoringInfo, so editing the string changes the reported
     * refactoring name.
     */
    private static String name = "ConvertConstructoresToFactoryMethods";
    /**
     * Protected so subclasses can use the model and the selection stored by getPreCondition.
     */
    protected CodeModel codeModel;
    protected ClassDef classDef;
    protected ClassPattern classPattern;

    public static RefactoringInfo getRefactoringInfo() {
        return new RefactoringInfo(name);
    }

    @Override
    public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException {

        // Determine refactoring location
        Location location = tool.getToolLocation();

        CodeManipulator codeManipulator = codeModel.getManipulator();
        codeModel.getCodeAnalyser();
        QueryEngine queryEngine = codeManipulator.getQueryEngine();
        PatternMaker patternMaker = codeModel.getPatternMaker();

        // Get selection node
        IDefinition def = queryEngine.getDefinition(location.getOccurrence());

        // Selections other than a class definition are rejected before any field is set.
        if (def != null && def instanceof ClassDef) {
            classDef = (ClassDef) def;
            classPattern = patternMaker.getClassPattern(classDef);

            List conditions = new ArrayList();

            preCondition = new ConjunctionCondition(conditions);

            return preCondition;

        } else {

            throw new BadRefactoringLocationException("This refactoring operates on classes");
        }
    }

    @Override
    public Change apply(Tool tool) {

        List changes = new ArrayList();

        codeModel.getPatternMaker();
        codeModel.getManipulator();

        log.debug("applying...");


        return new CompositeChange(this, changes);
    }

    @Override
    public Condition getPostCondition() {

        List conditions = new ArrayList();

        postCondition = new ConjunctionCondition(conditions);

        return postCondition;
    }

    public String getName() {
        return name;
    }

    /** Looks up a class by name, reporting a missing class as an error. */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static Class refactoringClass;

    public ConvertConstructorsToFactoryMethodsRefactoring(CodeModel codeModel) {
        this.codeModel = codeModel;
    }
}
