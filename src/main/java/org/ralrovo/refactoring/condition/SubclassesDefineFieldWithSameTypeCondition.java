/*
 * Walks the whole subclass tree below the class matched by the class pattern. It holds only if
 * every subclass that declares a field named by the member pattern gives that field the pattern's
 * type. holds resolves the root class through the model's pattern matcher and passes it to the
 * recursive checkSubclasses. checkSubclasses tests each direct subclass and then descends into
 * that subclass's own subclasses.
 */
package org.ralrovo.refactoring.condition;

import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.Typed;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Checks that every subclass defining a field with the pattern's name
 * gives that field the pattern's type.
 */
public class SubclassesDefineFieldWithSameTypeCondition extends Condition
{
    private static Logger log = new Logger(SubclassesDefineFieldWithSameTypeCondition.class);
    protected ClassPattern classPattern;
    protected ClassMemberPattern memberPattern;

    public String getName()
    {
        return ("Subclasses define field with same type");
    }

    public boolean holds(CodeModel theModel, Tool theTool)
    {
        PatternMatcher patternMatcher = theModel.getPatternMatcher();
        log.debug("checking...");
        ClassDef theClassDef = patternMatcher.getClassDef(classPattern);
        // Starts true, so a class pattern that matches nothing only logs an error and still yields
        // true.
        boolean allSame = true;
        if (theClassDef != null)
        {
            allSame = checkSubclasses(theClassDef, memberPattern);
        }
        else
        {
            log.error("Couldn't get class def");
        }
        return allSame;
    }
    
    private final boolean checkSubclasses(IClass theClassDef, ClassMemberPattern theField)
    {
        List subclasses = theClassDef.getSubclasses();
        boolean same = true;
        // The loop also tests same, so the first mismatch ends the scan at this level, and false
        // is passed back up through every recursive caller.
        for (Iterator it = subclasses.iterator(); it.hasNext() && same;)
        {
            IClass subclass = (IClass) it.next();
            
            // get the field with the given name
            Typed fieldDef = subclass.getVariableDefinition(theField.getMemberName());
            
            // A subclass without the field is not a mismatch, and its own subclasses are still
            // searched. For example, with root A, subclass C lacking the field, and C's subclass D
            // declaring it with another type, the result is false.
            if (fieldDef != null)
            {
                // Types are compared with equals on the resolved type objects.
                if (!fieldDef.getType().equals(theField.getType()))
                {
                    // if the types were different, we're done
                    log.debug("types were different");
                    same = false;
                }
            } 
            
            // if all still the same, see if its subclasses match up...
            if (same)
            {
                same = checkSubclasses(subclass, theField);
            }
            
        }
        
        return same;
    }

    public SubclassesDefineFieldWithSameTypeCondition(boolean theExpectedValue, ClassPattern theClassPattern,
        ClassMemberPattern theField)
    {
        super(theExpectedValue);
        this.classPattern = theClassPattern;
        this.memberPattern = theField;
    }

}
