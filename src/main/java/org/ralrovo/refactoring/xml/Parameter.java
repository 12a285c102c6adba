/*
 * Named value handed to InstanceMaker, where its runtime class selects the constructor.
 */
package org.ralrovo.refactoring.xml;

public class Parameter {

	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
	
	public Class getType() {
		// A null value makes this throw NullPointerException.
		return value.getClass();
	}
	
	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	
	protected String name;
	protected Object value;
	
}
