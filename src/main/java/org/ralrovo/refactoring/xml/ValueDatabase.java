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
	 * @return The value under id, or null if there is none. An analysis with a single value
	 * stands for that value; one without (MethodsToRename) is returned itself, for iterate.
	 */
	public Object getValue(String id) {
		Object value = values.get(id);
		// A SingleValue whose value is still null is returned as the SingleValue itself, not as
		// null.
		if (value instanceof SingleValue && ((SingleValue) value).getValue() != null) {
			return ((SingleValue) value).getValue();
		}
		return value;
	}
}
