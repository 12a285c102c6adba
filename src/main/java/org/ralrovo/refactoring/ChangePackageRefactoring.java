/*
 * Builds a refactoring that moves a selected class into a package the user names. getPreCondition
 * resolves the class, asks for the target package, and stores the old and new class patterns and
 * the package name. apply and getPostCondition depend on these fields, so getPreCondition must run
 * first. apply returns changes that move the class into a new file under the new package, adjust
 * imports in both directions and import the old package into the moved file, and it also asks the
 * tool to remove the old file.
 */
package org.ralrovo.refactoring;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.QueryEngine;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.AddImportForPackageChange;
import org.ralrovo.refactoring.change.AddImportsChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.ChangePackageChange;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.RemoveImportsChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class ChangePackageRefactoring extends PrimitiveRefactoring {

    private static Logger log = new Logger(ChangePackageRefactoring.class);
    private final static String name = "ChangePackage";
    private CodeModel codeModel;
    private ClassDef classDef;
    private ClassPattern classPattern;
    private ClassPattern newClassPattern;
    private String newPackageName;

    public static RefactoringInfo getRefactoringInfo() {
        return new RefactoringInfo(name);
    }

    @Override
    public Condition getPreCondition(Tool tool) throws RefactoringException {

        Location location = tool.getToolLocation();
        CodeManipulator codeManipulator = codeModel.getManipulator();
        QueryEngine queryEngine = codeManipulator.getQueryEngine();
        PatternMaker patternMaker = codeModel.getPatternMaker();

        // Get selection node
        IDefinition def = queryEngine.getDefinition(location.getOccurrence());

        // Only a selected class is accepted; anything else raises BadRefactoringLocationException.
        if (def != null && def instanceof ClassDef) {

            classDef = (ClassDef) def;
            log.debug("classdef: " + classDef);

            // Get class pattern from location
            classPattern = patternMaker.getClassPattern(classDef);
            log.debug("CLASS PATTERN: " + classPattern.getPackagePattern());

            List conditions = new ArrayList();

            // check if class exists
            conditions.add(new IsClassCondition(true, classPattern));

            // Add condition for new package name
            newPackageName = tool.getUserInput("Please specify package name");
            // A null answer, or one that is empty after trimming, counts as cancelling, so the
            // refactoring stops before any condition is built.
            if (newPackageName == null || "".equals(newPackageName.trim())) {

                throw new UserCancelledException("User cancelled package name input");
            }

            log.debug("changing package to: " + newPackageName);
            // Keeps the class name in the target package: moving com.a.Foo to com.b gives
            // com.b.Foo, which must not already exist.
            newClassPattern = new ClassPattern(new PackagePattern(newPackageName), classPattern.getClassName());

            conditions.add(new NOTCondition(new IsClassCondition(false, newClassPattern)));

            preCondition = new ConjunctionCondition(conditions);

        } else {

            throw new BadRefactoringLocationException("This refactoring operates on classes");
        }

        return preCondition;
    }

    @Override
    public Change apply(Tool tool) {

        List changes = new ArrayList();

        log.debug("applying...");

        // file name of the class in the new package
        String newFileName = tool.getFileName(newPackageName, classDef.getName());
        log.debug("using filename: " + newFileName);

        changes.add(new ChangePackageChange(classPattern, newPackageName, newFileName));

        // Both import changes are keyed on the old class pattern and the new package name.
        changes.add(new AddImportsChange(classPattern, newPackageName));
        changes.add(new RemoveImportsChange(classPattern, newPackageName));

        // import the original package in the moved file
        changes.add(new AddImportForPackageChange(new File(newFileName), classPattern.getPackagePattern()));

        // the old file is no longer needed
        tool.removeFileRequest(classDef.getTreeNode().getFile());

        // The old file's removal is requested from the tool directly while apply runs and is not
        // one of the changes in the returned composite.
        return new CompositeChange(this, changes);
    }

    @Override
    public Condition getPostCondition() {

        // The post-condition mirrors the pre-condition with the two class patterns swapped.
        List conditions = new ArrayList();

        // the new class is present and the old class is not
        conditions.add(new IsClassCondition(true, newClassPattern));
        conditions.add(new NOTCondition(new IsClassCondition(false, classPattern)));

        postCondition = new ConjunctionCondition(conditions);

        return postCondition;
    }

    public String getName() {
        return name;
    }

    public ChangePackageRefactoring(CodeModel codeModel) {
        this.codeModel = codeModel;
    }
}
