package org.ralrovo.refactoring.change;

import java.io.File;

import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.util.Logger;

/**
 * Adds an import of all classes in a package (package.*) to a file.
 */
public class AddImportForPackageChange extends Change {
	/**
	 * A logger for this class.
	 */
	private static Logger log = new Logger(AddImportForPackageChange.class);

	protected File file;
	protected PackagePattern packagePattern;

	public void apply(CodeModel model) {
		CodeManipulator manipulator = model.getManipulator();

		// the default package has no import to add
		if ("".equals(packagePattern.getPackageName())) {
			return;
		}

		// The file node must already be registered with the manipulator; the import is attached
		// relative to that file's package node rather than the file node itself.
		SymTabAST fileNode = manipulator.getFileNode(file);
		
		// package node of the file
		SymTabAST packageNode = fileNode
										.getFirstChildOfType(JavaRecognizer.PACKAGE_DEF);
		
		// import everything in the package
		String importName = packagePattern.getPackageName() + ".*";
		// Logs the bare package name, while the import actually added ends in ".*".
		log.debug("adding import: " + packagePattern.getPackageName());
		manipulator.addImportToFile(packageNode, importName);
	}

	/**
	 * Undo removes the same package import, matched by the same file and pattern.
	 */
	public Change getUndoChange() {
		return new RemoveImportForPackageChange(file, packagePattern);
	}
	
	public AddImportForPackageChange(File file, PackagePattern packagePattern) {
		this.file = file;
		this.packagePattern = packagePattern;
		name = "Add import for package " + packagePattern.getPackageName();
	}
}
