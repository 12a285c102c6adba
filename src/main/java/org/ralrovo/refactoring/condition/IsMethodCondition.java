/*
 * Holds when the code at the tool's current location resolves to a method defined directly in a
 * class scope.
 */
package org.ralrovo.refactoring.condition;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodDef;

import org.ralrovo.model.CodeModel;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class IsMethodCondition extends Condition {
    public static Logger log = new Logger(IsMethodCondition.class);

    public IsMethodCondition(boolean expectedValue) {
        super(expectedValue);
    }
    public String getName() {
        return "Is Method";
    }
    public boolean holds(CodeModel codeModel, Tool tool) {
        boolean result = false;

        log.debug("checking...");
        // The definition is looked up from the occurrence at the tool location through the
        // manipulator's query engine.
        IDefinition definition = codeModel.getManipulator().getQueryEngine()
                .getDefinition(tool.getToolLocation().getOccurrence());
        if(definition instanceof MethodDef) {
            // A method whose parent scope is not a ClassDef gives false, as do null or non-method
            // definitions, which are also logged.
            result = ((MethodDef) definition).getParentScope() instanceof ClassDef;
        }
        else {
            log.error("definition was null or not a method definition");
        }
        return result;
    }
}
