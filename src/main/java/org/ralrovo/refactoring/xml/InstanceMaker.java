/*
 * Builds condition, change and analysis objects by reflection from a short name. The name gets a
 * fixed package prefix and a kind suffix, and the class is loaded. A public constructor is then
 * picked whose parameter types accept the runtime classes of the given Parameters values, in list
 * order. Conditions that are not unique get an extra leading boolean argument. A missing class
 * raises InstantiationException, no fitting constructor returns null, and a failing constructor
 * call is logged and rethrown as RuntimeException.
 */
package org.ralrovo.refactoring.xml;

import java.lang.reflect.Constructor;

import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.xml.analysis.Analysis;
import org.ralrovo.util.Logger;

public class InstanceMaker {

    // Instance creation utility methods ------------------------------------

    public Condition makeConditionInstance(String name,
            Parameters parameters,
            boolean unique,
            boolean alwaysFalse) throws InstantiationException {

        /*
         * Obtain the object class.
         */

        Class objectClass = null;

        try {

            // For example, name "Abc" loads org.ralrovo.refactoring.condition.AbcCondition; the
            // lookup is case-sensitive, so the name must match the class name exactly.
            objectClass = Class.forName("org.ralrovo.refactoring.condition."
                    + name + "Condition");

        } catch (ClassNotFoundException exception) {
            log.error("Class not found", exception);
            throw new InstantiationException("Class for " + name + " not found");
        }

        if (objectClass == null) {
            throw new InstantiationException("Class for " + name
                    + " was not created");
        }

        /*
         * Create the parameter types.
         */

        int numParameters = parameters.getNumParams();

        // offset is the index of the first argument taken from parameters: 0 when unique, 1 when a
        // leading alwaysFalse slot is reserved.
        int offset = 0;

        if (!unique) {
            numParameters = parameters.getNumParams() + 1; // For the
            // alwaysFalse
            // parameter.
            offset = 1;
        }

        // With unique false and two parameters, numParameters is 3 and types becomes [boolean,
        // type of param 0, type of param 1].
        Class types[] = new Class[numParameters];

        if (!unique) {
            // Boolean.TYPE is the primitive boolean class, so only a constructor declaring
            // boolean, not Boolean, accepts this slot.
            types[0] = Boolean.TYPE; // The type of the alwaysFalse parameter.
        }

        for (int i = offset; i < numParameters; i++) {
            // Parameter.getType returns the value's runtime class, so a constructor declaring a
            // primitive such as int never matches a boxed Integer value, and a null value throws
            // NullPointerException here.
            types[i] = parameters.getParam(unique ? i : i - 1).getType();
        }

        /*
         * Obtain the condition constructor.
         */

        Constructor constructors[] = objectClass.getConstructors();
        Constructor constructor = null;

        log.debug("checking constructors for " + objectClass);

        for (int i = 0; i < types.length; i++) {
            log.debug("param: " + types[i]);
        }

        // Every constructor is checked and the loop does not stop at a match, so when several fit,
        // the last one in getConstructors order is kept, and the platform specifies no order for
        // that array.
        for (int i = 0; i < constructors.length; i++) {

            Class constructorTypes[] = constructors[i].getParameterTypes();

            if (constructorTypes.length == types.length) {

                boolean match = true;

                for (int j = 0; j < types.length && match; j++) {

                    // A declared type accepts the argument when it is the same class, a superclass
                    // or an implemented interface; for example, a constructor taking Object
                    // accepts a String value.
                    if (!constructorTypes[j].isAssignableFrom(types[j])) {
                        match = false;
                    }

                }

                if (match) {
                    constructor = constructors[i];
                }

            }

        }

        // A missing fitting constructor is reported by returning null rather than by throwing, so
        // callers must check the result.
        if (constructor == null) {
            log.error("couldn't get constructor");
            return null;
        }

        /*
         * Create the actual parameters.
         */

        Object initArgs[] = new Object[numParameters];

        if (!unique) {
            // The flag is boxed because reflective invocation takes Object arguments and unboxes
            // this one into the boolean parameter.
            initArgs[0] = new Boolean(alwaysFalse); // for the alwaysFalse
            // parameter
        }

        for (int i = offset; i < numParameters; i++) {
            // Values are filled in the same order as their types above, so argument i meets the
            // constructor parameter that was checked at index i.
            initArgs[i] = (parameters.getParam(unique ? i : i - 1)).getValue();
        }

        /*
         * Create the condition instance.
         */

        try {
            // Any reflective failure, including an exception thrown inside the constructor, is
            // logged and replaced by a RuntimeException that carries only a fixed message.
            return (Condition) constructor.newInstance(initArgs);
        } catch (Exception exception) {
            log.error("error instantiating condition", exception);
            throw new RuntimeException("Error instantiating condition");
        }

    }

    /**
     * Uses the same lookup as for conditions, with the change package and "Change" suffix and no
     * leading flag: every argument comes from parameters, index for index.
     */
    public Change makeChangeInstance(String name, Parameters parameters,
            boolean alwaysFailOnExecute) throws InstantiationException {

        /*
         * Obtain the object class.
         */

        Class objectClass = null;

        try {

            objectClass = Class.forName("org.ralrovo.refactoring.change."
                    + name + "Change");

        } catch (ClassNotFoundException exception) {
            log.error("Class not found", exception);
            throw new InstantiationException("Class for " + name + " not found");
        }

        if (objectClass == null) {
            throw new InstantiationException("Class for " + name
                    + " was not created");
        }

        /*
         * Create the parameter types.
         */

        int numParameters = parameters.getNumParams();
        Class types[] = new Class[numParameters];

        for (int i = 0; i < numParameters; i++) {
            types[i] = (parameters.getParam(i)).getType();
        }

        /*
         * Obtain the change constructor.
         */

        Constructor constructors[] = objectClass.getConstructors();
        Constructor constructor = null;

        log.debug("checking constructors for " + objectClass);

        for (int i = 0; i < types.length; i++) {
            log.debug("param: " + types[i]);
        }

        // As for conditions, the last fitting constructor wins, and primitive parameter types
        // never match the boxed values.
        for (int i = 0; i < constructors.length; i++) {

            Class constructorTypes[] = constructors[i].getParameterTypes();

            if (constructorTypes.length == types.length) {

                boolean match = true;

                for (int j = 0; j < types.length && match; j++) {

                    if (!constructorTypes[j].isAssignableFrom(types[j])) {
                        match = false;
                    }

                }

                if (match) {
                    constructor = constructors[i];
                }

            }

        }

        if (constructor == null) {
            log.error("couldn't get constructor");
            return null;
        }

        /*
         * Create the actual parameters.
         */

        Object initArgs[] = new Object[numParameters];

        for (int i = 0; i < numParameters; i++) {
            initArgs[i] = parameters.getParam(i).getValue();
        }

        /*
         * Create the change instance.
         */

        try {
            return (Change) constructor.newInstance(initArgs);
        } catch (Exception exception) {
            log.error("error instantiating condition", exception);
            throw new RuntimeException("Error instantiating condition");
        }

    }

    /**
     * Builds the named analysis from the "org.ralrovo.refactoring.xml.analysis" package through
     * its public no-argument constructor.
     */
    public Analysis makeAnalysis(String name) throws InstantiationException {

        /*
         * Obtain the object class.
         */

        Class objectClass = null;

        try {

            objectClass = Class
                    .forName("org.ralrovo.refactoring.xml.analysis." + name
                            + "Analysis");

        } catch (ClassNotFoundException exception) {

            log.error("Class not found", exception);

            throw new InstantiationException("Class for " + name + " not found");
        }

        if (objectClass == null) {
            throw new InstantiationException("Class for " + name
                    + " was not created");
        }

        /*
         * Obtain the analysis constructor.
         */

        Class types[] = new Class[0];
        Constructor constructor = null;

        try {
            // getConstructor with an empty type array finds only a public constructor with no
            // parameters; if there is none, this is logged and null is returned instead of an
            // exception.
            constructor = objectClass.getConstructor(types);
        } catch (NoSuchMethodException exception) {
            log.error("Error getting constructor");
            return null;
        }

        if (constructor == null) {
            log.error("couldn't get constructor");
            return null;
        }

        /*
         * Create the instance.
         */

        Object initArgs[] = new Object[0];

        try {
            // Failures inside the no-argument constructor are logged and rethrown as
            // RuntimeException.
            return (Analysis) constructor.newInstance(initArgs);
        } catch (Exception exception) {
            log.error("error instantiating analysis", exception);
            throw new RuntimeException("Error instantiating analysis");
        }

    }

    // Attributes ----------------------------------------------------------

    private static Logger log = new Logger(InstanceMaker.class);
}
