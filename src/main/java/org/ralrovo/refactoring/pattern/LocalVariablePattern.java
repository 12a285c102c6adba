/*
 * Variable pattern for a local variable, bound to the method pattern that declares it; that
 * method's class pattern becomes the variable's class pattern.
 */
package org.ralrovo.refactoring.pattern;

import net.sourceforge.transmogrify.symtab.IClass;

public class LocalVariablePattern
    extends VariablePattern
    implements Comparable {

public MethodPattern getMethodPattern() {
    return methodPattern;
}

 /**
  * Returns 0 when method, name and type all match; other patterns are ordered by variable name,
  * then by method name.
  */
 public int compareTo(Object obj) {
     LocalVariablePattern pattern = (LocalVariablePattern)obj;
     if (this.methodPattern.equals(pattern.getMethodPattern()) &&
	 this.variableName.equals(pattern.getVariableName()) &&
	 this.type.equals(pattern.getType())) {
	 return 0;
     } else {
	 // Ordering falls back to variable name, then method name; e.g. "x" in "run" versus "x" in
	 // "main" has equal names, so the result is "run".compareTo("main"), which is positive.
	 int order = this.variableName.compareTo(pattern.getVariableName());
	 return order != 0 ? order : this.methodPattern.getMethodName().compareTo(pattern.getMethodPattern().getMethodName());
     }
 }

public LocalVariablePattern(MethodPattern methodPattern,
			    String variableName,
			    IClass type)
{
    // The enclosing class is taken from the method, so methodPattern must not be null.
    super(methodPattern.getClassPattern(), variableName, type);
    this.methodPattern = methodPattern;
}

public LocalVariablePattern(MethodPattern methodPattern,
			    String variableName,
			    IClass type,
			    TreeMemento initialisationCode)
{
    super(methodPattern.getClassPattern(),
	  variableName,
	  type,
	  initialisationCode);
    this.methodPattern = methodPattern;
}

 protected MethodPattern methodPattern;

}
