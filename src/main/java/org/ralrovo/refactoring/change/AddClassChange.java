/*
 * Creates a new source file that holds an empty class named by a class pattern, then registers
 * that class in the symbol table. apply builds the file node and places an optional package
 * declaration ahead of the class node. It fills the class node with its parts, writes the file and
 * marks it dirty, and only then adds a ClassDef to the package scope. The change is marked not
 * undoable, and getUndoChange returns null.
 */
package org.ralrovo.refactoring.change;

import java.io.File;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.PackageDef;
import net.sourceforge.transmogrify.symtab.Scope;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.util.Logger;

public class AddClassChange extends Change{
	private static Logger log = new Logger(AddClassChange.class);
	protected ClassPattern classPattern;
	protected String filename;
	
	public void apply(CodeModel model){
        CodeManipulator manipulator = model.getManipulator();
        CodeMaker maker = model.getCodeMaker();
		
		log.debug("applying");
		
		File file = new File(filename);
		SymTabAST fileNode = maker.makeFileNode(file);
		manipulator.addFileNode(fileNode);
		PackagePattern packagePattern = classPattern.getPackagePattern();
		
		SymTabAST classNode = maker.makeClassDef();

		// An empty package name means the default package: the class becomes the file's first
		// child and no package declaration is written. For a package such as a.b, the file gets
		// the package node first and the class node after it.
		if ("".equals(packagePattern.getPackageName())){
			manipulator.addFirstChild(fileNode, classNode);
		} else {
			SymTabAST packageNode = maker.makePackageDef();
			manipulator.addFirstChild(packageNode, maker.makePackageName(packagePattern.getPackageName()));
			manipulator.addFirstChild(fileNode, packageNode);
			manipulator.addChild(fileNode, classNode);
		}
		
        // The class children go in a fixed order: modifiers, name, extends clause, implements
        // clause, then body.
        manipulator.addFirstChild(classNode, maker.makeModifiers());
        manipulator.addChild(classNode, maker.makeIdent(classPattern.getClassName()));
        manipulator.addChild(classNode, maker.makeExtendsClause());
        manipulator.addChild(classNode, maker.makeImplementsClause());
        manipulator.addChild(classNode, maker.makeObjBlock());

		// The tree is complete before the file is written and marked dirty.
		manipulator.updateFile(fileNode, file);
		manipulator.addDirtyFile(fileNode);
		// The new ClassDef is added to its package: the default package of the file's directory, or
		// a named package, which must already be defined in the base scope.
		Scope packageDef = "".equals(packagePattern.getPackageName()) ? manipulator.getTable().getPackage(file.getParent())
				: (PackageDef)manipulator.getBaseScope().getPackageDefinition(packagePattern.getPackageName());
		log.debug("packageDef: "+packageDef);
		packageDef.addDefinition(new ClassDef(classPattern.getClassName(), packageDef, classNode));
	}

	public Change getUndoChange(){
		return null;
	}

        public AddClassChange(ClassPattern classPattern, String filename) {
            this.classPattern = classPattern;
            this.filename = filename;
            undoable = false;
        }
}
