/*
 * Describes a variable by its class pattern, name and type, plus an optional tree memento for its
 * initialiser; subclasses add where the variable lives.
 */
package org.ralrovo.refactoring.pattern;

import net.sourceforge.transmogrify.symtab.IClass;

public class VariablePattern
    extends Pattern {

public ClassPattern getClassPattern() {
    return classPattern;
}

public String getVariableName() {
    return variableName;
}

public IClass getType() {
    return type;
}

/**
 * @return A Memento of the AST containing the initialisation
 *         expression code.
 */
public TreeMemento getInitialisationCode() {
    // Null when the three-argument constructor built this pattern.
    return initialisationCode;
}

/**
 * Leaves initialisationCode null, for variables without an initialiser.
 */
public VariablePattern(ClassPattern classPattern,
		       String variableName,
		       IClass type)
{
    this.classPattern = classPattern;
    this.variableName = variableName;
    this.type = type;
}

public VariablePattern(ClassPattern classPattern,
		       String variableName,
		       IClass type,
		       TreeMemento initialisationCode)
{
    this.classPattern = classPattern;
    this.variableName = variableName;
    this.type = type;
    this.initialisationCode = initialisationCode;
}

/**
 * For local variables this is the class of the declaring method, passed in by
 * LocalVariablePattern.
 */
protected ClassPattern classPattern;
protected String variableName;
protected IClass type; // the IClass instance
                       // representing the type of this variable
protected TreeMemento initialisationCode;

}
