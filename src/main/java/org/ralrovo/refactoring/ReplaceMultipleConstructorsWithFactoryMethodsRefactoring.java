/*
 * Defines a composite refactoring whose single step is a
 * ConvertConstructorsToFactoryMethodsRefactoring built on the same code model. Its info lists that
 * step's info. The composite's name is passed to the superclass and returned by getName.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class ReplaceMultipleConstructorsWithFactoryMethodsRefactoring extends CompositeRefactoring{
	private static Logger log = new Logger(ReplaceMultipleConstructorsWithFactoryMethodsRefactoring.class);

	private static final String name = "ReplaceMultipleConstructorsWithFactoryMethods";
	
	public static RefactoringInfo getRefactoringInfo(){
		// The info lists the step, as the composite runs it.
		ArrayList preconds = new ArrayList();
		preconds.add(ConvertConstructorsToFactoryMethodsRefactoring.getRefactoringInfo());
		RefactoringInfo info = new RefactoringInfo(name, preconds);
		return info;
	}

	public ReplaceMultipleConstructorsWithFactoryMethodsRefactoring(CodeModel model) {
    	super(name);
    	// The step list is created here, so each instance gets its own single step.
    	refactorings = new ArrayList();
    	refactorings.add(new ConvertConstructorsToFactoryMethodsRefactoring(model));
	}
	public String getName(){
		return name;
	}
}
