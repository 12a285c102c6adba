/*
 * Removes the import of one class, importType, from the file that holds the class a ClassPattern
 * resolves to. apply first asks that class definition whether it resolves the import's name, and
 * removes the import from the class's file only in that case. The undo change is an
 * AddImportForClassChange built with the same pattern and type.
 */
package org.ralrovo.refactoring.change;

import java.io.File;
import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.util.Logger;

public class RemoveImportChange extends Change {
    private static Logger log = new Logger(RemoveImportChange.class);
    
    protected ClassPattern classPattern;
    protected IClass importType;
    
    public void apply(CodeModel model) {
        CodeManipulator codeManipulator = model.getManipulator();
        PatternMatcher patternMatcher = model.getPatternMatcher();
        
        ClassDef classDef = patternMatcher.getClassDef(classPattern);
        
        /** Check the class to see if the specific IClass definition needs to be imported */
        if (classDef.getClassDefinition(importType.getName()) != null) {
            log.debug("removing import: " + importType);
            File fileNode = classDef.getTreeNode().getFile();
            codeManipulator.removeImportFromFile(fileNode, importType);
        }
    }

    public Change getUndoChange() {
        return new AddImportForClassChange(classPattern, importType);
    }
    
    public RemoveImportChange(ClassPattern classPattern, IClass importType) {
        this.classPattern = classPattern;
        this.importType = importType;
        this.name = "Remove import for " + importType.getName();
    }
}
