package org.ralrovo.model;

/**
 * A Modifier that controls access.  Note that AccessModifier is a subclass
 * of Modifier.
 *
 * @see Modifier
 */
public class AccessModifier extends Modifier {
    /**
     * <p>
     * Checks to see if this modifier is an AccessModifier.
     * </p>
     */
    public boolean isAccessModifier() {
        // Every instance of this class answers true, whatever its name.
        return true;
    }

    /**
     * <p>
     * Constructor for the AccessModifier object.
     * </p>
     */
    AccessModifier(String name) {
        super(name);
    }
}
