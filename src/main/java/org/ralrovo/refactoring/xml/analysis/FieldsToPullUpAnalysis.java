package org.ralrovo.refactoring.xml.analysis;

import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.tool.Tool;

/**
 * Analysis for finding the superclass that fields are pulled up to.
 *
 */
public class FieldsToPullUpAnalysis extends Analysis {

    /**
     * The code model.
     *
     */
    private CodeModel codeModel;

    /**
     * The tool being used.
     *
     */
    private Tool tool;

    /**
     * Pattern for superclass which can be used in other analyses.
     *
     */
    private ClassPattern superclassPattern;

    /**
     * Initialise the analysis.
     *
     * @param codeModel The code model.
     * @param tool The tool being used.
     */
    public void initialise(CodeModel codeModel, Tool tool) {
        this.codeModel = codeModel;
        this.tool = tool;
        // The "class" parameter must be a ClassPattern. The result is a pattern for that class's
        // direct superclass, and the cast assumes it is a ClassDef rather than an external class.
        superclassPattern = codeModel.getPatternMaker()
            .getClassPattern((ClassDef)codeModel.getPatternMatcher().
                             getClassDef((ClassPattern)getParameter("class"))
                             .getSuperclass());
    }

    /**
     * Get the value obtained by the analysis.
     *
     * @return The result of the analysis.
     */
    public Object getValue() {
        return superclassPattern;
    }

    /**
     * Get a list of values obtained by the analysis.
     *
     * @return A list of the values.
     */
    public List getListValue() {
        // This analysis yields only one value.
        return null;
    }
}
