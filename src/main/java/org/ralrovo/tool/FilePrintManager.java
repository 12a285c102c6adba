package org.ralrovo.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.ralrovo.util.FileUtils;

public class FilePrintManager implements PrintManager {
    public Writer getWriter(File f) throws IOException {
        File backup = new File(f.getAbsolutePath() + ".bak");
        // The copy must come first, because FileWriter truncates f when it opens it. A file that a
        // refactoring creates has nothing to copy, and maybe no directory yet.
        if (f.exists()) {
            FileUtils.copyFile(f, backup);
        }
        f.getAbsoluteFile().getParentFile().mkdirs();
        return new FileWriter(f);
    }
}
