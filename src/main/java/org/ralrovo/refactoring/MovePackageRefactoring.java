package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Records the selected package; no preconditions are checked and apply produces an empty change
 * set.
 */
public class MovePackageRefactoring extends PrimitiveRefactoring
{
    private static Logger log = new Logger( MovePackageRefactoring.class );

    private static final String name = "MovePackage";

    private CodeModel codeModel;

    /**
     * Set by getPreCondition from the tool's package selection.
     */
    public String packageToMove;

    public static RefactoringInfo getRefactoringInfo()
    {
        return new RefactoringInfo( name );
    }

    public Condition getPreCondition( Tool tool )
        throws BadRefactoringLocationException
    {
        CodeManipulator manipulator = codeModel.getManipulator();
        codeModel.getCodeAnalyser();
        manipulator.getQueryEngine();
        codeModel.getCodeMaker();
        codeModel.getPatternMaker();

        packageToMove = tool.getSelectedPackage();
        log.debug( "moving package " + packageToMove );
        
        List preConditions = new ArrayList();

        // A conjunction built from an empty list of conditions.
        preCondition = new ConjunctionCondition( preConditions );

        return preCondition;
    }

    public Change apply( Tool tool )
    {
        List changes = new ArrayList();

        return new CompositeChange( this, changes );
    }

    public Condition getPostCondition()
    {
        new ArrayList();

        // Returns the inherited postCondition field, which nothing in this class ever assigns.
        return postCondition;
    }

    public String getName()
    {
        return "MovePackage";
    }

    public MovePackageRefactoring( CodeModel cm )
    {
        codeModel = cm;
    }
}
