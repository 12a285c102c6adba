package org.ralrovo.refactoring.xml.analysis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.xml.ListValue;
import org.ralrovo.refactoring.xml.SingleValue;
import org.ralrovo.tool.Tool;

/**
 * Analyses that can be used within XML refactorings must extend this class.
 *
 */
public abstract class Analysis implements SingleValue, ListValue {

    /**
     * Parameters passed to the analysis.
     *
     */
    private Map parameters = new HashMap();

    /**
     * Initialise the analysis.
     *
     * @param codeModel The code model.
     * @param tool The tool being used.
     */
    public abstract void initialise(CodeModel codeModel, Tool tool);

    /**
     * Get the value obtained by the analysis.
     *
     * @return The result of the analysis.
     */
    public abstract Object getValue();

    /**
     * Get a list of values obtained by the analysis.
     *
     * @return A list of the values.
     */
    public abstract List getListValue();

    /**
     * Add a parameter to the analysis.
     *
     * @param name The parameter name.
     * @param value The parameter value.
     */
    public void addParameter(String name, Object value) {
        // Adding the same name again replaces the earlier value.
        parameters.put(name, value);
    }

    /**
     * Get the value of a parameter.
     *
     * @param name The name of the parameter.
     * @return The value of the parameter.
     */
    protected Object getParameter(String name) {
        // Returns null if no parameter has that name.
        return parameters.get(name);
    }
}
