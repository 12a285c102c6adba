/*
 * Combines three refactorings into one singleton step: adding the singleton instance, replacing
 * instantiations with accesses to it, and enforcing a single instance. getRefactoringInfo and the
 * constructor list the same three parts in the same order, and every part shares the given
 * CodeModel. Keep the two lists aligned when a step is added or moved.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class IntroduceSingletonRefactoring extends CompositeRefactoring
{
    private static Logger log = new Logger( IntroduceSingletonRefactoring.class );

    private static final String name = "IntroduceSingleton";

    public static RefactoringInfo getRefactoringInfo()
    {
        List info = new ArrayList();
        info.add( AddSingletonInstanceRefactoring.getRefactoringInfo() );
        info.add( ReplaceInstantiationsWithSingletonAccessesRefactoring.getRefactoringInfo() );
        info.add( EnforceSingleInstanceRefactoring.getRefactoringInfo() );
        return new RefactoringInfo( name, info );
    }

    public String getName()
    {
        return name;
    }

    public IntroduceSingletonRefactoring( CodeModel cm )
    {
        super( name );

        // The instance is added before instantiations are redirected to it, and only then is a
        // single instance enforced.
        refactorings = new ArrayList();
        refactorings.add( new AddSingletonInstanceRefactoring( cm ) );
        refactorings.add( new ReplaceInstantiationsWithSingletonAccessesRefactoring( cm ) );
        refactorings.add( new EnforceSingleInstanceRefactoring( cm ) );
    }
}
