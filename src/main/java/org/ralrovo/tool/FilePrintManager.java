package org.ralrovo.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.ralrovo.util.FileUtils;

public class FilePrintManager implements PrintManager {
    public Writer getWriter(File f) throws IOException {
        File backup = new File(f.getAbsolutePath() + ".bak");
        // The copy must come first, because FileWriter truncates f when it opens it.
        FileUtils.copyFile(f, backup);
        return new FileWriter(f);
    }
}
