package org.ralrovo.refactoring.change;

import java.io.File;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.util.Logger;

/**
 * Changes the package of an entire class.
 * <p>
 * Transformations performed:
 * <ul>
 * <li>Moves the contents of the class's file node into a new file node for
 * the given file name
 * <li>Replaces the package name in the new file node
 * <li>Removes the old file node
 * </ul>
 */
public class ChangePackageChange extends Change {
	public static Logger log = new Logger(ChangePackageChange.class);

	protected ClassPattern classPattern;
	protected String newPackageName;
	protected String filename;

	protected ClassPattern newClassPattern;
	protected String oldPackageName;
	protected String oldFileName;

	public void apply(CodeModel model) {
		CodeManipulator manipulator = model.getManipulator();
		CodeMaker maker = model.getCodeMaker();
		PatternMatcher matcher = model.getPatternMatcher();

		Definition clazzDef = matcher.getClassDef(classPattern);
		
		SymTabAST definitionNode = clazzDef.getTreeNode();
		
		SymTabAST oldFileNode = manipulator.getFileNode(definitionNode.getFile());
		
		// Takes only the file node's first child as the content to move; anything after it stays
		// with the old file node, which is removed below.
		SymTabAST objBlock = (SymTabAST) oldFileNode.getChildren().next();

		PackagePattern newPackagePattern = new PackagePattern(newPackageName);
		newClassPattern = new ClassPattern(newPackagePattern, classPattern
				.getClassName());

		// These old values are recorded during apply, so getUndoChange is only meaningful after
		// apply has run.
		oldPackageName = classPattern.getPackagePattern().getPackageName();
		oldFileName = oldFileNode.getFile().getPath();

		File file = new File(filename);
		SymTabAST fileNode = maker.makeFileNode(file);

		fileNode.setFirstChild(objBlock);
		fileNode.getComments().addAll(oldFileNode.getComments());
		manipulator.addFileNode(fileNode);

		SymTabAST newPackageName = maker
				.makePackageName(this.newPackageName);

		// The file is updated before the package name is replaced, so the replacement targets the
		// package node of the new file.
		manipulator.updateFile(fileNode, file);
		// replace the name under the package node; a class of the default package gets one, and a
		// class moved into the default package loses it
		if (newPackageName == null) {
			manipulator.removeNode(fileNode.getFirstChildOfType(JavaRecognizer.PACKAGE_DEF));
		} else if (fileNode.getFirstChildOfType(JavaRecognizer.PACKAGE_DEF) == null) {
			SymTabAST packageNode = maker.makePackageDef();
			manipulator.addFirstChild(packageNode, newPackageName);
			manipulator.addFirstChild(fileNode, packageNode);
		} else {
			manipulator.replaceNode(
					(SymTabAST) fileNode.getFirstChildOfType(
					JavaRecognizer.PACKAGE_DEF).getChildren().next(), newPackageName);
		}

		manipulator.addDirtyFile(fileNode);

		// The old file node is removed last, after its content has been moved to the new node.
		manipulator.removeNode(oldFileNode);
	}

	public Change getUndoChange() {
		// Undo moves the class back under its old package name, to the old file's path.
		return new ChangePackageChange(newClassPattern, oldPackageName,
				oldFileName);
	}

	public ChangePackageChange(ClassPattern classPattern,
			String newPackageName, String filename) {
		this.classPattern = classPattern;
		this.newPackageName = newPackageName;
		this.filename = filename;

		name = "change package to " + newPackageName;
	}
}
