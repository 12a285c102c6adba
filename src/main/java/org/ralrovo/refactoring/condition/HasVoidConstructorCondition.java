/*
 * Holds when the class matched by the pattern declares a constructor that takes no arguments.
 */
package org.ralrovo.refactoring.condition;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class HasVoidConstructorCondition extends Condition {
    public static Logger log = 
    	new Logger(HasVoidConstructorCondition.class);
    protected ClassPattern classPattern;
    
    public HasVoidConstructorCondition(boolean expectedValue, 
    		ClassPattern classPattern) {
        super(expectedValue);
        this.classPattern = classPattern;
    }
    public String getName() {
        return "Has void constructor";
    }
    public boolean holds(CodeModel codeModel, Tool tool) {
    	PatternMatcher patternMatcher = codeModel.getPatternMatcher();
    	// A missing pattern gives false without consulting the pattern matcher.
    	if(classPattern == null) {
    		return false;
    	}
    	ClassDef classDef = patternMatcher.getClassDef(classPattern);
    	// Looks up a method named like the class with an empty parameter list, which is how a
    	// no-argument constructor is found; a null result means none is declared.
    	MethodDef voidConstructor = (MethodDef) classDef.getMethodDefinition(
    			classDef.getName(), new MethodSignature(new IClass[0]));
        return voidConstructor != null;
    }
}
