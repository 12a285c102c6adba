/*
 * Removes a package's wildcard import from one given file. apply turns the PackagePattern into
 * import text by appending ".*" to the package name, finds the file's tree node, and asks the code
 * manipulator to drop that import. Undo re-adds the import with an AddImportForPackageChange for
 * the same file and pattern.
 */
package org.ralrovo.refactoring.change;

import java.io.File;

import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.util.Logger;

public class RemoveImportForPackageChange extends Change {
    private static Logger log = new Logger(RemoveImportForPackageChange.class);
    
    protected File file;
    protected PackagePattern packagePattern;
    
    public void apply(CodeModel model) {
        CodeManipulator codeManipulator = model.getManipulator();
        
        SymTabAST fileNode = codeManipulator.getFileNode(file);
        
        // For package a.b this gives "a.b.*". This String form of removeImportFromFile is used
        // instead of the class-based form that the other import changes use.
        String importString = packagePattern.getPackageName() + ".*"; 
        log.debug("removing import: " + packagePattern.getPackageName());
        codeManipulator.removeImportFromFile(fileNode, importString);
            
    }

    public Change getUndoChange() {
        Change addImportChange = new AddImportForPackageChange(file, packagePattern);
        return addImportChange;
    }
    
    /**
     * Removes the wildcard import of a package, e.g. "import a.b.*".
     */
    public RemoveImportForPackageChange(File file, PackagePattern packagePattern) {
        this.file = file;
        this.packagePattern = packagePattern;
        this.name = "Remove import for package " + packagePattern.getPackageName();
    }
}
