/*
 * Moves a field from a class into its superclass. getPreCondition must run first: it resolves the
 * variable at the tool's location, finds the superclass, asks the user which sibling subclasses
 * that declare a field of the same name should lose it, and keeps the patterns and choices in
 * fields. apply reads that state to build removals from the chosen subclasses, an addition to the
 * superclass and an import for the field's type. getPostCondition then checks that the new
 * superclass member exists.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddClassMemberChange;
import org.ralrovo.refactoring.change.AddImportForClassChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.RemoveClassMemberChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassMemberCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.condition.SubclassesDefineFieldWithSameTypeCondition;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.TreeMemento;
import org.ralrovo.tool.ConfirmationList;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class PullUpFieldRefactoring extends PrimitiveRefactoring
{
	
	private static Logger log = new Logger(PullUpFieldRefactoring.class);
	private static final String name = "PullUpField";

	/**
	 * Source of the query engine, pattern maker, pattern matcher and analyser that every step of
	 * this refactoring uses.
	 */
	private CodeModel codeModel;

	/**
	 * These are set by getPreCondition and read by apply and getPostCondition; they stay null
	 * until getPreCondition has succeeded, so the call order matters.
	 */
	private VariableDef varDef;
	private ClassDef superclass;
	private ClassPattern superclassPattern;
	private ClassMemberPattern oldMemberPattern;
	private ClassMemberPattern newMemberPattern;
	
	/**
	 * Qualified names of the subclasses the user confirmed; apply matches subclasses against it by
	 * qualified name, not by definition.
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

		log.debug("applying...");
		// Only a variable definition at the tool location is accepted; no definition, or any other
		// kind, ends in BadRefactoringLocationException.
		IDefinition definition = queryEngine.getDefinition(toolLocation.getOccurrence());
		if (definition != null && definition instanceof VariableDef)
		{
			varDef = (VariableDef)definition;
			superclass = getSourceSuperclass(varDef);
			log.debug("superclass: " + superclass);
			superclassPattern = patternMaker.getClassPattern(superclass);

			// confirm which siblings to modify
			ConfirmationList siblingList = new ConfirmationList("Sibling classes to modify", "Class", "Modify?");
			// Only subclasses with a variable of the same name are offered, each preselected as
			// true; their types are not compared here but by the condition added below.
			List subclasses = superclass.getSubclasses();
			for (Iterator it = subclasses.iterator(); it.hasNext();)
			{
				IClass subclass = (IClass) it.next();
				log.debug("sibling class: " + subclass);
				VariableDef siblingVarDef = (VariableDef) subclass.getVariableDefinition(varDef.getName());
				if (siblingVarDef != null)
				{
					siblingList.addValue(subclass.getQualifiedName(), true);
				}
			}
			// The tool returns the list as the user left it, and only keys still marked true are
			// kept, so unticking a class spares its own field.
			ConfirmationList confirmedSiblings = tool.displayConfirmationList(siblingList);
			siblingsToModify = new ArrayList();
			for (Iterator it = confirmedSiblings.getKeys(); it.hasNext();)
			{
				String qualifiedName = (String) it.next();
				if (confirmedSiblings.getValue(qualifiedName))
				{
					siblingsToModify.add(qualifiedName);
				}
			}

			// The precondition joins three checks: the selected field is a class member, the
			// subclasses define the field with the same type, and the superclass does not already
			// hold a member of this type and name.
			List preConditionList = new ArrayList();
			oldMemberPattern = patternMaker.getClassMemberPattern(varDef);
			preConditionList.add(new IsClassMemberCondition(true, oldMemberPattern));
			preConditionList.add(
					new SubclassesDefineFieldWithSameTypeCondition(true, superclassPattern, oldMemberPattern));
			// Same type and name as the selected field, but placed in the superclass;
			// getPostCondition checks this same pattern afterwards.
			newMemberPattern =
				new ClassMemberPattern(superclassPattern, oldMemberPattern.getType(), oldMemberPattern.getMemberName());
			preConditionList.add(new NOTCondition(new IsClassMemberCondition(false, newMemberPattern)));

			preCondition = new ConjunctionCondition(preConditionList);
			return preCondition;
		}
		else
		{
			throw new BadRefactoringLocationException("This refactoring operates on a variable");
		}
	}

	public Change apply(Tool tool)
	{
		List changeList = new ArrayList();
		CodeAnalyser analyser = codeModel.getCodeAnalyser();
		PatternMaker patternMaker = codeModel.getPatternMaker();

		List subclasses = superclass.getSubclasses();
		for (Iterator it = subclasses.iterator(); it.hasNext();)
		{
			ClassDef subclass = (ClassDef) it.next();
			log.debug("sibling class: " + subclass);
			// A subclass is changed only if the user confirmed it and it still declares the field;
			// subclasses the user dropped keep their own declaration.
			if (siblingsToModify.contains(subclass.getQualifiedName()))
			{
				VariableDef newVarDef = subclass.getVariableDefinition(varDef.getName());
				if (newVarDef != null)
				{
					ClassMemberPattern memberPattern = patternMaker.getClassMemberPattern(newVarDef);
					new TreeMemento(analyser.getInitialisation(newVarDef.getTreeNode()));
					changeList.add(new RemoveClassMemberChange(memberPattern));
				}
			}
		}

		// The superclass field takes its initializer from the declaration the tool points at.
		TreeMemento initTreeMem = new TreeMemento(analyser.getInitialisation(varDef.getTreeNode()));
		Set modifiers = oldMemberPattern.getModifiers();
		// A private field would be out of reach of the subclasses once it lives in the superclass,
		// so it is widened to protected; fields with any other access keep their modifiers as
		// read.
		if (modifiers.contains(Modifier.PRIVATE))
		{
			modifiers = Modifier.changeAccessModifier(modifiers, Modifier.PROTECTED);
		}
		AddClassMemberChange addMember = new AddClassMemberChange(newMemberPattern, initTreeMem, modifiers);
		// Comments attached to the original declaration move with it to the superclass.
		addMember.setComments(varDef.getTreeNode().getComments());
		changeList.add(addMember);
		// The superclass may not yet import the field's type, so an import change for that type is
		// added after the new member.
		changeList.add(new AddImportForClassChange(superclassPattern, varDef.getType()));

		return new CompositeChange(this, changeList);
	}

	/**
	 *@see org.ralrovo.refactoring.Refactoring#getPostCondition()
	 */
	public Condition getPostCondition()
	{
		// Only the new superclass member is checked afterwards; the removals from the subclasses
		// are not part of this condition.
		List postConditionList = new ArrayList();
		postConditionList.add(new IsClassMemberCondition(true, newMemberPattern));
		return new ConjunctionCondition(postConditionList);
	}
	
	public String getName()
	{
		return name;
	}

	/**
	 * @param codeModel
	 */
	public PullUpFieldRefactoring(CodeModel codeModel)
	{
		super();
		this.codeModel = codeModel;
		List postConditionList = new ArrayList();
		postCondition = new ConjunctionCondition(postConditionList);
	}

}
