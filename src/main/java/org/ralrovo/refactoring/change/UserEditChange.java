package org.ralrovo.refactoring.change;

import java.io.File;

import org.ralrovo.model.CodeModel;
import org.ralrovo.util.Logger;

/**
 * Represents a manual edit of a file by the user. It can neither be applied
 * nor undone programmatically.
 */
public class UserEditChange extends CompositeChange
{

    public static Logger log = new Logger(UserEditChange.class);

    protected File file;

    public UserEditChange(File file)
    {
        // The file is used only for the display name; file.getName() throws on a null file.
        this.file = file;
        this.name = "User Edit: " + file.getName();
        undoable = false;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.ralrovo.refactoring.Change#apply(org.ralrovo.model.CodeModel)
     */
    public void apply(CodeModel codeModel)
    {
        // Any attempt to replay a manual edit fails here with an exception.
        throw new UnsupportedOperationException("User edits cannot be applied");
    }

    public boolean isUndoable()
    {
        // Always false, whatever the inherited composite state says.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.ralrovo.refactoring.Change#getUndoChange()
     */
    public Change getUndoChange()
    {
        throw new UnsupportedOperationException(
            "User edits cannot be undone programmatically");
    }

}
