package org.ralrovo.refactoring.xml.analysis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.ExternalClass;
import net.sourceforge.transmogrify.symtab.IClass;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMaker;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.ConfirmationList;
import org.ralrovo.tool.Tool;

/**
 * Analysis for finding the methods to rename along with a given method.
 *
 */
public class MethodsToRenameAnalysis extends Analysis {

    /**
     * The code model.
     *
     */
    private CodeModel codeModel;

    /**
     * The tool being used.
     *
     */
    private Tool tool;

    /**
     * The list of method patterns for methods to rename.
     *
     */
    private List methodsToRename;

    /**
     * Method pattern for the method that is being renamed.
     *
     */
    private MethodPattern methodPattern;

    /**
     * Initialise the analysis.
     *
     * @param codeModel The code model.
     * @param tool The tool being used.
     */
    public void initialise(CodeModel codeModel, Tool tool) {
        // The "methodPattern" parameter must be set before this is called. The user is asked to
        // confirm each class, and every entry starts ticked.
        this.codeModel = codeModel;
        this.tool = tool;
        PatternMaker patternMaker = codeModel.getPatternMaker();
        methodPattern = (MethodPattern)getParameter("methodPattern");

        Set classDefs = getClassesToModify();

        methodsToRename = new ArrayList();

        ConfirmationList confirmationList = new ConfirmationList(
            "Classes to modify", "Class", "Modify?");
        Iterator iterator = classDefs.iterator();
        while (iterator.hasNext()) {
            ClassDef classDef = (ClassDef)iterator.next();
            confirmationList.addValue(classDef.getQualifiedName(), true);
        }
        // The list returned by the tool replaces the original one, and its ticks decide which
        // classes are kept.
        confirmationList = tool.displayConfirmationList(
            confirmationList);

        iterator = classDefs.iterator();
        while (iterator.hasNext()) {
            ClassDef classDef = (ClassDef)iterator.next();
            if (confirmationList.getValue(
                    classDef.getQualifiedName())) {
                ClassPattern classPattern = patternMaker
                    .getClassPattern(classDef);
                // The copy keeps the name, signature and return type, and changes only the owning
                // class.
                MethodPattern classMethodPattern = new MethodPattern(
                    classPattern, methodPattern.getMethodName(),
                    methodPattern.getSignature(),
                    methodPattern.getReturnType());
                methodsToRename.add(classMethodPattern);
            }
        }
    }

    /**
     * Get a list of values obtained by the analysis.
     *
     * @return A list of the values.
     */
    public List getListValue() {
        return methodsToRename;
    }

    /**
     * Get the value obtained by the analysis.
     *
     * @return The result of the analysis.
     */
    public Object getValue() {
        // This analysis yields only a list.
        return null;
    }

    /**
     * Get all the classes whose method is to be renamed.
     *
     * @return The class definitions.
     */
    private final Set getClassesToModify() {
        // The search climbs to the highest superclass that declares the method, then collects that
        // class and its declaring subclasses, so the whole override chain is renamed together.
        ClassDef classDef = codeModel.getPatternMatcher()
            .getClassDef(methodPattern.getClassPattern());
        IClass superclass = getMostAbstractSuperclassDefiningMethod(
            methodPattern, classDef);
        return getSubclassesWhichDefineMethod(methodPattern, superclass);
    }

    /**
     * Get the most abstract superclass of the specified class which
     * defines a method for the given method pattern.
     *
     * @param methodPattern The method pattern.
     * @param classDef The class definition.
     * @return The most abstract superclass defining the method.
     */
    private final IClass getMostAbstractSuperclassDefiningMethod(
        MethodPattern methodPattern, ClassDef classDef) {
        IClass superclass = classDef;
        IClass candidate = classDef.getSuperclass();
        // The climb stops at the first superclass that does not declare the method, or at an
        // external class. For example, in C extends B extends A, where only C and B declare m, the
        // result is B.
        while (candidate != null && !(candidate instanceof ExternalClass)) {
            if (((ClassDef)candidate).getDeclaredMethod(
                    methodPattern.getMethodName(),
                    methodPattern.getSignature()) != null) {
                superclass = candidate;
                candidate = ((ClassDef)candidate).getSuperclass();
            } else {
                return superclass;
            }
        }
        return superclass;
    }

    /**
     * Get the specified class and those of its subclasses which define
     * a method for the given method pattern.
     *
     * @param methodPattern The method pattern.
     * @param superclass The superclass.
     * @return The classes defining the method.
     */
    private final Set getSubclassesWhichDefineMethod(
        MethodPattern methodPattern, IClass superclass) {
        // TreeSet needs its elements to be mutually comparable, and the set is iterated in sorted
        // order.
        Set result = new TreeSet();
        // A subclass that does not declare the method is left out, along with its entire subtree,
        // even if deeper classes do override the method.
        if (((ClassDef)superclass).getDeclaredMethod(
                methodPattern.getMethodName(), methodPattern.getSignature())
            != null) {
            result.add(superclass);
            List subclasses = superclass.getSubclasses();
            Iterator iterator = subclasses.iterator();
            while (iterator.hasNext()) {
                IClass subclass = (IClass)iterator.next();
                result.addAll(getSubclassesWhichDefineMethod(methodPattern,
                                                             subclass));
            }
        }
        return result;
    }
}
