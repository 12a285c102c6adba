/*
 * Combines two conditions so that both must hold, evaluating each child through its own check so
 * that a child whose result differs from its expected value records a failure with the tool.
 */
package org.ralrovo.refactoring.condition;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class ANDCondition extends Condition {
	private static Logger log = new Logger(ANDCondition.class);
    protected Condition left;
    protected Condition right;
    public ANDCondition(Condition left, Condition right) {
        this.left  = left;
        this.right = right;
    }
    public String getName() {
        return "AND";
    }
    /**
     * Overrides check so the pair itself never records a failure; only its children do.
     */
    public boolean check(CodeModel model, Tool tool) {
        return holds(model, tool);
    }
    public boolean holds(CodeModel model, Tool tool) {
        // Short-circuits: when left is false, right is never checked, and any failure it would
        // have recorded is not reported.
        boolean result = left.check(model, tool) && right.check(model, tool);
        log.debug("checking holds: " + result);
        return result;
    }
    public Condition getLeft() {
        return left;
    }
    public void setLeft(Condition left) {
        this.left = left;
    }
    public Condition getRight() {
        return right;
    }
    public void setRight(Condition right) {
        this.right = right;
    }
}
