/*
 * Combines three refactorings into one memento step: creating the memento class, adding an
 * operation that creates a memento, and adding one that sets it. getRefactoringInfo lists the info
 * of the three parts, and the constructor builds the parts themselves in that same order. All
 * three share the one CodeModel passed in, so keep the two lists aligned when adding or reordering
 * a step.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class IntroduceMementoRefactoring extends CompositeRefactoring
{
    private static Logger log = new Logger( IntroduceMementoRefactoring.class );

    private static final String name = "IntroduceMemento";

    public static RefactoringInfo getRefactoringInfo()
    {
        List info = new ArrayList();
        info.add( CreateMementoClassRefactoring.getRefactoringInfo() );
        info.add( AddCreateMementoOperationRefactoring.getRefactoringInfo() );
        info.add( AddSetMementoOperationRefactoring.getRefactoringInfo() );
        return new RefactoringInfo( name, info );
    }

    public String getName()
    {
        return name;
    }

    public IntroduceMementoRefactoring( CodeModel cm )
    {
        super( name );

        // The parts run in list order: the memento class comes first, so the two operations added
        // after it can use it.
        refactorings = new ArrayList();
        refactorings.add( new CreateMementoClassRefactoring( cm ) );
        refactorings.add( new AddCreateMementoOperationRefactoring( cm ) );
        refactorings.add( new AddSetMementoOperationRefactoring( cm ) );
    }
}
