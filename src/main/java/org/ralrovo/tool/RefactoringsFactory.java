/*
 * Lists the available refactoring infos and creates a Refactoring for one chosen info.
 */
package org.ralrovo.tool;

import java.util.List;

import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringInfo;

public interface RefactoringsFactory {
    List listRefactorings();
    Refactoring getRefactoring(RefactoringInfo r);
}
