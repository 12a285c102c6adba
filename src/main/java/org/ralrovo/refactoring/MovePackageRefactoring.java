/*
 * Renames a package by moving each of its classes into a package the user names. getPreCondition
 * scans every file's top-level nodes for classes of the selected package, asks for the new name,
 * and fills three parallel lists of class definitions, old patterns and new patterns. apply turns
 * each class into a package change and import changes, asks the tool to delete the old files, and
 * removes wildcard imports of the old package; getPostCondition checks every new class exists and
 * no old one does. getPreCondition must run first because the other two read the lists it fills.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.AddImportsChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.ChangePackageChange;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.RemoveImportForPackageChange;
import org.ralrovo.refactoring.change.RemoveImportsChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Moves every class of the selected package into a package named by the user, as ChangePackage
 * moves one class, and asks the tool to remove the old files.
 */
public class MovePackageRefactoring extends PrimitiveRefactoring
{
    private static Logger log = new Logger( MovePackageRefactoring.class );

    private static final String name = "MovePackage";

    private CodeModel codeModel;

    /**
     * Name of the selected package, set by getPreCondition and read again by apply to find
     * wildcard imports of it.
     */
    public String packageToMove;

    private String newPackageName;
    /**
     * classDefs, classPatterns and newClassPatterns are parallel: index i in each refers to the
     * same class.
     */
    private List classDefs = new ArrayList();
    private List classPatterns = new ArrayList();
    private List newClassPatterns = new ArrayList();

    public static RefactoringInfo getRefactoringInfo()
    {
        return new RefactoringInfo( name );
    }

    public Condition getPreCondition( Tool tool )
        throws RefactoringException
    {
        CodeAnalyser analyser = codeModel.getCodeAnalyser();
        PatternMaker patternMaker = codeModel.getPatternMaker();

        packageToMove = tool.getSelectedPackage();
        log.debug( "moving package " + packageToMove );
        
        List preConditions = new ArrayList();

        // the classes of the package, found in the file nodes under the root
        for ( Iterator files = analyser.getRoot().getChildren(); files.hasNext(); )
        {
            for ( Iterator nodes = ( (SymTabAST) files.next() ).getChildren(); nodes.hasNext(); )
            {
                SymTabAST node = (SymTabAST) nodes.next();
                // A node counts only if it has a class name and sits under a named package equal
                // to the selected one, so classes declared without a package never match.
                String packageName = analyser.getPackageName( analyser.findParentPackage( node ) );
                if ( analyser.getClassName( node ) != null && packageName != null && packageName.equals( packageToMove ) )
                {
                    // The class definition is resolved through the pattern matcher from the
                    // package and class name, not taken from the node itself.
                    classDefs.add( codeModel.getPatternMatcher().getClassDef( new ClassPattern( new PackagePattern( packageName ), analyser.getClassName( node ) ) ) );
                }
            }
        }
        // A package with no classes in the sources is rejected before the user is asked for
        // anything.
        if ( classDefs.isEmpty() )
        {
            throw new BadRefactoringLocationException( "This refactoring operates on packages with classes" );
        }

        newPackageName = tool.getUserInput( "Please specify package name" );
        // Both a null answer and a blank one count as cancelling; for example "  " trims to "".
        if ( newPackageName == null || "".equals( newPackageName.trim() ) )
        {
            throw new UserCancelledException( "User cancelled package name input" );
        }

        // each class must exist, and the new package must not hold a class of its name
        for ( Iterator i = classDefs.iterator(); i.hasNext(); )
        {
            ClassPattern classPattern = patternMaker.getClassPattern( (ClassDef) i.next() );
            // For class Foo moving from a.b to c, the pattern a.b.Foo must name an existing class
            // and c.Foo must not.
            ClassPattern newClassPattern = new ClassPattern( new PackagePattern( newPackageName ), classPattern.getClassName() );
            classPatterns.add( classPattern );
            newClassPatterns.add( newClassPattern );
            preConditions.add( new IsClassCondition( true, classPattern ) );
            preConditions.add( new NOTCondition( new IsClassCondition( false, newClassPattern ) ) );
        }

        preCondition = new ConjunctionCondition( preConditions );

        return preCondition;
    }

    public Change apply( Tool tool )
    {
        List changes = new ArrayList();

        // every class moves first, so references among them need no import
        for ( int i = 0; i < classDefs.size(); i++ )
        {
            Definition classDef = (Definition) classDefs.get( i );
            // The new file name for each class comes from the tool, given the new package and the
            // class name.
            changes.add( new ChangePackageChange( (ClassPattern) classPatterns.get( i ), newPackageName,
                tool.getFileName( newPackageName, classDef.getName() ) ) );
            // Removal of the old file is requested of the tool directly during apply, not as one
            // of the returned changes.
            tool.removeFileRequest( classDef.getTreeNode().getFile() );
        }
        // No import of the old package is added to the moved files: it no longer holds a class.
        for ( int i = 0; i < classDefs.size(); i++ )
        {
            // Each moved class gets one import-adding and one import-removing change, keyed by its
            // old pattern and the new package name.
            changes.add( new AddImportsChange( (ClassPattern) classPatterns.get( i ), newPackageName ) );
            changes.add( new RemoveImportsChange( (ClassPattern) classPatterns.get( i ), newPackageName ) );
        }
        // the emptied package's wildcard import goes from every file that has it
        for ( Iterator files = codeModel.getCodeAnalyser().getRoot().getChildren(); files.hasNext(); )
        {
            SymTabAST fileNode = (SymTabAST) files.next();
            // The match is on the exact wildcard form, for example "a.b.*"; imports of single
            // classes are not found by this test.
            if ( codeModel.getManipulator().hasImport( fileNode, packageToMove + ".*" ) )
            {
                changes.add( new RemoveImportForPackageChange( fileNode.getFile(), new PackagePattern( packageToMove ) ) );
            }
        }

        return new CompositeChange( this, changes );
    }

    public Condition getPostCondition()
    {
        List conditions = new ArrayList();

        // the new classes are present and the old ones are not
        for ( int i = 0; i < classPatterns.size(); i++ )
        {
            // For each index, the class under the new package must exist and the one under the old
            // package must not.
            conditions.add( new IsClassCondition( true, (ClassPattern) newClassPatterns.get( i ) ) );
            conditions.add( new NOTCondition( new IsClassCondition( false, (ClassPattern) classPatterns.get( i ) ) ) );
        }

        postCondition = new ConjunctionCondition( conditions );

        return postCondition;
    }

    public String getName()
    {
        return "MovePackage";
    }

    /**
     * The code model supplies the analyser, pattern maker, pattern matcher and manipulator used
     * while scanning and building changes.
     */
    public MovePackageRefactoring( CodeModel cm )
    {
        codeModel = cm;
    }
}
