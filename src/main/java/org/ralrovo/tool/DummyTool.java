/*
 * A Tool that answers without any user. Every location it reports is built from the one file, line
 * and column given at construction. Failures and file-removal requests are dropped, prompts get
 * fixed replies, and confirmation lists come back as they were passed.
 */
package org.ralrovo.tool;

import java.io.File;

import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.util.Logger;

public class DummyTool implements Tool {
    private File file;
    private int line;
    private int column;

    public Location getToolLocation() {
        return new Location(file, line, column);
    }

    /**
     * Start and end are equal, and each call creates a fresh Location.
     */
    public Location getSelectionStartLocation() {
        return new Location(file, line, column);
    }

    public Location getSelectionEndLocation() {
        return new Location(file, line, column);
    }

    public void addFailure(Condition condition) {
    }

    public void removeFileRequest(File file) {
    }

    public String getUserInput(String message) {
        return "test";
    }

    /**
     * Returns the initial file name unchanged.
     */
    public String getFileName(String title, String longName) {
        return longName;
    }

    public String getSelectedPackage() {
        return "";
    }

    public ConfirmationList displayConfirmationList(ConfirmationList list) {
        // Returns the list as it is, so callers get its values back unchanged.
        return list;
    }

    /** Constructor */
    public DummyTool(File f, int l, int c) {
        super();
        file = f;
        line = l;
        column = c;
    }

   private static Logger log = new Logger(DummyTool.class);
}
