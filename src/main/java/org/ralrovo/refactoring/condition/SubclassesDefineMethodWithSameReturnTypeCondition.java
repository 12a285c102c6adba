/*
 * Walks the whole subclass tree below the class matched by the class pattern. It holds only if
 * every subclass that defines a method with the pattern's name and signature gives that method the
 * pattern's return type. holds resolves the root class through the model's pattern matcher and
 * passes it to the recursive checkSubclasses. checkSubclasses tests each direct subclass, then
 * recurses into its subclasses.
 */
package org.ralrovo.refactoring.condition;

import java.util.Iterator;
import java.util.List;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.Typed;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Checks that every subclass defining a method with the pattern's name and
 * signature gives that method the pattern's return type.
 */
public class SubclassesDefineMethodWithSameReturnTypeCondition extends Condition
{
    private static Logger log = new Logger(SubclassesDefineMethodWithSameReturnTypeCondition.class);
    protected ClassPattern classPattern;
    protected MethodPattern methodPattern;

    public String getName()
    {
        return ("Subclasses define method with same return type");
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
            allSame = checkSubclasses(theClassDef, methodPattern);
        }
        else
        {
            log.error("Couldn't get class def");
        }
        return allSame;
    }
    
    private final boolean checkSubclasses(IClass theClassDef, MethodPattern theMethod)
    {
        List subclasses = theClassDef.getSubclasses();
        boolean same = true;
        // The loop also tests same, so the first differing return type ends the scan here, and
        // false is passed back up through every recursive caller.
        for (Iterator it = subclasses.iterator(); it.hasNext() && same;)
        {
            IClass subclass = (IClass) it.next();
            
            // get the method with the given name and signature
            Typed methodDef = subclass.getMethodDefinition(theMethod.getMethodName(), theMethod.getSignature());
            
            // The lookup uses both name and signature, so overloads with other parameter lists are
            // ignored. A subclass lacking the method still has its descendants searched.
            if (methodDef != null)
            {
                // The method definition's type is its return type, and it is compared with equals
                // against the pattern's return type.
                if (!methodDef.getType().equals(theMethod.getReturnType()))
                {
                    // if the types were different, we're done
                    log.debug("types were different");
                    same = false;
                }
            } 
            
            // if all still the same, see if its subclasses match up...
            if (same)
            {
                same = checkSubclasses(subclass, theMethod);
            }
            
        }
        
        return same;
    }

    public SubclassesDefineMethodWithSameReturnTypeCondition(boolean theExpectedValue, ClassPattern theClassPattern,
        MethodPattern theMethod)
    {
        super(theExpectedValue);
        this.classPattern = theClassPattern;
        this.methodPattern = theMethod;
    }

}
