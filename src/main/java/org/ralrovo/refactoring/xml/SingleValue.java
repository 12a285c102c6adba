/*
 * Exposes a value as one Object through a single getter.
 */
package org.ralrovo.refactoring.xml;

public interface SingleValue {
	Object getValue();
}
