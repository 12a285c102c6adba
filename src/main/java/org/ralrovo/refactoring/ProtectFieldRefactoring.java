/*
 * Makes a field protected. getPreCondition resolves the variable under the tool's cursor into a
 * pattern held in a field and requires that it is a class member with no external references.
 * apply reads that pattern and returns a single change setting its visibility to protected, so
 * getPreCondition must run first. The post-condition is a TrueCondition, which the code builds
 * with no check of its own.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.VisibilityChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.HasExternalReferencesCondition;
import org.ralrovo.refactoring.condition.IsClassMemberCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.condition.TrueCondition;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class ProtectFieldRefactoring extends PrimitiveRefactoring
{
    private static Logger log = new Logger( ProtectFieldRefactoring.class );

    private static final String name = "ProtectField";
    
    private CodeModel codeModel;
    /**
     * Set by getPreCondition; apply casts it to a member pattern.
     */
    private VariablePattern variablePattern;

    public static RefactoringInfo getRefactoringInfo()
    {
        return new RefactoringInfo( name );
    }

    public Condition getPreCondition( Tool tool )
       throws BadRefactoringLocationException
    {
        Location location = tool.getToolLocation();
        QueryEngine queryEngine = codeModel.getManipulator().getQueryEngine();
        PatternMaker patternMaker = codeModel.getPatternMaker();
        IDefinition definition = queryEngine.getDefinition( location.getOccurrence() );
        // No definition and a definition that is not a variable are both rejected with the same
        // message.
        if ( definition == null || ! (definition instanceof VariableDef) ) 
        {
            throw new BadRefactoringLocationException( "This refactoring " +
                                                       "operates on a " +
                                                       "variable" );
        }
        else
        {
            // The pattern may still be a local one; the precondition built next requires a class
            // member, and apply casts the pattern to ClassMemberPattern.
            variablePattern = patternMaker.getVariablePattern( (VariableDef)definition );
        }

        List preConditions = new ArrayList();
        preConditions.add( new IsClassMemberCondition( true, variablePattern ) );
        // A field is protected only if nothing outside the allowed scope refers to it, so
        // narrowing its visibility leaves every reference legal.
        preConditions.add( new NOTCondition( new HasExternalReferencesCondition( false, variablePattern ) ) );

        preCondition = new ConjunctionCondition( preConditions );

        return preCondition;
    }

    public Change apply( Tool tool )
    {
        List changes = new ArrayList();

        log.debug( "applying..." );
        // The single change sets the field's visibility to protected.
        changes.add( new VisibilityChange( (ClassMemberPattern) variablePattern,
                                           Modifier.PROTECTED ) );

        return new CompositeChange( this, changes );
    }

    public Condition getPostCondition()
    {
        postCondition = new TrueCondition();
        return postCondition;
    }

    public String getName()
    {
        return "ProtectField";
    }

    public ProtectFieldRefactoring( CodeModel cm )
    {
        codeModel = cm;
    }
}
