/*
 * Inlines a local variable that is assigned where it is declared and never reassigned.
 * getPreCondition resolves the variable under the tool's cursor, stores its definition and pattern
 * in fields, and builds the conditions the variable must meet. apply reads those fields, finds the
 * variable's initial value expression, and returns changes that put a copy of it in place of the
 * references and then drop the assignments and the declaration. getPreCondition must run before
 * apply and getPostCondition, since both read the fields it sets.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.RemoveAssignmentsChange;
import org.ralrovo.refactoring.change.RemoveDefinitionChange;
import org.ralrovo.refactoring.change.ReplaceReferencesChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassMemberCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.condition.VariableAssignedAtDefCondition;
import org.ralrovo.refactoring.condition.VariableExistsCondition;
import org.ralrovo.refactoring.condition.VariableReassignedCondition;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class InlineTempRefactoring extends PrimitiveRefactoring
{
    private static Logger log = new Logger( InlineTempRefactoring.class );

    private static final String name = "InlineTemp";
    
    private CodeModel codeModel;
    /**
     * Symbol-table definition found under the cursor; set by getPreCondition and used by apply to
     * reach the references and the declaration node.
     */
    private IDefinition definition;
    private VariablePattern variablePattern;

    public static RefactoringInfo getRefactoringInfo()
    {
        return new RefactoringInfo( name );
    }

    public Condition getPreCondition( Tool tool ) throws RefactoringException
    {
        QueryEngine queryEngine = codeModel.getManipulator().getQueryEngine();
        PatternMaker patternMaker = codeModel.getPatternMaker();
        Location location = tool.getToolLocation();
        // Looks up what is defined at the occurrence under the tool's cursor.
        definition = queryEngine.getDefinition( location.getOccurrence() );
        log.debug( "LOCATION: " + location );
        // No definition and a definition that is not a variable are both rejected, so the cast
        // below only ever sees a VariableDef.
        if ( definition == null || ! (definition instanceof VariableDef) ) 
        {
            throw new BadRefactoringLocationException( "This refactoring " +
                                                       "operates on a " +
                                                       "variable" );
        }
        else
        {
            variablePattern = patternMaker.getVariablePattern( (VariableDef)definition );
        }
        List preConditions = new ArrayList();
        // The variable must not be a class member, must be assigned at its definition, and must
        // not be reassigned, so one initial value stands for every use.
        preConditions.add( new NOTCondition( new IsClassMemberCondition
                                             (false,variablePattern) ) );
        preConditions.add( new VariableAssignedAtDefCondition( true,
                                                               variablePattern ) );
        preConditions.add( new NOTCondition( new VariableReassignedCondition
                                             (false,variablePattern) ) );

        preCondition = new ConjunctionCondition( preConditions );
        return preCondition;
    }

    public Change apply( Tool tool )
    {
        List changes = new ArrayList();
        CodeManipulator manipulator = codeModel.getManipulator();
        Iterator i = definition.getReferences();
        // The expression to inline is the right-hand side of the assignment found from the
        // declaration's tree node and the reference iterator.
        SymTabAST rhs = manipulator.getRHS( manipulator.getAssignment( ((Definition) definition).getTreeNode(), i ) );
        // A deep clone is passed, so the replacing tree is a separate copy from the node in the
        // declaration; the changes are listed as replace references, remove assignments, then
        // remove the definition.
        changes.add( new ReplaceReferencesChange
                     ( variablePattern,
                       rhs.deepClone() ) );
        changes.add( new RemoveAssignmentsChange( variablePattern ) );
        changes.add( new RemoveDefinitionChange( variablePattern ) );

        return new CompositeChange( this, changes );
    }

    public Condition getPostCondition()
    {
        List conditions = new ArrayList();
        // Afterwards the variable must no longer exist.
        conditions.add( new NOTCondition
                        ( new VariableExistsCondition( false, variablePattern ) ) );

        return new ConjunctionCondition( conditions );
    }

    public String getName()
    {
        return "InlineTemp";
    }

    /**
     * The code model supplies the query engine, pattern maker and manipulator used by the other
     * methods.
     */
    public InlineTempRefactoring( CodeModel codeModel )
    {
        this.codeModel = codeModel;
    }
}
