package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.RefactoringUtils;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.util.Logger;

/**
 * Changes calls to a variable's get and set methods back to direct accesses
 * of the variable.
 */
public class ReplaceQueriesWithFieldAccessesChange extends Change
{

    public static Logger log = new Logger(
        ReplaceQueriesWithFieldAccessesChange.class);

    protected ClassMemberPattern classMemberPattern;

    public ReplaceQueriesWithFieldAccessesChange(ClassMemberPattern
        classMemberPattern)
    {
        this.classMemberPattern = classMemberPattern;
    }


    /* (non-Javadoc)
     * @see org.ralrovo.refactoring.Change#apply(org.ralrovo.model.CodeModel)
     */
    public void apply(CodeModel codeModel)
    {
        // Getters are replaced before setters; each pass looks up its own definitions from the
        // pattern.
        replaceGetters(codeModel);
        replaceSetters(codeModel);
    }


    private final void replaceGetters(CodeModel codeModel)
    {
        CodeManipulator manipulator = codeModel.getManipulator();
        CodeMaker codeMaker = codeModel.getCodeMaker();
        PatternMatcher patternMatcher = codeModel.getPatternMatcher();

        //get the variable def of the field we're dealing with
        VariableDef variableDef = patternMatcher.getVariableDef(classMemberPattern);
        //find the get method for that var based on name
        String getterName = RefactoringUtils.getGetterName(variableDef.getName());
        // get method has no parameters and returns the var type
        MethodSignature signature = new MethodSignature(new IClass[0]);
        //create a pattern for that
        MethodPattern methodPattern = new MethodPattern(
            classMemberPattern.getClassPattern(),
            getterName,
            signature,
            variableDef.getType());
        log.debug("methodPattern: " + methodPattern);

        //get the method def for that pattern
        Definition methodDef = patternMatcher.getMethodDef(methodPattern);
        log.debug("method def: " + methodDef);

        //for each reference to that get method
        for (Iterator i = methodDef.getReferences(); i.hasNext(); )
        {
            Reference ref = (Reference)i.next();
            log.debug("reference: " + ref);

            // get the method call resulting from that get and make sure
            // it's not the definition of the method itself
            SymTabAST methodCall = ref.getTreeNode().getParent();
            // A reference whose parent is the method definition node is the getter declaration
            // itself and is kept.
            if (!methodCall.equals(methodDef.getTreeNode()))
            {
                log.debug("this is not the definition");

                SymTabAST replacement;
                // check whether the method call is a dotted call
                // (a DOT), if so keep its qualifier (an IDENT)
                if (methodCall.getType() == JavaRecognizer.DOT)
                {
                    SymTabAST qualifier = methodCall.getFirstChildOfType(JavaRecognizer.IDENT);
                    //clone it so it doesn't get removed
                    qualifier = qualifier.deepClone();
                    //get the variable replacement for it
                    SymTabAST variable = codeMaker.makeVarName(variableDef.getName());
                    //make a dot for that
                    SymTabAST dot = codeMaker.makeDot();
                    //add the qualifier and the var to the dot
                    manipulator.addFirstChild(dot, qualifier);
                    manipulator.addChild(dot, variable);
                    replacement = dot;
                } else
                {
                    replacement = codeMaker.makeVarName(variableDef.getName());
                }

                //replace the method call with the var name: an unqualified call is the
                //reference's parent itself, a dotted one the parent of the dot
                manipulator.replaceNode(methodCall.getType() == JavaRecognizer.METHOD_CALL ? methodCall : methodCall.getParent(), replacement);
            }
        }
    }

    /**
     * Replaces calls to the set method with assignments to the variable.
     *
     * @param codeModel
     */
    private final void replaceSetters(CodeModel codeModel)
    {
        CodeManipulator manipulator = codeModel.getManipulator();
        CodeMaker codeMaker = codeModel.getCodeMaker();
        PatternMatcher patternMatcher = codeModel.getPatternMatcher();

        //get the variable def of the field we're dealing with
        VariableDef variableDef = patternMatcher.getVariableDef(classMemberPattern);
        //find the set method for that var based on name
        String setterName = RefactoringUtils.getSetterName(variableDef.getName());
        // set method takes one parameter of the var type
        MethodSignature signature = new MethodSignature(new IClass[] {variableDef.getType()});
        //create a pattern for that
        MethodPattern methodPattern = new MethodPattern(
            classMemberPattern.getClassPattern(),
            setterName, signature,
            null);

        //get the method def for that pattern
        Definition methodDef = patternMatcher.getMethodDef(methodPattern);

        //for each reference to that set method
        for (Iterator i = methodDef.getReferences(); i.hasNext(); )
        {
            Reference ref = (Reference)i.next();
            log.debug("reference: " + ref);

            // get the method call resulting from that set and make sure
            // it's not the definition of the method itself
            SymTabAST methodCall = ref.getTreeNode().getParent();
            if (!methodCall.equals(methodDef.getTreeNode()))
            {
                log.debug("this is not the definition");

                // find the METHOD_CALL node to replace
                SymTabAST node = methodCall.getParent();
                // The node that gets replaced must be a METHOD_CALL. If the parent is not of
                // that type, its first child of that type is used; if there is none, the change
                // fails with a RuntimeException.
                if (node.getType() != JavaRecognizer.METHOD_CALL)
                    node = node.getFirstChildOfType(JavaRecognizer.METHOD_CALL);
                if (node == null)
                    throw new RuntimeException("Couldn't get method call");

                SymTabAST replacement;

                // check whether the method call is a dotted call
                // (a DOT), if so keep its qualifier (an IDENT)
                if (methodCall.getType() == JavaRecognizer.DOT)
                {
                    SymTabAST qualifier = methodCall.getFirstChildOfType(JavaRecognizer.IDENT);
                    //clone it so it doesn't get removed
                    qualifier = qualifier.deepClone();
                    //get the variable replacement for it
                    SymTabAST variable = codeMaker.makeVarName(variableDef.getName());
                    //make a dot for that
                    SymTabAST dot = codeMaker.makeDot();
                    //add the qualifier and the var to the dot
                    manipulator.addFirstChild(dot, qualifier);
                    manipulator.addChild(dot, variable);
                    replacement = dot;
                } else
                {
                    replacement = codeMaker.makeVarName(variableDef.getName());
                }
                // the argument list (the ELIST) becomes the assigned value
                SymTabAST elist = node.getFirstChildOfType(JavaRecognizer.ELIST);
                log.debug("elist: " + elist);
                SymTabAST assign = codeMaker.makeAssign();

                manipulator.addFirstChild(assign, replacement);
                manipulator.addChild(assign, elist);

                //replace the call to the method call with the assignment statement
                manipulator.replaceNode(node, assign);
            }
        }
    }


    /* (non-Javadoc)
     * @see org.ralrovo.refactoring.Change#getUndoChange()
     */
    public Change getUndoChange()
    {
        return new ReplaceFieldAccessesWithQueriesChange(classMemberPattern);
    }

}
