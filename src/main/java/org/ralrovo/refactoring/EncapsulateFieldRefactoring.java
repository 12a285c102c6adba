/*
 * Bundles three refactorings into one composite: add accessors, replace field accesses with
 * queries, then protect the field. The constructor fills the inherited list in the same order that
 * getRefactoringInfo lists the sub-refactoring infos, so the two must be kept in step.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

public class EncapsulateFieldRefactoring extends CompositeRefactoring {
	private static Logger log = new Logger(EncapsulateFieldRefactoring.class);

	private static final String name = "EncapsulateField";

	public static RefactoringInfo getRefactoringInfo() {
		List subRefInfos = new ArrayList();
		subRefInfos.add(AddAccessorsRefactoring.getRefactoringInfo());
		subRefInfos.add(ReplaceFieldAccessesWithQueriesRefactoring
				.getRefactoringInfo());
		subRefInfos.add(ProtectFieldRefactoring.getRefactoringInfo());
		return new RefactoringInfo(name, subRefInfos);
	}

	public String getName() {
		return name;
	}

	public EncapsulateFieldRefactoring(CodeModel codeModel) {
		super(name);
		// The order of additions here is the order in which the sub-refactorings are held by the
		// composite.
		this.refactorings = new ArrayList();

		refactorings.add(new AddAccessorsRefactoring(codeModel));
		refactorings
				.add(new ReplaceFieldAccessesWithQueriesRefactoring(codeModel));
		refactorings.add(new ProtectFieldRefactoring(codeModel));
	}

}
