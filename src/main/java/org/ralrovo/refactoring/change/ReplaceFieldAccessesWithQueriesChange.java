package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.util.Logger;

/**
 * Changes accesses of a variable to its get and set methods.
 */
public class ReplaceFieldAccessesWithQueriesChange extends Change {

    public static Logger log = new Logger( ReplaceFieldAccessesWithQueriesChange.class );

    /**
     * Identifies the class and field whose accesses are rewritten; also passed unchanged to the
     * undo change.
     */
    protected ClassMemberPattern classMemberPattern;

    /** The binary operators of the compound assignments +=, -=, ... |=, in token order. */
    private static final int[] BINARY_OPERATORS = { JavaRecognizer.PLUS, JavaRecognizer.MINUS, JavaRecognizer.STAR,
        JavaRecognizer.DIV, JavaRecognizer.MOD, JavaRecognizer.SR, JavaRecognizer.BSR, JavaRecognizer.SL,
        JavaRecognizer.BAND, JavaRecognizer.BXOR, JavaRecognizer.BOR };

    public ReplaceFieldAccessesWithQueriesChange( ClassMemberPattern classMemberPattern ) {
        this.classMemberPattern = classMemberPattern;
        this.name = "Replace field access to " + classMemberPattern.getMemberName() + " with queries";
    }

    public void apply( CodeModel codeModel ) {
        CodeManipulator manipulator = codeModel.getManipulator();
        QueryEngine queryEngine = manipulator.getQueryEngine();
        CodeAnalyser codeAnalyser = codeModel.getCodeAnalyser();
        CodeMaker codeMaker = codeModel.getCodeMaker();
        PatternMatcher patternMatcher = codeModel.getPatternMatcher();

        log.debug( "applying visibility change for method "
                + classMemberPattern.getMemberName() );

        // get the variable def to be changed
        Definition variableDef = patternMatcher
                .getVariableDef( classMemberPattern );

        // some vars needed later
        SymTabAST variableDefNode = variableDef.getTreeNode();
        Occurrence variableDefOccurrence = variableDef.getOccurrence();
        String variableName = variableDef.getName();
        // variable name with its first letter upper-cased
        String capitalisedName = variableName.substring( 0, 1 ).toUpperCase()
                + variableName.substring( 1, variableName.length() );
        String getterName = "get" + capitalisedName;
        String setterName = "set" + capitalisedName;
        // The cloned result is discarded, so this line leaves the tree unchanged.
        variableDef.getTreeNode().getFirstChildOfType( JavaRecognizer.IDENT ).deepClone();

        // make new method call node for getMethod
        SymTabAST getCall = codeMaker.makeMethodCall( getterName,
                codeMaker.makeEList() );

        // replace the usages with calls to the get methods
        log.debug( "replacing get accesses" );

        // Getter accesses are rewritten first; the set pass fetches a fresh reference iterator
        // rather than reusing this one.
        Iterator references = queryEngine
                .getReferences( variableDefOccurrence );
        while ( references.hasNext() ) {
            Reference ref = (Reference) references.next();

            // Accesses inside the defining class keep touching the field directly, so the accessor
            // bodies themselves are not turned into calls to themselves.
            if ( ( !codeAnalyser.inDefiningClass(ref) ) &&
                    codeAnalyser.isUsage(variableDefNode,ref) ) {
                // A node sits in one place only, so every matching reference gets its own copy.
                manipulator.replaceNode( ref.getTreeNode(),
                        getCall.deepClone() );
            }
        }

        log.debug( "replacing set accesses" );
        // do the same thing for the set accesses
        references = queryEngine.getReferences( variableDefOccurrence );
        while ( references.hasNext() ) {
            Reference ref = (Reference) references.next();

            // Only assignments outside the defining class become setter calls.
            if ( ( !codeAnalyser.inDefiningClass( ref ) )
                    && codeAnalyser.isAssignment( variableDefNode, ref ) ) {
                SymTabAST assign = codeAnalyser.getAssignment( ref.getTreeNode() );
                // split the assignment into its left and right hand sides
                SymTabAST lhs = codeAnalyser.getLHS( assign );
                // The right hand side is taken before the assignment node is replaced, since it
                // becomes the setter argument.
                SymTabAST rhs = codeAnalyser.getRHS( assign );
                
                // replace the assignment with its left hand side
                manipulator.replaceNode( assign, lhs );
                lhs.setNextSibling( null );
                log.debug( "lhs: " + lhs );
                if ( assign.getType() != JavaRecognizer.ASSIGN ) {
                    // x op= e, x++ and x-- set the field to getX() op e, or getX() +/- 1
                    SymTabAST read = lhs.deepClone();
                    if ( read.getType() == JavaRecognizer.IDENT ) {
                        read = getCall.deepClone();
                    } else {
                        manipulator.replaceNode( codeAnalyser.getMemberNode( read ), getCall.deepClone() );
                    }
                    String operator = assign.getText().substring( 0, assign.getText().length() - 1 );
                    SymTabAST operation = (SymTabAST) manipulator.getASTFactory().create(
                            codeAnalyser.isCrementor( assign ) ? ( operator.equals( "+" ) ? JavaRecognizer.PLUS : JavaRecognizer.MINUS )
                            : BINARY_OPERATORS[assign.getType() - JavaRecognizer.PLUS_ASSIGN], operator );
                    operation.addChild( read );
                    operation.addChild( rhs != null ? rhs : codeMaker.makeInt( "1" ) );
                    rhs = operation;
                }

                // build the parameter list from the right hand side
                SymTabAST paramList = codeMaker.makeEList();
                paramList.addFirstChild( rhs );
                // make the set method call node
                SymTabAST setMethodCall = codeMaker.makeMethodCall(
                        setterName, paramList );

                // replace the field access with the set method call
                SymTabAST fieldNode = codeAnalyser.getMemberNode( lhs );
                log.debug( "fieldnode: " + fieldNode );
                log.debug( "setMethodCall: " + setMethodCall );

                // The member node inside the left hand side is swapped for the call, so a
                // qualifier such as "obj." in front of the field is kept.
                manipulator.replaceNode( fieldNode, setMethodCall );
            }
        }

    }

    public Change getUndoChange() {
        // Undo is the reverse change built from the same pattern.
        return new ReplaceQueriesWithFieldAccessesChange( classMemberPattern );
    }

}
