package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.util.Logger;

/**
 * Change to change "new Class()"s to "Class.getInstance()", or, made with a signature and a
 * method name, the "new Class(args)"s outside the class that call that constructor to
 * "Class.name(args)"
 *
 */
public class ReplaceInstantiationsWithSingletonAccessesChange extends Change
{

    public static Logger log = new Logger(
        ReplaceInstantiationsWithSingletonAccessesChange.class);

    /**
     * Names the class whose no-argument constructor calls are rewritten.
     */
    protected ClassPattern classPattern;
    public static String instanceMethodName = "getInstance";
    /**
     * The constructor whose calls are rewritten and the method they call instead; null for the
     * no-argument constructor and getInstance, whose calls are rewritten in the class too.
     */
    protected MethodSignature signature;
    protected String methodName;
    /**
     * Set by apply so that instanceMethodCall can reach the maker and manipulator;
     * instanceMethodCall must not run before apply.
     */
    private CodeModel codeModel;

    public ReplaceInstantiationsWithSingletonAccessesChange(ClassPattern
        pattern)
    {
        this.classPattern = pattern;
    }

    public ReplaceInstantiationsWithSingletonAccessesChange(ClassPattern
        pattern, MethodSignature signature, String methodName)
    {
        this(pattern);
        this.signature = signature;
        this.methodName = methodName;
        // the inverse change knows only getInstance() without arguments
        undoable = false;
    }

    /* (non-Javadoc)
     * @see org.ralrovo.refactoring.Change#apply(org.ralrovo.model.CodeModel)
     */
    public void apply(CodeModel codeModel)
    {
        this.codeModel = codeModel;
        PatternMatcher patternMatcher = codeModel.getPatternMatcher();
        CodeManipulator manipulator = codeModel.getManipulator();
        //get the no-argument constructor def
        ClassDef classDef = patternMatcher.getClassDef( classPattern );

        // Looks up the constructor that takes no arguments, or the one of the signature given;
        // calls to other constructors are left untouched.
        MethodDef methodDef = (MethodDef)classDef.getMethodDefinition(
            classDef.getName(),
            signature != null ? signature : new MethodSignature(new IClass[0]));
        // the class's own getInstance(), whose "new" must stay (null before the model is re-parsed)
        Object instanceMethod = classDef.getMethodDefinition(
            instanceMethodName, new MethodSignature(new IClass[0]));

        // for each reference to the constructor
        for ( Iterator i = methodDef.getReferences(); i.hasNext(); ) {
            Reference ref = (Reference)i.next();
            log.debug("ref: " + ref);

            // get the node that holds the instance creation for the
            // aforementioned reference
            SymTabAST node = ref.getTreeNode().getParent();
            log.debug("node: " + node);

            // the class itself, when calls in it are to be kept
            SymTabAST outer = signature != null ? node : null;
            while (outer != null && outer != classDef.getTreeNode()) {
                outer = outer.getParent();
            }

            // is it new, outside getInstance()?
            if (node.getType() == JavaRecognizer.LITERAL_new && outer == null && node.getScope() != instanceMethod)
            {
                // replace node with a dot holding the class name and
                // the call to the instance method, passing on the arguments
                manipulator.replaceNode(node, instanceMethodCall(classDef.getName(),
                    node.getFirstChildOfType(JavaRecognizer.ELIST)));
            }
        }
    }

    /* (non-Javadoc)
     * @see org.ralrovo.refactoring.Change#getUndoChange()
     */
    public Change getUndoChange()
    {
        // Undo turns getInstance calls back into constructor calls for the same class.
        return new ReplaceSingletonAccessesWithInstantiationsChange(
            classPattern);
    }

    //This could be moved to codemaker
    private final SymTabAST instanceMethodCall(String className, SymTabAST arguments)
    {
        CodeManipulator manipulator = this.codeModel.getManipulator();
        CodeMaker codeMaker = this.codeModel.getCodeMaker();
        // Builds the tree for "ClassName.getInstance()": the class name is the first child of the
        // dot, the empty-argument call the second.
        SymTabAST dot = codeMaker.makeDot();
        SymTabAST ident = codeMaker.makeIdent(className);
        SymTabAST instanceMethod = codeMaker.makeMethodCall(
            methodName != null ? methodName : instanceMethodName,
            arguments);
        manipulator.addFirstChild(dot, ident);
        manipulator.addChild(dot, instanceMethod);
        return dot;
    }
}
