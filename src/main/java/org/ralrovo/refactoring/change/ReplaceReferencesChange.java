package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;

/**
 * AST change that replaces usages of a variable with a given AST node.
 *
 *
 */
public class ReplaceReferencesChange extends Change
{

    public static Logger log = new Logger(ReplaceReferencesChange.class);

    protected VariablePattern variablePattern;
    /**
     * Each replaced reference gets its own copy of this node.
     */
    protected SymTabAST newNode;

    public ReplaceReferencesChange(VariablePattern variablePattern, SymTabAST
        newNode)
    {
        this.variablePattern = variablePattern;
        this.newNode = newNode;
        this.name = "Replace references to " + variablePattern.getVariableName();
        // No general inverse exists, because the replaced references cannot be recovered from
        // newNode.
        undoable = false;
    }

    /* (non-Javadoc)
     * @see org.ralrovo.refactoring.Change#apply(org.ralrovo.model.CodeModel)
     */
    public void apply(CodeModel codeModel)
    {
        CodeManipulator manipulator = codeModel.getManipulator();

        Definition var = codeModel.getPatternMatcher().getVariableDef(variablePattern);
        log.debug("vardef: " + var);

        Reference ref;
        SymTabAST defNode = var.getTreeNode();
        for (Iterator i = var.getReferences(); i.hasNext(); )
        {
            ref = (Reference)i.next();
            // check it's parent
            SymTabAST refParent = manipulator.findParentExpr(ref.getTreeNode());
            if (!refParent.equals(defNode))
            {
                log.debug("Replacing node");
                manipulator.replaceNode(ref.getTreeNode(), newNode.deepClone());
            }
        }
    }

    /*
	 * (non-Javadoc)
	 *
	 * @see org.ralrovo.refactoring.Change#getUndoChange()
	 */
    public Change getUndoChange()
    {
        // there are *no* generic undo strategies for this change.
        return null;
    }
}
