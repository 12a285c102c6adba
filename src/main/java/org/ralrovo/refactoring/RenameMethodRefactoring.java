/*
 * Renames a method together with the matching declarations up and down its class hierarchy.
 * getPreCondition resolves the method at the tool location, asks for the new name and requires
 * that no method with that name and signature exists in the class or in any related class. apply
 * recomputes the related classes, lets the user untick some, and emits one rename change for each
 * confirmed class. The related set is found by climbing to the highest superclass in the source
 * that still declares the method, then collecting that class and its descendants reached through
 * classes that also declare it.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.ExternalClass;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.QueryEngine;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.RenameMethodChange;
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

public class RenameMethodRefactoring extends PrimitiveRefactoring
{
	
	private static Logger log = new Logger(RenameMethodRefactoring.class);
	private static final String name = "RenameMethod";
	
	private CodeModel codeModel;
	/**
	 * methodPattern, newMethodPattern and methodName are set by getPreCondition and read by apply
	 * and getPostCondition, so those two must run after it.
	 */
	private MethodPattern methodPattern;
	private MethodPattern newMethodPattern;
	private String methodName;
	private Set classesToModify;

	
	public static RefactoringInfo getRefactoringInfo()
	{
		return new RefactoringInfo(name);
	}
	
	public Condition getPreCondition(Tool tool)
		throws RefactoringException
	{
		Location toolLocation = tool.getToolLocation();
		CodeManipulator manipulator = codeModel.getManipulator();
		QueryEngine queryEngine = manipulator.getQueryEngine();
		PatternMaker patternMaker = codeModel.getPatternMaker();
		
		IDefinition definition = queryEngine.getDefinition(toolLocation.getOccurrence());
		if (definition != null && definition instanceof MethodDef)
		{
			MethodDef methodDef = (MethodDef) definition;
			methodPattern = patternMaker.getMethodPattern(methodDef);
			
			// A null answer or blank text counts as a cancel and raises UserCancelledException
			// instead of returning a precondition; only the check trims, and the name is used as
			// typed.
			methodName = tool.getUserInput("Please input method name");
			if (methodName == null || "".equals(methodName.trim()))
			{
				throw new UserCancelledException("User cancelled method name input");
			}

			// Same class, signature and return type with the new name; the precondition requires
			// that no such method already exists, there or in a related class that is renamed too.
			newMethodPattern = new MethodPattern(methodPattern.getClassPattern(),methodName,methodPattern.getSignature(),methodPattern.getReturnType());
			List preConditions = new ArrayList();
			preConditions.add(new NOTCondition(new MethodExistsCondition(false,newMethodPattern)));
			// The related classes come back as class definitions, so each is turned into a class
			// pattern before its own not-exists check under the new name.
			for (Iterator it = getClassesToModify(methodPattern).iterator(); it.hasNext();)
			{
				ClassPattern classPattern = patternMaker.getClassPattern((ClassDef) it.next());
				preConditions.add(new NOTCondition(new MethodExistsCondition(false,new MethodPattern(classPattern,methodName,methodPattern.getSignature(),methodPattern.getReturnType()))));
			}
			preCondition = new ConjunctionCondition(preConditions);
			return preCondition;
		}
		else
		{
			throw new BadRefactoringLocationException("This refactoring operates on methods");
		}
	}

	public Change apply(Tool tool)
	{
		PatternMaker patternMaker = codeModel.getPatternMaker();
		List changeList = new ArrayList();
		
		// Recomputed from methodPattern rather than reused from getPreCondition, so the set
		// reflects the hierarchy as it stands when apply runs.
		Set classesToModify = getClassesToModify(methodPattern);
		
		// The classes to rename are chosen here rather than in getPreCondition, which checks the
		// new name in every class offered.
		ConfirmationList subclassConfirmation = new ConfirmationList("Classes to modify", "Class", "Modify?");
		for (Iterator it = classesToModify.iterator(); it.hasNext();)
		{
			ClassDef classDef = (ClassDef) it.next();
			subclassConfirmation.addValue(classDef.getQualifiedName(),true);
		}
		ConfirmationList confirmedSubclasses = tool.displayConfirmationList(subclassConfirmation);

		for (Iterator it = classesToModify.iterator(); it.hasNext();)
		{
			ClassDef classDef = (ClassDef) it.next();
			// Classes the user unticked keep the old name; each confirmed one gets a rename of the
			// method with the old name, signature and return type in that class.
			if (confirmedSubclasses.getValue(classDef.getQualifiedName()))
			{
				ClassPattern classPattern = patternMaker.getClassPattern(classDef);
				MethodPattern classMethodPattern = new MethodPattern(classPattern,methodPattern.getMethodName(),methodPattern.getSignature(),methodPattern.getReturnType());
				changeList.add(new RenameMethodChange(classMethodPattern,methodName));
			}
		}
		
		return new CompositeChange(this,changeList);
	}

	/**
	 *@see org.ralrovo.refactoring.Refactoring#getPostCondition()
	 */
	public Condition getPostCondition()
	{
		// Condition: Method does not exist
		// Condition: New method exists
		List postConditions = new ArrayList();
		// After renaming, the selected class must no longer declare the old method and must
		// declare the new one; the other renamed classes are not checked here.
		postConditions.add(new NOTCondition(new DeclaredMethodExistsCondition(false,methodPattern)));
		postConditions.add(new DeclaredMethodExistsCondition(true,newMethodPattern));
		return new ConjunctionCondition(postConditions);
	}
	
	public String getName()
	{
		return name;
	}

	/**
	 * @param codeModel
	 */
	public RenameMethodRefactoring(CodeModel codeModel)
	{
		super();
		this.codeModel = codeModel;
	}
	
	
	private final Set getClassesToModify(MethodPattern methodPattern)
	{
		// Finds the class of the selected method, climbs to the topmost superclass that declares
		// the same method, and collects from there downward.
		ClassDef classDef = codeModel.getPatternMatcher().getClassDef(methodPattern.getClassPattern());
		log.debug("CLASSDEF: " + classDef);
		IClass mostAbstractSuperclass = getMostAbstractSuperclassDefiningMethod(methodPattern,classDef);
		log.debug("Most abstract superclass: " + mostAbstractSuperclass);
		return getSubclassesWhichDefineMethod(methodPattern, mostAbstractSuperclass);
	}
	
	private final IClass getMostAbstractSuperclassDefiningMethod(MethodPattern methodPattern, ClassDef classDef)
	{
		// Walks up one superclass at a time while each declares the method by name and signature,
		// stopping at the first that does not, at an ExternalClass or at the top. For C extends B
		// extends A where B declares m(int) and A does not, starting from C it checks B, moves on
		// to A, finds no m(int) and returns B. The starting class is returned when its direct
		// superclass lacks the method, and it is never checked itself.
		IClass ret = classDef;
		IClass superclass = classDef.getSuperclass();
		log.debug("SUPERCLASS of " + classDef + " is " + superclass);
		while (superclass != null && !(superclass instanceof ExternalClass))
		{
			ClassDef currentClass = (ClassDef)superclass;
			log.debug("CHECKING: " + superclass);
			if (currentClass.getDeclaredMethod(methodPattern.getMethodName(), methodPattern.getSignature()) != null)
			{
				ret = superclass;
				superclass = currentClass.getSuperclass();
			}
			else
			{
				return ret;	
			}
		}
		return ret;
	}
	
	private final Set getSubclassesWhichDefineMethod(MethodPattern methodPattern, IClass classDef)
	{
		// Returns classDef and, recursively, each subclass that declares the method, as long as
		// every class on the path down also declares it; a subclass without its own declaration
		// ends that branch, so its descendants are left out. If classDef lacks the declaration the
		// set is empty. The TreeSet orders classes by their natural ordering and drops duplicates.
		Set ret = new TreeSet();
		
		if (((ClassDef)classDef).getDeclaredMethod(methodPattern.getMethodName(), methodPattern.getSignature()) != null)
		{
			ret.add(classDef);

			List classDefs = classDef.getSubclasses();
			for (Iterator it = classDefs.iterator();it.hasNext();)
			{
				IClass otherClassDef = (IClass)it.next();
				Set subclasses = getSubclassesWhichDefineMethod(methodPattern, otherClassDef);
				ret.addAll(subclasses);
			}
			return ret;
		}
		else
		{
			return ret;
		}
	}
	
	private final Set getMethodsToChange(MethodPattern methodPattern)
	{
		PatternMaker patternMaker = codeModel.getPatternMaker();
		PatternMatcher matcher = codeModel.getPatternMatcher();
		
		Set methodPatterns = new TreeSet();
		methodPatterns.add(methodPattern);
		ClassDef classDef = matcher.getClassDef(methodPattern.getClassPattern());
		List subclasses = classDef.getSubclasses();
		for (Iterator it = subclasses.iterator(); it.hasNext();)
		{
			ClassDef subclass = (ClassDef) it.next();
			log.debug("found subclass: " + subclass);
			ClassPattern classPattern = patternMaker.getClassPattern(subclass);
			MethodPattern classMethodPattern = new MethodPattern(classPattern,methodPattern.getMethodName(),methodPattern.getSignature(),methodPattern.getReturnType());
			methodPatterns.add(classMethodPattern);
			Set moreMethodPatterns = getMethodsToChange(classMethodPattern);
			methodPatterns.addAll(moreMethodPatterns);
		}
		List implementors = classDef.getImplementors();
		for (Iterator it = implementors.iterator(); it.hasNext();)
		{
			ClassDef implementingClass = (ClassDef) it.next();
			log.debug("found implementing class: " + implementingClass);
			ClassPattern classPattern = patternMaker.getClassPattern(implementingClass);
			MethodPattern classMethodPattern = new MethodPattern(classPattern,methodPattern.getMethodName(),methodPattern.getSignature(),methodPattern.getReturnType());
			methodPatterns.add(classMethodPattern);
			Set moreMethodPatterns = getMethodsToChange(classMethodPattern);
			methodPatterns.addAll(moreMethodPatterns);
		}
		return methodPatterns;	
	}
	
	
}
