/*
 * Exposes a value as a java.util.List through one getter.
 */
package org.ralrovo.refactoring.xml;

import java.util.List;

public interface ListValue {
	List getListValue();
}
