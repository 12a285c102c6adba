/*
 * Requires every condition in a list to hold, as an n-ary alternative to nesting AND nodes.
 */
package org.ralrovo.refactoring.condition;

import java.util.Iterator;
import java.util.List;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class ConjunctionCondition extends Condition {
	private static Logger log = new Logger(ConjunctionCondition.class);
    protected List conditions;
    public ConjunctionCondition(List conditions) {
        this.conditions = conditions;
    }
    public String getName() {
        return "Conjunction";
    }
    /**
     * Overridden so the conjunction itself never records a failure; its children's check calls do.
     */
    public boolean check(CodeModel model, Tool tool) {
        return holds(model, tool);
    }
    public boolean holds(CodeModel model, Tool tool) {
        boolean result = true;
        log.debug("checking holds: " + result);
        Iterator cs = conditions.iterator();
        // Every child is checked even after one fails, so each failing child records its own
        // failure; an empty list gives true.
        while(cs.hasNext()) {
            Condition condition = (Condition) cs.next();
            if(!condition.check(model, tool)) {
                result = false;
            }
        }
        return result;
    }
	public List getConditions() {
		return conditions;
	}
    /**
     * Conflicts if any of its own parts conflicts with the other condition, so conjunctions are
     * broken down on both sides.
     */
    public boolean conflictsWith(Condition anotherCondition) {
        boolean result = false;
        Iterator conditions = this.conditions.iterator();
        while(conditions.hasNext()) {
            Condition condition = (Condition) conditions.next();
            if(condition.conflictsWith(anotherCondition)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
