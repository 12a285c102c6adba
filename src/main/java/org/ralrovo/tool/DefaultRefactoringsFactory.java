/*
 * Builds refactorings by name through reflection, all for a single CodeModel. The constructor
 * registers the RefactoringInfo of each supported refactoring in a fixed list. getRefactoring
 * accepts only an info from that list and checks its name with the recursive hasRefactoring
 * search. It then loads the class named after the info and calls that class's CodeModel
 * constructor with the factory's model. Reflection failures are logged and then surface as
 * RuntimeException.
 */
package org.ralrovo.tool;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.ChangePackageRefactoring;
import org.ralrovo.refactoring.EncapsulateFieldRefactoring;
import org.ralrovo.refactoring.ExtractMethodRefactoring;
import org.ralrovo.refactoring.InlineTempRefactoring;
import org.ralrovo.refactoring.IntroduceMementoRefactoring;
import org.ralrovo.refactoring.IntroduceSingletonRefactoring;
import org.ralrovo.refactoring.MovePackageRefactoring;
import org.ralrovo.refactoring.PullUpFieldRefactoring;
import org.ralrovo.refactoring.PullUpMethodRefactoring;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringInfo;
import org.ralrovo.refactoring.RenameMethodRefactoring;
import org.ralrovo.refactoring.ReplaceMultipleConstructorsWithFactoryMethodsRefactoring;
import org.ralrovo.util.Logger;

public class DefaultRefactoringsFactory implements RefactoringsFactory {
    /**
     * Holds the top-level infos in registration order. listRefactorings hands out this same list
     * object, so changes a caller makes to it also change what getRefactoring accepts.
     */
    protected List refactorings;
    protected CodeModel codeModel;

    public List listRefactorings() {
        return refactorings;
    }

    public boolean hasRefactoring(String id) {
        return hasRefactoring(id, refactorings);
    }

    /**
     * Searches depth-first and stops at the first match. A name that matches an info returns true;
     * otherwise the member infos of a composite are searched. So a name found only inside a
     * composite counts here, even though getRefactoring returns null for any info that is not in
     * the top-level list.
     */
    protected boolean hasRefactoring(String id, List refactoringInfos) {
        boolean result = false;

        Iterator iter = refactoringInfos.iterator();
        while(iter.hasNext() && !result) {
            RefactoringInfo info = (RefactoringInfo)iter.next();
            if (info.getName().equals(id)) {
                result = true;
            } else if (info.isComposite()) {
                result = hasRefactoring(id, info.getComposites());
            }
        }
        log.debug("returning " + result);
        return result;
    }

    /**
     * Only infos contained (by equals) in the top-level list are accepted; any other info gives
     * null. A name such as "ExtractMethod" would load
     * org.ralrovo.refactoring.ExtractMethodRefactoring.
     */
    public Refactoring getRefactoring(RefactoringInfo r)  {
        if (!refactorings.contains(r)) {
            return null;
        }
        String refactoringName = r.getName();
        log.debug("getting " + refactoringName);
        Class refClass = null;
        boolean hasRefactoring = hasRefactoring(refactoringName);

        if (hasRefactoring) {
            Constructor refConstructor = null;

            log.debug("getting class");

            try {
                // The name is wrapped with the org.ralrovo.refactoring package and the Refactoring
                // suffix, so a missing class shows up as a RuntimeException rather than as a null
                // result.
                refClass =  Class.forName("org.ralrovo.refactoring." + refactoringName + "Refactoring");
            } catch(ClassNotFoundException cnf) {
                log.error("Class not found", cnf);
                throw new RuntimeException("Class for " + refactoringName + " not found");
            }

            if (refClass == null) throw new RuntimeException("Class for " + refactoringName + " was not created");
            // The class must have a public constructor taking exactly one CodeModel.
            Class[] params = new Class[] {CodeModel.class};
            try {
                // getConstructor finds public constructors only, so a class whose CodeModel
                // constructor is not public fails here.
                refConstructor = refClass.getConstructor(params);
            } catch (NoSuchMethodException nsme) {
                log.error("error finding constructor", nsme);
                throw new RuntimeException("Error finding constructor");
            }

            if (refConstructor == null) throw new RuntimeException("Couldn't get refactoring constructor");
            try {
                // Any exception from construction, including one thrown inside the refactoring's
                // own constructor, is logged and then replaced by the RuntimeException below. A
                // successful call returns a new instance each time.
                return (Refactoring)refConstructor.newInstance(new Object[] {codeModel});
            } catch (Exception e) {
                log.error("error instantiating refactoring", e);
            }
            throw new RuntimeException("Error instantiating refactoring");
        } else {
            return null;
        }
    }

    /**
     * The model given here is passed to every refactoring the factory creates. Eleven infos are
     * registered, each read from the static getRefactoringInfo of its refactoring class.
     */
    public DefaultRefactoringsFactory(CodeModel cm) {
        codeModel = cm;
        refactorings = new ArrayList();
        refactorings.add(ExtractMethodRefactoring.getRefactoringInfo());
        refactorings.add(EncapsulateFieldRefactoring.getRefactoringInfo());
        refactorings.add(PullUpFieldRefactoring.getRefactoringInfo());
        refactorings.add(PullUpMethodRefactoring.getRefactoringInfo());
        refactorings.add(InlineTempRefactoring.getRefactoringInfo());
        refactorings.add(RenameMethodRefactoring.getRefactoringInfo());
        refactorings.add(ChangePackageRefactoring.getRefactoringInfo());
        refactorings.add(MovePackageRefactoring.getRefactoringInfo());
        refactorings.add(IntroduceSingletonRefactoring.getRefactoringInfo());
        refactorings.add(IntroduceMementoRefactoring.getRefactoringInfo());
        refactorings.add(ReplaceMultipleConstructorsWithFactoryMethodsRefactoring.getRefactoringInfo());
    }

   private static Logger log = new Logger(DefaultRefactoringsFactory.class);
}
