/*
 * Removes the imports of a class from each file that refers to it. apply resolves the class
 * through its ClassPattern, walks the class definition's references and, for each reference,
 * removes the class's import from the file holding that reference. An optional newPackageName
 * records where the class moved, and getUndoChange uses it to build an AddImportsChange that
 * re-adds the imports.
 */
package org.ralrovo.refactoring.change;

import java.io.File;
import java.util.Iterator;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.PatternMatcher;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.util.Logger;

public class RemoveImportsChange extends Change {
    private static Logger log = new Logger(RemoveImportsChange.class);
    
    protected ClassPattern classPattern;
    protected String newPackageName;
    
    public void apply(CodeModel model) {
        CodeManipulator codeManipulator = model.getManipulator();
        PatternMatcher patternMatcher = model.getPatternMatcher();
        
        ClassDef classDef = patternMatcher.getClassDef(classPattern);
        Iterator references = classDef.getReferences();
        
        // A file with several references is visited once per reference, so removeImportFromFile
        // can be called on the same file more than once.
        while(references.hasNext()) {
            Reference reference = (Reference)references.next();
            File fileNode = reference.getTreeNode().getFile();
            // remove the import from the file that contains the reference
            codeManipulator.removeImportFromFile(fileNode, classDef);
        }
    }

    public Change getUndoChange() {
        // A class moved to newPackageName is found there when the imports of its old package are
        // added back.
        ClassPattern movedPattern = newPackageName == null ? classPattern
            : new ClassPattern(new PackagePattern(newPackageName), classPattern.getClassName());
        Change addImportsChange = new AddImportsChange(movedPattern, classPattern.getPackagePattern().getPackageName());  
        return addImportsChange;
    }
    
    public RemoveImportsChange(ClassPattern classPattern) {
        this.classPattern = classPattern;
    }

    /**
     * For a class that moves to newPackageName.
     */
    public RemoveImportsChange(ClassPattern classPattern, String newPackageName) {
        this(classPattern);
        this.newPackageName = newPackageName;
    }
}
