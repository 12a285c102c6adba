package org.ralrovo.refactoring.change;

import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.util.Logger;

/**
 * Adds an import of a class in its new package to every file that contains a
 * reference to the class, unless that file is already in the new package.
 */
public class AddImportsChange extends Change {
	public static Logger log = new Logger(AddImportsChange.class);

	protected ClassPattern classPattern;
	protected String newPackageName;

	public void apply(CodeModel model) {
		CodeManipulator manipulator = model.getManipulator();
		CodeAnalyser analyser = model.getCodeAnalyser();
		PatternMatcher matcher = model.getPatternMatcher();

		Definition clazzDef = matcher.getClassDef(classPattern);
		// a class of the default package cannot be imported
		if ("".equals(newPackageName)) {
			return;
		}

		// Every reference to the class gets an import, so a file with several references may be
		// asked more than once for the same import.
		for (Iterator i = clazzDef.getReferences(); i.hasNext();) {
			Reference ref = (Reference) i.next();

			SymTabAST refNode = ref.getTreeNode();

			// The package node is found from the reference's position in the tree, which
			// identifies the file that needs the import.
			SymTabAST packageNode = analyser.findParentPackage(refNode);
			if (packageNode != null) {
				// Files already in the new package need no import because same-package classes are
				// visible without one.
				if (!analyser.getPackageName(packageNode).equals(
						newPackageName)) {
					String importName = newPackageName + "."
							+ clazzDef.getName();
					manipulator.addImportToFile(packageNode, importName);
				}
			} else
				// a file of the default package: the import goes in front of its first node
				manipulator.addImportToFile((SymTabAST) manipulator.getFileNode(
						refNode.getFile()).getFirstChild(), newPackageName + "."
						+ clazzDef.getName());
		}
	}

	/**
	 * Undo removes the imports of the class from its new package, where it is then found.
	 */
	public Change getUndoChange() {
		return new RemoveImportsChange(new ClassPattern(new PackagePattern(newPackageName),
				classPattern.getClassName()));
	}

	public AddImportsChange(ClassPattern classPattern, String newPackageName) {
		this.classPattern = classPattern;
		this.newPackageName = newPackageName;
		name = "change imports to " + newPackageName;
	}
}
