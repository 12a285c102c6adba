package org.ralrovo.model;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Common superclass of modifiers. Just a simple constant type class. Provides ability to order
 * modifiers so that access modifiers come first. This is useful when trying to apply multiple
 * modifiers to a tree.
 *
 */
public class Modifier implements Comparable {

	/**
	 * The access modifier public.
	 */
	public static final AccessModifier PUBLIC = new AccessModifier("public");

	/** The access modifier private. */
	public static final AccessModifier PRIVATE = new AccessModifier("private");

	/** The access modifier protected. */
	public static final AccessModifier PROTECTED = new AccessModifier("protected");

	/** The final modifier. */
	public static final Modifier FINAL = new Modifier("final");

	/** The static modifier. */
	public static final Modifier STATIC = new Modifier("static");
	/**
	 * The transient modifier.
	 */
	public static final Modifier TRANSIENT = new Modifier("transient");
	/**
	 * The modifier name.
	 */
	private String type;
	
	/**
	 * Accessor for the type.
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Return true iff the modifier is an access modifier.
	 * By default, this method returns false. AccessModifier
	 * extends Modifier and overrides this method.
	 * @return A <code>boolean</code> indicating if the
	 *         modifier is an AccessModifier.
	 */
	public boolean isAccessModifier() {
		return false;
	}

	/**
	 * Returns int value of comparison between this Modifier and another Modifier.
	 * Access modifiers are placed before the other modifiers.
	 * @param o the object to compare to.
	 * @return the value of comparison.
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException for an object that is not a Modifier.
		Modifier other = (Modifier) o;
		// Identity-based equals, since the constants are shared instances and equals is not
		// overridden.
		if (this.equals(other)) {
			// If we have the exact same modifier, then they are the same.
			return 0;
		} else {
			// If the passed in modifier is an AccessModifier and this is not,
			// then this should appear after it.
			if (other.isAccessModifier() && !this.isAccessModifier()) {
				return 1;
			} else if (this.isAccessModifier() && !other.isAccessModifier()) {
				// Otherwise this appears first.
				return -1;
			} else {
				// Two access modifiers, or two other modifiers, are ordered by name from the last,
				// so static comes before final, as they are usually written.
				return other.type.compareTo(this.type);
			}
		}
	}

	/**
	 * Set an AccessModifier on the passed in set of Modifiers, replacing any existing
	 * AccessModifier.
	 * @param modifiers the modifiers to change the access modifier on.
	 * @param access the access, must be one of the three access modifiers.
	 */
	public static Set changeAccessModifier(Set modifiers, AccessModifier access) {
		// Builds a new TreeSet and leaves the passed-in set untouched; the result keeps the access
		// modifier ahead of the others.
		Set result = new TreeSet();
		Iterator iter = modifiers.iterator();
		while (iter.hasNext()) {
			// Get the modifier.
			Modifier nextModifier = (Modifier) iter.next();
			if (!nextModifier.isAccessModifier()) {
				// Add all the non-access modifiers to the set.
				result.add(nextModifier);
			}
		}
		// Add the new access modifier.
		result.add(access);
		// Return the result.
		return result;
	}

	/** Creates a modifier with the given name. */
	protected Modifier(String type) {
		this.type = type;
	}
}
