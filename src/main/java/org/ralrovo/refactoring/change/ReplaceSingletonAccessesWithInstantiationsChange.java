/*
 * Turns calls to a class's no-argument getInstance method back into plain instantiations. apply
 * asks the pattern matcher for the class definition and looks up that method's definition. It
 * walks every reference to the method, and unless the node holding the call sits directly in a
 * class body (an OBJBLOCK), it swaps the node above that holder for a freshly built new
 * ClassName() with an empty argument list. getUndoChange yields the inverse change for the same
 * class pattern.
 */
package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.util.Logger;

/**
 * AST Change to replace usages of a Singleton's getInstance method with
 * instantiation calls
 *
 */
public class ReplaceSingletonAccessesWithInstantiationsChange extends Change
{

    public static Logger log = new Logger(
        ReplaceSingletonAccessesWithInstantiationsChange.class);

    protected ClassPattern classPattern;
    /**
     * Looked up with an empty signature, so overloads of getInstance that take arguments are never
     * rewritten.
     */
    public static String instanceMethodName = "getInstance";

    public ReplaceSingletonAccessesWithInstantiationsChange(ClassPattern
        pattern)
    {
        this.classPattern = pattern;
    }

    /* (non-Javadoc)
     * @see org.ralrovo.refactoring.Change#apply(org.ralrovo.model.CodeModel)
     */
    public void apply(CodeModel codeModel)
    {
        PatternMatcher patternMatcher = codeModel.getPatternMatcher();
        CodeManipulator manipulator = codeModel.getManipulator();
        CodeMaker codeMaker = codeModel.getCodeMaker();
        //get the instance method def
        MethodDef methodDef = (MethodDef)patternMatcher.getClassDef(classPattern).getMethodDefinition(
            instanceMethodName,
            new MethodSignature(new IClass[0]));

        // for each instance method references
        for ( Iterator i = methodDef.getReferences(); i.hasNext(); )
        {
            Reference ref = (Reference)i.next();
            log.debug("ref: " + ref);

            // get the node holding the instance method call for the
            // aforementioned reference
            SymTabAST node = ref.getTreeNode().getParent();

            // skip references whose enclosing node is an OBJBLOCK
            if(node.getParent().getType() != JavaRecognizer.OBJBLOCK)
            {
                log.debug("node: " + node);
                CodeAnalyser.printTree(node.getParent());
                // make new expression
                SymTabAST nodeNew = codeMaker.makeNew();

                // The name comes from the pattern rather than from the class definition, so the
                // new expression spells the class as the pattern does.
                SymTabAST ident = codeMaker.makeIdent(classPattern
                        .getClassName());

                // generate new parameter list
                SymTabAST elist = codeMaker.makeEList();
                // The identifier is added before the argument list, giving the NEW node the child
                // order identifier then ELIST.
                manipulator.addFirstChild(nodeNew, ident);
                manipulator.addChild(nodeNew, elist);

                // The node above the call holder is replaced, rather than the holder alone, so a
                // qualified call such as Foo.getInstance() is swapped as a whole.
                manipulator.replaceNode(node.getParent(), nodeNew);
            }
        }
    }

    /* (non-Javadoc)
     * @see org.ralrovo.refactoring.Change#getUndoChange()
     */
    public Change getUndoChange()
    {
        // The inverse is built without a signature or method name, so it rewrites no-argument
        // instantiations into getInstance calls.
        return new ReplaceInstantiationsWithSingletonAccessesChange(
            classPattern);
    }
}
