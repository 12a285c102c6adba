/*
 * Holds a prompt message, two labels and a set of string keys, each mapped to a yes/no flag, for a
 * Tool to display and the caller to read back.
 */
package org.ralrovo.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfirmationList {
    protected String message;
    protected Map values;
    protected String keyName;
    protected String valueName;

    public String getMessage() {
        return message;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getValueName() {
        return valueName;
    }

    public void addValue(String key, boolean value) {
        values.put(key, new Boolean(value));
    }

    /**
     * A key that was never added reads as false.
     */
    public boolean getValue(String key) {
        Boolean value = (Boolean)values.get(key);
        if (value != null) return value.booleanValue();
        return false;
    }

    /**
     * Positions follow the HashMap's key-set iteration order, not insertion order. An index
     * outside 0 to getNumValues()-1 throws IndexOutOfBoundsException. setValueAt uses the same
     * order and only replaces the flag of a key that already exists.
     */
    public String getKeyAt(int index) {
        List l = new ArrayList(values.keySet());
        return (String)l.get(index);
    }

    public void setValueAt(int index, boolean value) {
        List l = new ArrayList(values.keySet());
        String key = (String)l.get(index);
        values.put(key, new Boolean(value));
    }

    public Iterator getKeys() {
        return values.keySet().iterator();
    }

    public int getNumValues() {
        return values.size();
    }

    /** Constructor */
    public ConfirmationList(String message, String keyName, String valueName) {
        super();
        this.message = message;
        this.keyName = keyName;
        this.valueName = valueName;
        values = new HashMap();
    }

}
