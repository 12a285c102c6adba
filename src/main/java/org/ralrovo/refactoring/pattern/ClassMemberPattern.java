package org.ralrovo.refactoring.pattern;

import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.IClass;

/**
 * A ClassMemberPattern instance is a sub of
 * <code>VariablePattern</code>. It represents a member variable of a class,
 * described by its name, its type and its modifiers.
 */
public class ClassMemberPattern extends VariablePattern {

    public IClass getType() {
	return type;
    }

    public String getMemberName() {
	return variableName;
    }

    public Set getModifiers() {
	return modifiers;
    }

    public ClassMemberPattern(ClassPattern classPattern,
			      IClass type,
			      String variableName) {
	// With no modifiers given, the member starts with an empty TreeSet, so getModifiers never
	// returns null from this constructor.
	this(classPattern, type, variableName, new TreeSet());
    }

    public ClassMemberPattern(ClassPattern classPattern,
			      IClass type,
			      String variableName,
			      Set modifiers) {
	// The superclass takes the name before the type, unlike this constructor's argument order.
	super(classPattern, variableName, type);
	// The set is stored as passed, not copied, so later changes by the caller show through
	// getModifiers.
	this.modifiers = modifiers;
    }

    protected Set modifiers;
}
