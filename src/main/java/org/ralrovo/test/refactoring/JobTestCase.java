package org.ralrovo.test.refactoring;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import junit.framework.TestCase;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringInfo;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.tool.DefaultRefactoringsFactory;
import org.ralrovo.tool.RefactoringsFactory;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.FileUtils;

/**
 * Runs a refactoring the way a host does, on a copy of a source tree of testcode/.
 */
public abstract class JobTestCase extends TestCase {
    protected File root;
    protected CodeModel codeModel;

    public JobTestCase(String name) {
        super(name);
    }

    /**
     * Copies testcode/directory into a new temporary directory and parses every file of it.
     */
    protected void load(String directory) throws IOException {
        root = File.createTempFile("job", "");
        // createTempFile leaves an empty file behind; deleting it frees that unique name so that
        // mkdirs below can make it a directory.
        root.delete();
        File copy = new File(root, directory);
        copy.mkdirs();
        // The path is relative to the working directory, so the tests run from the folder that
        // holds testcode/.
        FileUtils.copyDirContents(new File("testcode", directory), copy);
        parse();
    }

    protected void parse() {
        codeModel = new CodeModel();
        // Every .java file under the copy is added before parsing, so files a refactoring writes
        // under root on one pass are parsed on the next.
        addFiles(root);
        codeModel.parse();
    }

    private void addFiles(File directory) {
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                addFiles(files[i]);
            } else if (files[i].getName().endsWith(".java")) {
                codeModel.addFileToParse(files[i]);
            }
        }
    }

    protected File file(String path) {
        return new File(root, path);
    }

    /**
     * FileReader uses the platform's default charset. The tests compare this text exactly, "\n"
     * line ends included.
     */
    protected String read(String path) throws IOException {
        StringBuffer text = new StringBuffer();
        FileReader reader = new FileReader(file(path));
        for (int c = reader.read(); c != -1; c = reader.read()) {
            text.append((char) c);
        }
        reader.close();
        return text.toString();
    }

    /**
     * @return the factory that refactor takes refactorings from
     */
    protected RefactoringsFactory factory() {
        return new DefaultRefactoringsFactory(codeModel);
    }

    /**
     * Takes the refactoring from the factory, checks its precondition and, when it holds, applies
     * the change, prints and parses again.
     * @return the change, or null when the precondition failed
     */
    protected Change refactor(String name, Tool tool) throws Exception {
        RefactoringsFactory factory = factory();
        Refactoring refactoring = null;
        for (Iterator i = factory.listRefactorings().iterator(); i.hasNext();) {
            RefactoringInfo info = (RefactoringInfo) i.next();
            // When two listed refactorings share a name, the last one is used.
            if (info.getName().equals(name)) {
                refactoring = factory.getRefactoring(info);
            }
        }
        // On a failed precondition nothing is applied or printed, so the files on disk stay as
        // loaded.
        if (!refactoring.getPreCondition(tool).check(codeModel, tool)) {
            return null;
        }
        Change change = refactoring.apply(tool);
        // The order matters: the change updates the model, print writes the touched files, and
        // parse replaces codeModel with one read back from disk. An undo afterwards therefore goes
        // to the new model.
        codeModel.change(change);
        codeModel.print();
        parse();
        return change;
    }
}
