/*
 * Moves a method from a class up into its superclass. getPreCondition resolves the method at the
 * tool's location, records its pattern and superclass, lets the user pick which subclasses
 * declaring the same name and signature give up their copy, and builds the target pattern. apply
 * relies on all of that state, so it must follow getPreCondition: it removes the method from the
 * chosen subclasses and adds one copy, built from the selected method's tree, to the superclass.
 * getPostCondition checks that the superclass now has the method and the original class no longer
 * declares its own.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.RemoveMethodChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.DeclaredMethodExistsCondition;
import org.ralrovo.refactoring.condition.MethodExistsCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.ConfirmationList;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class PullUpMethodRefactoring extends PrimitiveRefactoring
{
   private static Logger log = new Logger(PullUpMethodRefactoring.class);

   private static final String name = "PullUpMethod";
   
   private CodeModel codeModel;
	/**
	 * Filled in by getPreCondition; apply and getPostCondition read these, so both must be called
	 * after it has succeeded.
	 */
	private MethodDef oldMethodDef;
	private ClassDef superclass;
	private ClassPattern superclassPattern;
	private MethodPattern newMethodPattern;
	private MethodPattern oldMethodPattern;
	
	/**
	 * Qualified names of the subclasses whose copy of the method the user chose to remove.
	 */
	private List siblingsToModify;

	public static RefactoringInfo getRefactoringInfo()
	{
		return new RefactoringInfo(name);
	}
	
	public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException
	{
		Location toolLocation = tool.getToolLocation();
		CodeManipulator manipulator = codeModel.getManipulator();
		QueryEngine queryEngine = manipulator.getQueryEngine();
		PatternMaker patternMaker = codeModel.getPatternMaker();

		List preConditionList = new ArrayList();
		IDefinition definition = queryEngine.getDefinition(toolLocation.getOccurrence());
		// Only a method definition at the tool location is accepted; no definition, or any other
		// kind, ends in BadRefactoringLocationException.
		if (definition != null && definition instanceof MethodDef)
		{
			oldMethodDef = (MethodDef)definition;
			
			oldMethodPattern = patternMaker.getMethodPattern(oldMethodDef);
			// First precondition: the selected method, as described by its own pattern, exists.
			preConditionList.add(new MethodExistsCondition(true,oldMethodPattern));
			superclass = getSourceSuperclass(oldMethodDef);
			superclassPattern = patternMaker.getClassPattern(superclass);
			
			// confirm which siblings to modify
			ConfirmationList siblingList = new ConfirmationList("Sibling classes to modify", "Class", "Modify?");
			List subclasses = superclass.getSubclasses();
			for (Iterator it = subclasses.iterator(); it.hasNext();)
			{
				ClassDef subclass = (ClassDef) it.next();
				// Subclasses are matched on method name and signature only, not on return type,
				// and each match is offered preselected as true.
				MethodDef methodDef = (MethodDef)subclass.getMethodDefinition(oldMethodPattern.getMethodName(),oldMethodPattern.getSignature());
				if (methodDef != null)
				{
					siblingList.addValue(subclass.getQualifiedName(),true);
				}
			}
			ConfirmationList confirmedSiblings = tool.displayConfirmationList(siblingList);
			siblingsToModify = new ArrayList();
			// Only the keys the user left marked true are kept for apply.
			for (Iterator it = confirmedSiblings.getKeys();it.hasNext();)
			{
				String qualifiedName = (String)it.next();
				if (confirmedSiblings.getValue(qualifiedName))
				{
					siblingsToModify.add(qualifiedName);
				}
			}
			// The target keeps the name, signature and return type but sits in the superclass; the
			// precondition requires that no such method is there yet, so the pull-up does not
			// collide with an existing one.
			newMethodPattern = new MethodPattern(superclassPattern,oldMethodPattern.getMethodName(),oldMethodPattern.getSignature(),oldMethodPattern.getReturnType());
			preConditionList.add(new NOTCondition(new MethodExistsCondition(false,newMethodPattern)));
			preCondition = new ConjunctionCondition(preConditionList);
			return preCondition;
		}
		else
		{
			throw new BadRefactoringLocationException("This refactoring operates on methods");
		}
	}

	public Change apply(Tool tool)
	{
		List changeList = new ArrayList();
		CodeAnalyser analyser = codeModel.getCodeAnalyser();
		PatternMaker patternMaker = codeModel.getPatternMaker();
		log.debug("applying...");

		List subclasses = superclass.getSubclasses();
		for (Iterator it = subclasses.iterator(); it.hasNext();)
		{
			ClassDef subclass = (ClassDef) it.next();
			if (siblingsToModify.contains(subclass.getQualifiedName()))
			{
				// Each confirmed subclass is looked up again by name and signature, and a removal
				// is built from that subclass's own declaration rather than from the selected
				// method's pattern.
				MethodDef methodDef = (MethodDef)subclass.getMethodDefinition(oldMethodPattern.getMethodName(),oldMethodPattern.getSignature());
				MethodPattern methodPattern = patternMaker.getMethodPattern(methodDef);
				changeList.add(new RemoveMethodChange(methodPattern));
			}
		}

		// Parameters, modifiers and the body are all taken from the original method's tree node.
		// A private method would be out of reach of the subclasses once it moves up, so it is
		// widened to protected, as pulled-up fields are. The whole body moves, up to the statement
		// before its closing brace, so it keeps its local declarations and its return statement,
		// and neither the locals nor the returned variable are added a second time.
		SymTabAST body = oldMethodDef.getTreeNode().getFirstChildOfType(JavaRecognizer.SLIST);
		// endExpr is the statement just before the closing brace; it is null when the brace is the
		// body's first child, as in an empty body, and then the start of the copied range is
		// passed as null as well.
		SymTabAST endExpr = body.getFirstChildOfType(JavaRecognizer.RCURLY).getPreviousSibling();
		Set modifiers = analyser.getModifiers(oldMethodDef.getTreeNode());
		if (modifiers.contains(Modifier.PRIVATE))
		{
			modifiers = Modifier.changeAccessModifier(modifiers, Modifier.PROTECTED);
		}
		// The copied range runs from the body's first child through endExpr, with the parameter
		// nodes read from the original declaration.
		AddMethodChange addMethod = new AddMethodChange(newMethodPattern,analyser.getParameterNodes(oldMethodDef.getTreeNode()),
			new TreeSet(),null,
			modifiers,
			endExpr == null ? null : (SymTabAST)body.getFirstChild(),
			endExpr
			);
		// Both the comments on the declaration and those attached to the body's closing brace are
		// carried over to the new method.
		addMethod.setComments(oldMethodDef.getTreeNode().getComments(),
			body.getFirstChildOfType(JavaRecognizer.RCURLY).getComments());
		changeList.add(addMethod);
		
		return new CompositeChange(this,changeList);
	}

	/**
	 *@see org.ralrovo.refactoring.Refactoring#getPostCondition()
	 */
	public Condition getPostCondition()
	{
		List postConditionList = new ArrayList();
		// Afterwards the superclass must have the method and the class it was selected in must no
		// longer declare its own copy; unlike the field refactoring, the result is also stored in
		// postCondition.
		postConditionList.add(new MethodExistsCondition(true,newMethodPattern));
		postConditionList.add(new NOTCondition(new DeclaredMethodExistsCondition(false,oldMethodPattern)));
		postCondition =  new ConjunctionCondition(postConditionList);
		return postCondition;
	}

	/**
	 * @param codeModel
	 */
	public PullUpMethodRefactoring(CodeModel codeModel)
	{
		super();
		this.codeModel = codeModel;
	}
	
	public String getName()
	{
		return name;
	}
	
}
