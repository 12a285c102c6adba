/*
 * Adds a field to the class matched by a class-member pattern. apply builds a variable definition
 * from the pattern's name and type, the given modifiers and an optional initialiser tree. It
 * attaches any comments set beforehand, adds the field to the class and marks that class's file
 * dirty. Undo removes the member with the same pattern.
 */
package org.ralrovo.refactoring.change;

import java.util.List;
import java.util.Set;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.TreeMemento;
import org.ralrovo.util.Logger;

public class AddClassMemberChange extends Change{
	public static Logger log = new Logger(AddClassMemberChange.class);

	protected ClassMemberPattern memberPattern;
	protected TreeMemento initialisationCode;
	protected Set modifiers;
	/**
	 * Null unless setComments is called before apply; while null, the new field gets no extra
	 * comments.
	 */
	protected List comments;
	
	public void apply(CodeModel model){
        CodeManipulator manipulator = model.getManipulator();
        CodeMaker maker = model.getCodeMaker();
		
		ClassDef classDef = model.getPatternMatcher().getClassDef(memberPattern.getClassPattern());
        // add a field to the class
		SymTabAST memberNode = null;
        // Without initialisation code, the field is declared with no initialiser.
        if (initialisationCode != null){
			memberNode = maker.makeVariableDef(memberPattern.getMemberName(), memberPattern.getType(), modifiers, initialisationCode.getTreeNode());
		} else {
			memberNode = maker.makeVariableDef(memberPattern.getMemberName(), memberPattern.getType(), modifiers, null);
        }
        if (comments != null){
			memberNode.getComments().addAll(comments);
		}
        log.debug("adding member node:");
        // When the pattern matches no class, the node is built but not added, and no file is
        // marked dirty.
        if (classDef != null){
			classDef.addNewVariable(memberNode);
			manipulator.addDirtyFile(classDef.getTreeNode());
		}
	}

	public Change getUndoChange(){
		return new RemoveClassMemberChange(memberPattern);
	}

	/**
	 * Gives the new field the comments of the field it moves.
	 */
	public void setComments(List comments){
		this.comments = comments;
	}

        public AddClassMemberChange(ClassMemberPattern memberPattern, TreeMemento initialisationCode, Set modifiers) {
            this.memberPattern = memberPattern;
            this.initialisationCode = initialisationCode;
            this.modifiers = modifiers;
            name = "Add class member " + memberPattern.getMemberName();
        }
}
