/*
 * Ordered list of Parameter objects; insertion order is the argument order InstanceMaker uses for
 * constructors.
 */
package org.ralrovo.refactoring.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Parameters {

	public void addParameter(Parameter parameter) {
		parameters.add(parameter);
	}

	public Iterator getParameters() {
		return parameters.iterator();
	}

	public int getNumParams() {
		return parameters.size();
	}

	public Parameter getParam(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
		return (Parameter) parameters.get(index);
	}

	protected List parameters = new ArrayList();

}
