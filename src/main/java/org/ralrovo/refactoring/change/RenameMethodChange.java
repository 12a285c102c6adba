/*
 * Renames a method by rewriting each reference that its definition reports, each one through the
 * code manipulator's renameReference. The constructor also builds newMethodPattern, which has the
 * same class, signature and return type under the new name. getUndoChange uses it to return a
 * RenameMethodChange going from the new name back to the old one.
 */
package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.Reference;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.util.Logger;

public class RenameMethodChange extends Change {
    private static Logger log = new Logger(RenameMethodChange.class);
    
    protected MethodPattern methodPattern;
    protected MethodPattern newMethodPattern;
    protected String newMethodName;
    
    public void apply(CodeModel model) {
        CodeManipulator codeManipulator = model.getManipulator();
        PatternMatcher patternMatcher = model.getPatternMatcher();
        
        Definition methodDef = patternMatcher.getMethodDef(methodPattern);
        log.debug("got method def: " + methodDef);
        /* this will also rename the interface of the method (of course) */
        Iterator references = methodDef.getReferences();

        // An empty reference iterator leaves the code unchanged.
        while (references.hasNext()) {
            Reference ref = (Reference)references.next();
            log.debug("ref: " + ref);
            
            codeManipulator.renameReference(ref, newMethodName);
        }
        
    }
    
    public Change getUndoChange() {
        log.debug("getting undo change");
        // The undo pattern finds the method under its new name and renames it back to
        // methodPattern's name.
        return new RenameMethodChange(newMethodPattern, methodPattern.getMethodName());
    }
    
    /**
     * @param methodPattern represents the current state.
     */
    public RenameMethodChange(MethodPattern methodPattern, 
            String newMethodName) {
        this.methodPattern = methodPattern;
        this.newMethodName = newMethodName;
        String methodName = methodPattern.getMethodName();
        String className = methodPattern.getClassPattern().getClassName();
        // For class Foo, method bar and new name baz, the name reads "rename Foo.bar to baz".
        name = "rename " + className + "." + methodName + " to " + newMethodName;
        newMethodPattern = new MethodPattern(methodPattern.getClassPattern(), newMethodName, methodPattern.getSignature(), methodPattern.getReturnType());
    }
}
