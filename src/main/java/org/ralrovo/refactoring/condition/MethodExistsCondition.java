/*
 * Condition that holds when the code model's pattern matcher resolves a method definition for the
 * stored method pattern. The expected value is passed to the superclass and is not read here.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Checks whether a method exists based on a given class and method name.
 */
public class MethodExistsCondition extends Condition
{
	public static Logger log = new Logger(MethodExistsCondition.class);
	protected MethodPattern methodPattern;

	public String getName()
	{
		return ("Method Exists");
	}
    
	public boolean holds(CodeModel theModel, Tool theTool)
	{
		PatternMatcher patternMatcher = theModel.getPatternMatcher();
		log.debug("checking...");
		// Any non-null definition counts as a match; the method's body, modifiers and uses are not
		// inspected.
		return(patternMatcher.getMethodDef(methodPattern) != null);
	}

	public MethodExistsCondition(boolean theExpectedValue, MethodPattern theMethodPattern)
	{
		super(theExpectedValue);
		methodPattern = theMethodPattern;
	}

}
