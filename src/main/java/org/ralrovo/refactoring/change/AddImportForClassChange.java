package org.ralrovo.refactoring.change;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.util.Logger;

public class AddImportForClassChange extends Change{
	private static Logger log = new Logger(AddImportForClassChange.class);

	protected ClassPattern classPattern;
	protected IClass importType;
	protected boolean added;
	
	/**
	 * Imports importType into the class's file, unless the class can already resolve a class with
	 * that name.
	 */
	public void apply(CodeModel model){
        CodeManipulator manipulator = model.getManipulator();
		
		ClassDef classDef = model.getPatternMatcher().getClassDef(classPattern);
        // only import the type if the class cannot already resolve it
        if (classDef.getClassDefinition(importType.getName()) == null){
			log.debug("adding import: " +importType);
			manipulator.addImportToFile(classDef.getTreeNode().getFile(), importType);
			added = true;
		} 
	}

	/**
	 * Undo is a RemoveImportChange when apply added the import, and an empty change when the name
	 * already resolved, so an import the file had stays.
	 */
	public Change getUndoChange(){
		return added ? new RemoveImportChange(classPattern, importType) : new CompositeChange();
	}

        public AddImportForClassChange(ClassPattern classPattern, IClass importType) {
            this.classPattern = classPattern;
            this.importType = importType;
            name = "Add import for " + importType.getName();
        }
}
