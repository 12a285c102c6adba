/*
 * Defines a primitive refactoring that, at a class chosen with the tool, sets up a change that
 * replaces creations of that class with calls to its singleton accessor. getPreCondition resolves
 * the class definition and keeps it and its class pattern in fields. It requires that the class
 * has a member named instance and a method named getInstance. apply builds its change from the
 * stored class pattern, so getPreCondition must have run first on the same instance. The
 * postcondition is a conjunction with no conditions.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.ReplaceInstantiationsWithSingletonAccessesChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.IsClassMemberCondition;
import org.ralrovo.refactoring.condition.MethodExistsCondition;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * This refactoring replaces "new" operators with "getInstance" messages.
 */
public class ReplaceInstantiationsWithSingletonAccessesRefactoring extends PrimitiveRefactoring{
	private static Logger log = new Logger(ReplaceInstantiationsWithSingletonAccessesRefactoring.class);

	private static final String name = "ReplaceInstantiationsWithSingletonAccesses";
	
	public static RefactoringInfo getRefactoringInfo(){
		RefactoringInfo info = new RefactoringInfo(name);
		return info;
	}

	private CodeModel codeModel;

	/**
	 * Name that the singleton field must have for the precondition to hold.
	 */
	private static final String instanceVarName = "instance";
	/**
	 * Name of the method that the precondition requires; being public and static, other classes
	 * can read it.
	 */
	public static String instanceMethodName = "getInstance";

	/**
	 * Both are set by getPreCondition; classPattern is what apply hands to the change.
	 */
	protected ClassDef classDef;
	protected ClassPattern classPattern;
	
	public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException{
	    Location loc = tool.getToolLocation();
	    CodeManipulator manipulator = codeModel.getManipulator();
	    QueryEngine queryEngine = manipulator.getQueryEngine();
	    PatternMaker patternMaker = codeModel.getPatternMaker();
	    
		IDefinition def = queryEngine.getDefinition(loc.getOccurrence());
		// Only a class definition is accepted; a null or non-class definition stops the
		// refactoring before any field is set.
		if (def == null || !(def instanceof ClassDef)){
			throw new BadRefactoringLocationException("This refactoring operates on classes");
		}
		
		classDef = (ClassDef)def;
		classPattern = patternMaker.getClassPattern(classDef);
		// pattern for the singleton variable instance
		ClassMemberPattern varPattern = new ClassMemberPattern(classPattern, classDef, instanceVarName);
		
		List conditions = new ArrayList();
		conditions.add(new IsClassMemberCondition(true, varPattern));
		
		// a class method getInstance() exists
		MethodPattern getMethodPattern = new MethodPattern(
			classPattern, instanceMethodName, new MethodSignature(new IClass[0]), classDef);
		// The getInstance pattern has no parameters and returns the class itself; for a class Foo
		// it matches getInstance() returning Foo.
		conditions.add(new MethodExistsCondition(true, getMethodPattern));
		
	    preCondition = new ConjunctionCondition(conditions);
		return preCondition;
	}

	public Change apply(Tool tool){
		CompositeChange comp;
		List changes = new ArrayList();
        log.debug("applying...");
		changes.add(new ReplaceInstantiationsWithSingletonAccessesChange(classPattern));

		comp = new CompositeChange(this, changes);

	  	return comp;
	}

	public Condition getPostCondition(){
		List conditions;
		
		conditions = new ArrayList();

		// The list is left empty, so the postcondition holds no conditions.
		postCondition = new ConjunctionCondition(conditions);
		return postCondition;

	}

	public String getName(){
		return name;
	}

    public ReplaceInstantiationsWithSingletonAccessesRefactoring(CodeModel model) {
    	super();
    	this.codeModel = model;
    }



}
