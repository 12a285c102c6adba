/*
 * Drives one refactoring from the command line. main checks the arguments and builds a host. run
 * parses every source file, looks up the refactoring by name and checks its precondition before
 * applying the change, then prints and reparses, checks the postcondition and, if asked, applies
 * the undo change the same way. While a condition is checked or a change is applied, the engine
 * calls back into the Tool methods here. getUserInput hands out the prepared answers in order,
 * removeFileRequest queues files for printAndParse to delete, and addFailure sets the failed flag
 * that decides run's result and the exit code.
 */
package org.ralrovo.example;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.Refactoring;
import org.ralrovo.refactoring.RefactoringInfo;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.xml.XMLRefactoringsFactory;
import org.ralrovo.tool.ConfirmationList;
import org.ralrovo.tool.DefaultRefactoringsFactory;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.RefactoringsFactory;
import org.ralrovo.tool.Tool;

/**
 * Plays the part of a host that drives the engine: it loads every source file under a directory,
 * runs one refactoring at a caret or selection with the answers given in advance, prints the
 * changed files and, with --undo, undoes the change again.
 *
 * Arguments: [--undo] (Name | file.xml#Name) file:line:column[:endLine:endColumn] [answer ...] -- sourceRoot
 */
public class RefactorExample implements Tool {
    private File sourceRoot;
    private Location start;
    private Location end;
    /**
     * Advanced once per getUserInput call; after the last answer every prompt gets null.
     */
    private Iterator answers;
    /**
     * Filled by removeFileRequest while a change is applied, and emptied by printAndParse once the
     * files are deleted.
     */
    private List filesToRemove = new ArrayList();
    /**
     * Never reset, so a failure reported by the precondition, the postcondition or the undo makes
     * run return false.
     */
    private boolean failed = false;

    /**
     * The tool location is the caret, which is also the start of the selection.
     */
    public Location getToolLocation() {
        return start;
    }

    public Location getSelectionStartLocation() {
        return start;
    }

    public Location getSelectionEndLocation() {
        return end;
    }

    /**
     * Only records the failure; the check goes on, and run reads the flag at its end.
     */
    public void addFailure(Condition condition) {
        System.out.println("Condition failed: " + condition);
        failed = true;
    }

    public void removeFileRequest(File file) {
        filesToRemove.add(file);
    }

    /**
     * With answers ["acct"], the first prompt gets "acct" and the next gets null; each prompt and
     * its answer are echoed.
     */
    public String getUserInput(String message) {
        String answer = answers.hasNext() ? (String) answers.next() : null;
        System.out.println(message + ": " + answer);
        return answer;
    }

    /**
     * @return the path of className.java in the package's directory under the source root
     */
    public String getFileName(String packageName, String className) {
        // For package "a.b" and class "C" under root src, this gives src/a/b/C.java with the
        // platform's separator.
        File directory = new File(sourceRoot, packageName.replace('.', File.separatorChar));
        return new File(directory, className + ".java").getPath();
    }

    public String getSelectedPackage() {
        return getUserInput("Package");
    }

    /**
     * Every key is marked true, so no item the refactoring lists is ever declined.
     */
    public ConfirmationList displayConfirmationList(ConfirmationList list) {
        System.out.println(list.getMessage());
        List keys = new ArrayList();
        for (Iterator i = list.getKeys(); i.hasNext();) {
            keys.add(i.next());
        }
        for (Iterator i = keys.iterator(); i.hasNext();) {
            String key = (String) i.next();
            System.out.println("  [x] " + key);
            list.addValue(key, true);
        }
        return list;
    }

    /**
     * Prints the changed files, deletes those the refactoring moved away, and parses the source
     * root again.
     */
    private void printAndParse(CodeModel codeModel) {
        // Printing comes first, so the new files are written before the old ones are deleted.
        codeModel.print();
        for (Iterator i = filesToRemove.iterator(); i.hasNext();) {
            File file = (File) i.next();
            System.out.println("Removing " + file);
            file.delete();
        }
        // Clearing the list keeps the second printAndParse after an undo from deleting the same
        // files again.
        filesToRemove.clear();
        // a file whose node a change took out of the tree, as the undo of a move does
        deleteRemovedFiles(codeModel, sourceRoot);
        // Rescanning the tree lets the new model include files the change created, such as a class
        // in a new package directory, and drop the deleted ones.
        codeModel.clearFiles();
        addSourceFiles(codeModel, sourceRoot);
        codeModel.parse();
    }

    private static void deleteRemovedFiles(CodeModel codeModel, File directory) {
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteRemovedFiles(codeModel, files[i]);
            } else if (files[i].getName().endsWith(".java") && codeModel.getManipulator().getFileNode(files[i]) == null) {
                System.out.println("Removing " + files[i]);
                files[i].delete();
            }
        }
    }

    private static void addSourceFiles(CodeModel codeModel, File directory) {
        File[] files = directory.listFiles();
        // Sorting by path gives the same parse order on every platform.
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                addSourceFiles(codeModel, files[i]);
            } else if (files[i].getName().endsWith(".java")) {
                codeModel.addFileToParse(files[i]);
            }
        }
    }

    /**
     * "A.java:3:9" makes start and end the same location; "A.java:10:9:11:32" ends at 11:32. With
     * only four parts, the fourth part is ignored and end equals start.
     */
    private static Location[] parseCaret(String caret) {
        String[] parts = caret.split(":");
        File file = new File(parts[0]);
        Location start = new Location(file, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        Location end = parts.length < 5 ? start
            : new Location(file, Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
        return new Location[] { start, end };
    }

    /**
     * Runs the refactoring.
     * @return whether every condition held
     */
    public boolean run(String name, boolean undo) throws Exception {
        CodeModel codeModel = new CodeModel();
        addSourceFiles(codeModel, sourceRoot);
        codeModel.parse();

        RefactoringsFactory factory = new DefaultRefactoringsFactory(codeModel);
        // For "refs.xml#Rename", the XML factory gets the absolute parent directory of refs.xml,
        // and the name becomes "Rename".
        if (name.indexOf('#') >= 0) {
            File xmlFile = new File(name.substring(0, name.indexOf('#')));
            factory = new XMLRefactoringsFactory(codeModel, xmlFile.getAbsoluteFile().getParentFile());
            name = name.substring(name.indexOf('#') + 1);
        }
        RefactoringInfo info = null;
        // The loop does not stop at the first match, so if two refactorings share a name, the last
        // one listed wins.
        for (Iterator i = factory.listRefactorings().iterator(); i.hasNext();) {
            RefactoringInfo next = (RefactoringInfo) i.next();
            if (next.getName().equals(name)) {
                info = next;
            }
        }
        if (info == null) {
            System.out.println("No refactoring named " + name + "; there are " + factory.listRefactorings());
            return false;
        }
        Refactoring refactoring = factory.getRefactoring(info);

        // Checking the precondition may already call getUserInput and addFailure.
        Condition preCondition = refactoring.getPreCondition(this);
        if (!preCondition.check(codeModel, this)) {
            System.out.println("Precondition failed: nothing changed");
            return false;
        }
        // Applying the refactoring may consume more answers and queue files through
        // removeFileRequest.
        Change change = refactoring.apply(this);
        codeModel.change(change);
        printAndParse(codeModel);
        System.out.println("Applied " + change);

        Condition postCondition = refactoring.getPostCondition();
        // A refactoring may have no postcondition; its result is not used directly, since failures
        // reach run through addFailure.
        if (postCondition != null) {
            postCondition.check(codeModel, this);
        }

        if (undo) {
            if (!change.isUndoable()) {
                System.out.println(change + " cannot be undone");
                return false;
            }
            // The undo change is applied to the reparsed model, not to the model the change was
            // built on.
            codeModel.change(change.getUndoChange());
            printAndParse(codeModel);
            System.out.println("Undone " + change);
        }
        return !failed;
    }

    public RefactorExample(File sourceRoot, Location start, Location end, List answers) {
        this.sourceRoot = sourceRoot;
        this.start = start;
        this.end = end;
        this.answers = answers.iterator();
    }

    public static void main(String[] args) throws Exception {
        // Arrays.asList is fixed-size, so the arguments are copied into an ArrayList before
        // remove(0) can be called.
        List arguments = new ArrayList(Arrays.asList(args));
        boolean undo = !arguments.isEmpty() && arguments.get(0).equals("--undo");
        if (undo) {
            arguments.remove(0);
        }
        int separator = arguments.indexOf("--");
        // "--" must come at index 2 or later and be followed by exactly the source root. For
        // "Rename A.java:3:9 foo -- src", size is 5, separator is 3 and the answers are ["foo"].
        if (arguments.size() < 2 || separator < 2 || separator != arguments.size() - 2) {
            System.out.println("Arguments: [--undo] (Name | file.xml#Name) file:line:column[:endLine:endColumn] [answer ...] -- sourceRoot");
            System.exit(2);
        }
        Location[] caret = parseCaret((String) arguments.get(1));
        RefactorExample host = new RefactorExample(new File((String) arguments.get(separator + 1)),
            caret[0], caret[1], arguments.subList(2, separator));
        // If run throws, held stays false and the exit code is 1.
        boolean held = false;
        try {
            held = host.run((String) arguments.get(0), undo);
        } catch (Exception e) {
            System.out.println("The refactoring failed: " + e);
        }
        // Exit codes: 0 when every condition held, 1 on failure or exception, 2 for bad arguments.
        System.exit(held ? 0 : 1);
    }
}
