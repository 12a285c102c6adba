package org.ralrovo.refactoring.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * The values an XML refactoring binds by id. A later value under the same id replaces the
 * earlier one.
 */
public class ValueDatabase {
	private Map values= new HashMap();

	public void addValue(String id, Object value) {
		values.put(id, value);
	}

	/**
	 * @return The value under id, or null if there is none.
	 */
	public Object getValue(String id) {
		return values.get(id);
	}
}
