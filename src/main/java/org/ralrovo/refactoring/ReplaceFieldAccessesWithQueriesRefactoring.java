/*
 * Defines a primitive refactoring that, at a variable chosen with the tool, sets up a change that
 * routes accesses to that field through query methods. getPreCondition resolves the definition at
 * the tool location and keeps its variable pattern in a field. It requires that the variable is a
 * class member and that a getter and a setter for it exist in its class. apply and
 * getPostCondition both read that stored pattern, so getPreCondition must run first on the same
 * instance. The postcondition asks that the field have no external references once the change is
 * made.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.ReplaceFieldAccessesWithQueriesChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.HasExternalReferencesCondition;
import org.ralrovo.refactoring.condition.IsClassMemberCondition;
import org.ralrovo.refactoring.condition.MethodExistsCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * This refactoring replaces accesses to a field with accesses to an external editing
 * interface (typically a get and set method).
 */
public class ReplaceFieldAccessesWithQueriesRefactoring extends PrimitiveRefactoring{
	private static Logger log = new Logger(ReplaceFieldAccessesWithQueriesRefactoring.class);

	private static final String name = "ReplaceFieldAccessesWithQueries";
	
	public static RefactoringInfo getRefactoringInfo(){
		RefactoringInfo info = new RefactoringInfo(name);
		return info;
	}

	/**
	 * Model given at construction; it supplies the query engine and the pattern maker used in
	 * getPreCondition.
	 */
	private CodeModel codeModel;
	
	/**
	 * Set by getPreCondition and read by apply and getPostCondition; it stays null until
	 * getPreCondition gets past the variable check.
	 */
	private VariablePattern variablePattern;
	
	public Condition getPreCondition(Tool tool) throws BadRefactoringLocationException{
	    Location loc = tool.getToolLocation();
	    QueryEngine queryEngine = codeModel.getManipulator().getQueryEngine();
	    PatternMaker patternMaker = codeModel.getPatternMaker();
	    
		IDefinition def = queryEngine.getDefinition(loc.getOccurrence());
		// A location whose definition is missing or is not a variable, such as a method or a
		// class, is rejected before any field is set.
		if (def == null || !(def instanceof VariableDef)){
			throw new BadRefactoringLocationException("This refactoring operates on a variable");
		}
		
		VariableDef varDef = (VariableDef)def;
		// convert to a variable pattern
		variablePattern = patternMaker.getVariablePattern(varDef);
		
		List conditions = new ArrayList();
		// variable is a class member
		conditions.add(new IsClassMemberCondition(true, variablePattern));
		
		// get and set methods exist for the member
		String memberName = varDef.getName();
		// Accessor names come from the field name, so the accessors must carry the names that
		// RefactoringUtils derives from it.
		String getterName = RefactoringUtils.getGetterName(memberName);
		String setterName = RefactoringUtils.getSetterName(memberName);
		
		// The getter must take no arguments and return the field's own type; the setter must take
		// exactly one argument of that type, and its pattern passes null for the return type.
		MethodPattern getterPattern = new MethodPattern(
			variablePattern.getClassPattern(), getterName, new MethodSignature(new IClass[0]), varDef.getType());
		MethodPattern setterPattern = new MethodPattern(
			variablePattern.getClassPattern(), setterName, new MethodSignature(new IClass[] {varDef.getType()}), null);
		conditions.add(new MethodExistsCondition(true, getterPattern));
		conditions.add(new MethodExistsCondition(true, setterPattern));
			
	    preCondition = new ConjunctionCondition(conditions);
		return preCondition;
	}

	public Change apply(Tool tool){
		CompositeChange comp;
		List changes = new ArrayList();
		// The change takes the stored pattern as a ClassMemberPattern, in line with the
		// class-member precondition.
		changes.add(new ReplaceFieldAccessesWithQueriesChange((ClassMemberPattern)variablePattern));
		comp = new CompositeChange(this, changes);
	  	return comp;
	}

	public Condition getPostCondition(){
		List conditions;
		
		conditions = new ArrayList();
		// the variable's class has no external references to that variable
		conditions.add(new NOTCondition(
			new HasExternalReferencesCondition(false, variablePattern)
		));

		// The result is stored in the inherited postCondition field as well as returned.
		postCondition = Condition.makeConjunction(conditions);
		return postCondition;

	}

	public String getName(){
		return name;
	}

    public ReplaceFieldAccessesWithQueriesRefactoring(CodeModel model) {
    	super();
		this.codeModel = model;
    }



}
