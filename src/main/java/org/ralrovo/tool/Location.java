package org.ralrovo.tool;

import java.io.File;

import net.sourceforge.transmogrify.symtab.Occurrence;

/**
 * A position in a source file, as the tool reports the caret or a selection end.
 */
public class Location {
    private File file;
    private int line;
    private int column;

    /**
     * The values are kept as given and not checked against the file.
     */
    public Location(File file, int line, int column) {
        this.file = file;
        this.line = line;
        this.column = column;
    }

    public File getFile() {
        return file;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    /**
     * @return The symbol table occurrence at the same file, line and column.
     */
    public Occurrence getOccurrence() {
        return new Occurrence(file, line, column);
    }

    public String toString() {
        return file + ":" + line + ":" + column;
    }
}
