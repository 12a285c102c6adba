/*
 * Method pattern for a constructor: its method name is the owning class's name and its return type
 * is null.
 */
package org.ralrovo.refactoring.pattern;

import net.sourceforge.transmogrify.symtab.MethodSignature;

public class ConstructorPattern extends MethodPattern {

    public boolean isConstructor() {
	return true;
    }

    public ConstructorPattern(ClassPattern classPattern,
			      MethodSignature signature) {
	super(classPattern, classPattern.getClassName(), signature, null);
    }

}
