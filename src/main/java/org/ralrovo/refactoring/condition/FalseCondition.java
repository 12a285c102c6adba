/*
 * A condition that never holds; with the default expected value of true, each check records a
 * failure.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;

public class FalseCondition extends Condition {
    public String getName() {
        return "False";
    }
    public boolean holds(CodeModel codeModel, Tool tool) {
        return false;
    }
}
