/*
 * Describes a method by its class pattern, name, signature and return type, each set once by the
 * constructor; subclasses override isConstructor to mark constructors.
 */
package org.ralrovo.refactoring.pattern;

import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodSignature;

public class MethodPattern
    extends Pattern
    implements Comparable {

public ClassPattern getClassPattern() {
    return classPattern;
}

public String getMethodName() {
    return methodName;
}

public MethodSignature getSignature() {
   return signature;
}

public IClass getReturnType() {
    return returnType;
}

 public int compareTo(Object obj) {
     // Neither this class nor Pattern overrides equals, so 0 comes only for the very same instance
     // and any other pattern yields -1; a non-MethodPattern argument throws ClassCastException.
     if (this.equals((MethodPattern)obj)) {
	 return 0;
     } else {
	 return -1;
     }
 }

public boolean isConstructor() {
    return false;
}

public MethodPattern(ClassPattern classPattern,
		     String methodName,
		     MethodSignature signature,
		     IClass returnType)
{
    this.classPattern = classPattern;
    this.methodName = methodName;
    this.signature = signature;
    this.returnType = returnType;
}

protected ClassPattern classPattern;
protected String methodName;
protected MethodSignature signature;
protected IClass returnType; // the IClass instance
                             // representing the return type of this
                             // method


}
