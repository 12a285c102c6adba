package org.ralrovo.model;

import antlr.BaseAST;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import net.sourceforge.transmogrify.symtab.BaseScope;
import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.Definition;
import net.sourceforge.transmogrify.symtab.ExternalPackage;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.PackageDef;
import net.sourceforge.transmogrify.symtab.Reference;
import net.sourceforge.transmogrify.symtab.Typed;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.ASTUtil;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.util.Logger;
import org.ralrovo.util.TextUtils;

/**
 * A collection of lower level methods that work on the trees of
 * CodeManipulator objects.
 */
public class CodeAnalyser {
	public static Logger log = new Logger(CodeAnalyser.class);
	
	private static String indent = "  ";
	protected CodeManipulator codeManipulator;
	
	/**
	 * A vanilla method that prints out an ASTree.
	 */
	public static void printTree(SymTabAST tree) {
		System.out.println("*** Tree:");
		printTree(tree, "");
	}
	
	/**
	 * The indent grows by two spaces per level of depth. A null tree prints nothing.
	 */
	private final static void printTree(SymTabAST tree, String currentIndent) {
		if(tree == null) {
			return;
		}
			
		System.out.println(currentIndent + tree);
		
		Iterator children = tree.getChildren();
		while(children.hasNext()) {
			printTree((SymTabAST) children.next(), indent + currentIndent);
		}
	}
	
	/**
	 * Returns the type of the definition of the given tree node.
	 * 
	 * @param node the node we want the type for
	 * @return type of the node's definition, null if there isn't one.
	 */
	public IClass getType(SymTabAST node) {
		Typed typed = (Typed) node.getDefinition();
		
		if(typed != null) {
			return typed.getType();
		}
		
		return null;
	}

	/**
	 * Checks to see if a given variable is assigned after the given startNode
	 * and before the given end node.
	 * 
	 * @param variable the variable to check for assignment to
	 * @param start the place to start checking
	 * @param end the place to stop checking
	 * @return true if a variable is assigned between the given points, false otherwise
	 */
	public boolean isAssignedTo(VariableDef variable, SymTabAST start, SymTabAST end) {
		boolean result = false;
		
		/* iterate from the start node to end node looking for an occurrence of
		 * the variable on the assignment
		 */
		for(SymTabAST iterator = start; iterator != end.getNextSibling(); iterator = (SymTabAST)iterator.getNextSibling()) {
			if(isAssignedToHelper(variable, iterator, (SymTabAST)iterator.getNextSibling())) {
				result = true;
				log.debug("ASSIGNMENT: " + variable);
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Helper method for isAssignedTo.
	 */
	private final boolean isAssignedToHelper(VariableDef variable, SymTabAST tree, SymTabAST stop) {
		boolean result = false;
		
		// Walks this node and its later siblings up to stop, recursing into first children with
		// no stop, so the subtrees from tree up to stop are searched.
		for(SymTabAST child = tree; child != stop; child = (SymTabAST)child.getNextSibling()) {
			// variable assignment
			if(child.getType() == JavaRecognizer.VARIABLE_DEF && child.getFirstChildOfType(JavaRecognizer.ASSIGN) != null &&
					child.getFirstChildOfType(JavaRecognizer.IDENT).getText().equals(variable.getName())) {
				result = true;
				break;
			}
			// normal assignment or crement (++/--)
			else if((isAssignmentNode(child) || isCrementor(child)) && variable.equals(codeManipulator.getLHS(child).getDefinition())) {
				result = true;
				break;
			}
			else if(isAssignedToHelper(variable, (SymTabAST)child.getFirstChild(), null)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Checks to see if a given reference is being used.
	 * 
	 * @param reference the reference to check
	 * @return true if the reference is being used, false otherwise
	 */
	public boolean isUsage(SymTabAST startNode, Reference reference) {
		boolean result = true;
		
		// A reference is not a usage when it is only written to, or when it is the name inside its
		// own declaration. Every other reference counts as a usage.
		if(isLHSOfAssignment(reference.getTreeNode())) {
			result = false;
		}
		else if(isPartOfDefinition(reference.getTreeNode())) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Checks to see if the given node is the left hand side of an assignment.
	 * 
	 * @param variableNode "root" node of variable elements
	 * @return true if the variable is on the LHS of an assignment, false otherwise
	 */
	private final boolean isLHSOfAssignment(SymTabAST startNode) {
		boolean result = false;
		SymTabAST previousNode = null;
		
		/* move up the tree from the variable node looking for an assingment
		 * node. If the first child of the assignment node is the "root" of the
		 * variable, then the variable is on the LHS.
		 */
		for(SymTabAST parent = startNode; parent != null; parent = parent.getParent()) {
			// previousNode is null on the first pass, so the start node never matches itself.
			// x op= e, x++ and x-- write the field too; the "=" of a declaration holds only its
			// initialiser, which is read.
			if(previousNode != null && (isAssignmentNode(parent) || isCrementor(parent)) && parent.getParent().getType() != JavaRecognizer.VARIABLE_DEF && getFirstChild(parent).equals(previousNode)) {
				result = true;
				break;
			}
			// the qualifier before a dot and an array index are read, not written
			if(previousNode != null && ((parent.getType() == JavaRecognizer.DOT && getFirstChild(parent) == previousNode) || (parent.getType() == JavaRecognizer.INDEX_OP && getFirstChild(parent) != previousNode))) {
				break;
			}
			
			previousNode = parent;
		}
		
		return result;
	}
	
	/**
	 * Checks whether a given variable node is a variable definition.
	 * 
	 * @param node we are checking
	 * @return true if it is part of a variable definition, false otherwise
	 */
	private final boolean isPartOfDefinition(SymTabAST startNode) {
		boolean result = false;
		boolean isInitialAssignment = false;
		
		// is the node part of an initial assignment?
		for(SymTabAST iterator = startNode; iterator != null; iterator = (SymTabAST)iterator.getNextSibling()) {
			if(iterator.getType() == JavaRecognizer.ASSIGN) {
				isInitialAssignment = true;
				break;
			}
		}
		
		if(startNode.getParent() != null) {
			// Both conditions must hold: the parent is a declaration and an ASSIGN sibling
			// follows. A declaration without an initialiser returns false.
			result = (startNode.getParent().getType() == JavaRecognizer.VARIABLE_DEF && isInitialAssignment);
		}

		
		return result;
	}
	
	/**
	 * Checks to see if a given reference is being assigned.
	 * 
	 * @param reference the reference to check
	 * @return true if the reference is being assigned, false otherwise
	 */
	public boolean isAssignment(SymTabAST startNode, Reference reference) {
		boolean result = false;
		// An initialiser in a declaration sits on the left of an ASSIGN node too, so it is
		// excluded here to keep only real assignments.
		if(isLHSOfAssignment(reference.getTreeNode()) && !isPartOfDefinition(reference.getTreeNode())) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns ast node representing an assignment.
	 * 
	 * @param startNode node to start looking for a node from
	 */
	public SymTabAST getAssignment(SymTabAST startNode) {
		SymTabAST result = null;
		
		// Returns the nearest assignment, compound assignment or crementor ancestor, or the node
		// itself.
		for(SymTabAST node = startNode; node != null; node = node.getParent()) {
			if(isAssignmentNode(node) || isCrementor(node)) {
				result = node;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the LHS of the assignment.
	 * 
	 * @param assignment indicates the node representing the assignment
	 */
	public SymTabAST getLHS(SymTabAST assignment) {
		SymTabAST result = null;
		Iterator children = assignment.getChildren();
		
		if(children.hasNext()) {
			result = (SymTabAST)children.next();
		}
		
		return result;
	}
	
	/**
	 * Returns the RHS of the assignment.
	 * 
	 * @param assignment indicates the node class representing the assignment
	 * @return a SymTabAST node class representing the RHS of the assignment
	 */
	public SymTabAST getRHS(SymTabAST assignment) {
		SymTabAST result = null;
		Iterator children = assignment.getChildren();
		
		// get the first (lhs) child
		if(children.hasNext()) {
			children.next();
			
			// get the second (rhs) child
			if(children.hasNext()) {
				result = (SymTabAST)children.next();
			}
		}
		
		return result;
	}
	
	/**
	 * Gets the node from a dot expression. If there is not dot, then it will simply return the
	 * original node.
	 * 
	 * @param node we want the member of
	 * @return the variable for a dot expression
	 */
	public SymTabAST getMemberNode(SymTabAST node) {
		SymTabAST result = null;
		
		// the node is a variable
		if(node.getType() == JavaRecognizer.IDENT) {
			result = node;
		}
		// we have a dot expression
		else if(node.getType() == JavaRecognizer.DOT) {
			Iterator children = node.getChildren();
			// A dot node's second child is the member. For a.b this returns the node for b.
			children.next();
			result = (SymTabAST)children.next();
		}
		
		// Other node types give null.
		return result;
	}
	
	/**
	 * Checks to see whether a reference is in the file of the definition it
	 * refers to.
	 * 
	 * @param reference the reference to that may or may not be in the class
	 * @return true if the reference is in the class, false otherwise
	 */
	public boolean inDefiningClass(Reference reference) {
		boolean result = false;
		Definition definitionDef = (Definition) reference.getDefinition();
		
		// A reference with no resolved definition is never in the defining file.
		if(definitionDef == null) {
			result = false;
		}
		else {
			File classFile = definitionDef.getOccurrence().getFile();
			File refFile = reference.getOccurrence().getFile();
			
			// Comparing files means any reference in the same source file counts, even from
			// another class in that file.
			result = classFile.equals(refFile);
		}
		
		return result;
	}
	
	/**
	 * Returns the first child of the given node.
	 * 
	 * @param node the node to get the first child of
	 * @return the first child
	 */
	private final SymTabAST getFirstChild(SymTabAST node) {
		SymTabAST child = null;
		Iterator children = node.getChildren();
		
		if(children.hasNext()) {
			child = (SymTabAST)children.next();
		}
		
		return child;
	}
	
	/**
	 * Returns true if a given definition occurs within a range in the tree.
	 * 
	 * @param definition to check for
	 * @param start node where to start
	 * @param end node where to stop
	 * @return true if the definition occurs for the given subtree, false otherwise
	 */
	public boolean defInSelection(VariableDef definition, SymTabAST start, SymTabAST end) {
		boolean result = false;
		
		for(SymTabAST node = start; node != end.getNextSibling(); node = (SymTabAST)node.getNextSibling()) {
			if(defInSelectionHelper(definition, node, (SymTabAST)node.getNextSibling())) {
				log.debug("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Helper method for defInSelection. Searches the node and its later siblings
	 * up to stop, with their subtrees.
	 */
	private final boolean defInSelectionHelper(VariableDef definition, SymTabAST node, SymTabAST stop) {
		boolean result = false;
		
		for(SymTabAST child = node; child != stop; child = (SymTabAST)child.getNextSibling()) {
			// is there a definition of the given variable here?
			if(child.getType() == JavaRecognizer.VARIABLE_DEF && child.getFirstChildOfType(JavaRecognizer.IDENT).getText().equals(definition.getName())) {
				result = true;
				break;
			}
			
			// Recursion into the first child, together with the sibling loop, covers the whole
			// subtree.
			if(defInSelectionHelper(definition, (SymTabAST)child.getFirstChild(), null)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns true if the node is a crementor (ie: ++,--)
	 * 
	 * @param node AST node that may be a crementor
	 */
	public boolean isCrementor(SymTabAST node) {
		boolean result = false;
		
		switch(node.getType()) {
		case JavaRecognizer.POST_INC: {
			result = true;
			break;
		}
		case JavaRecognizer.POST_DEC: {
			result = true;
			break;
		}
		case JavaRecognizer.INC: {
			result = true;
			break;
		}
		case JavaRecognizer.DEC: {
			result = true;
			break;
		}
		default: {
			break;
		}
		}
		
		return result;
	}
	
	/**
	 * Returns true if the given node is an assignment type statement. This is
	 * used to check whether the node we've found is actually an assignment
	 * via "=" or one of it's derivatives such as +=,-= etc.
	 * 
	 * @param node potential assignment back
	 * @return true if it can be an assignment, false otherwise
	 */
	public boolean isAssignmentNode(SymTabAST node) {
		boolean result = false;
		
		switch(node.getType()) {
		case JavaRecognizer.ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.PLUS_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.MINUS_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.STAR_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.DIV_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.MOD_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.SR_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.BSR_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.SL_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.BAND_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.BXOR_ASSIGN : {
			result = true;
			break;
		}
		case JavaRecognizer.BOR_ASSIGN : {
			result = true;
			break;
		}
		default: {
			break;
		}
		}
		
		return result;
	}
	
	/**
	 * Returns a set of nodes that represent a local variable that region.
	 * 
	 * @param root node of the subtree we want the local variable
	 * @return Set of SymTabAST nodes
	 */
	public Set getLocalVarNodes(SymTabAST root) {
		Set result = new HashSet();
		
		// Only descendants are checked, never root itself. The result is a set, so a node is added
		// at most once.
		for(SymTabAST iterator = (SymTabAST)root.getFirstChild(); iterator != null; iterator = (SymTabAST)iterator.getNextSibling()) {
			// is the node a variable? if so is it in the region?
			if(iterator.getType() == JavaRecognizer.IDENT && isLocal(iterator)) {
				result.add(iterator);
			}
			
			result.addAll(getLocalVarNodes(iterator));
		}

		return result;
	}
	
	/**
	 * Returns true if the given node is local somehow to the given method.
	 * 
	 * @param node we are looking at
	 * @return true if the node has variable scope that is local to a method
	 */
	public boolean isLocal(SymTabAST node) {
		boolean result = true;
		
		// A node with no definition, or with a definition of another kind, is never local.
		if(!(node.getDefinition() instanceof Definition)) {
			result = false;
		}
		else {
			Definition nodeDef = (Definition) node.getDefinition();
			
			// Definitions not built from source, such as library classes, are treated as
			// non-local.
			if(!nodeDef.isSourced()) {
				result = false;
			}
			// is it a class?
			else if(nodeDef instanceof IClass) {
				result = false;
			}
			else {
				IClass enclosingClass = nodeDef.getEnclosingClass();
				
				// A definition whose parent scope is the enclosing class is a field. Fields
				// inherited through superclasses are caught by the loop below.
				if(enclosingClass == nodeDef.getParentScope()) {
					result = false;
				}
				else {
					/* check if anything in the class hierarchy of the enclosing class
					 * is the parent scope. if so, then it's not local
					 */
					IClass currentClass = enclosingClass.getSuperclass();
					
					// The loop ends at a class with no superclass, so it is bounded by the depth
					// of the hierarchy.
					while(currentClass != null && currentClass instanceof IClass) {
						if(currentClass == nodeDef.getParentScope()) {
							return false;
						}
						
						currentClass = currentClass.getSuperclass();
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns true if the given variable is referenced after the given node (as
	 * a sibling). The node is usually the end of some kind of selection.
	 * 
	 * @param variable we are checking for references to
	 * @param selection node after which we are checking references to
	 * @return true if variable is referenced after selection, false otherwise
	 */
	public boolean isReferencedAfterSelection(VariableDef variable, SymTabAST selection) {
		boolean result = false;
		
		/* go through all the siblings of selection looking for a reference
		 * to the variable
		 */
		for(SymTabAST iterator = (SymTabAST)selection.getNextSibling(); iterator != null; iterator = (SymTabAST)iterator.getNextSibling()) {
			if(isReferencedAfterSelectionHelper(variable, iterator)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Helper for above that actually does the work.
	 */
	private final boolean isReferencedAfterSelectionHelper(VariableDef variable, SymTabAST root) {
		boolean result = false;
		
		// The sibling root itself is not tested, only its descendants. A sibling that is the
		// reference itself is therefore not matched.
		for(SymTabAST iterator = (SymTabAST)root.getFirstChild(); iterator != null; iterator = (SymTabAST)iterator.getNextSibling()) {
			if(variable.equals(iterator.getDefinition())) {
				result = true;
				break;
			}
			
			if(isReferencedAfterSelectionHelper(variable, iterator)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * get the parent object block
	 * 
	 * @param startNode node to start looking for a node from
	 */
	public SymTabAST getParentObjBlock(SymTabAST startNode) {
		SymTabAST result = null;
		
		SymTabAST node = startNode;
		// Climbs to the nearest OBJBLOCK ancestor, or returns null if the root is reached.
		while(node != null && node.getType() != JavaRecognizer.OBJBLOCK) {
			node = node.getParent();
		}
		
		if(node != null && node.getType() == JavaRecognizer.OBJBLOCK) {
			result = node;
		}
		
		return result;
	}
	
	/**
	 * Returns the parent method of the given node.
	 * 
	 * @param node node to start looking for method from
	 * @return parent method or null if none found
	 */
	public SymTabAST findParentMethod(SymTabAST node) {
		SymTabAST result = null;
		
		if(node == null) return null;
		
		// Both METHOD_DEF and CTOR_DEF count as a method. The nearest one wins, so a node inside a
		// nested method returns the inner one.
		if(node.getType() == JavaRecognizer.METHOD_DEF || node.getType() == JavaRecognizer.CTOR_DEF) {
			result = node;
		}
		else {
			 result = findParentMethod(node.getParent());
		}
		
		return result;
	}
	
	/**
	 * Returns the parent class that contains the given node
	 * 
	 * @param node node to start looking for class from
	 * @return the parent class or null if none found
	 */
	public SymTabAST findParentClass(SymTabAST node) {
		SymTabAST clazz = null;

		if(node == null) return null;
		
		// found it
		if(node.getType() == JavaRecognizer.CLASS_DEF || node.getType() == JavaRecognizer.INTERFACE_DEF) {
			clazz = node;
		}
		else {
			 SymTabAST parent = node.getParent();
			 
			// At the top of the tree the class may be a preceding sibling instead of an ancestor,
			// so siblings are searched backwards from here.
			if(parent == null) {
				// try the previous siblings
				clazz = findSiblingClass(node);
			}
			else {
				clazz = findParentClass(parent);
			}
		}
		
		return clazz;
	}
	
	/**
	 * find the previous sibling class
	 * 
	 * @param node node to start looking for class from
	 * @return previous sibling class node or null if none found
	 */
	public SymTabAST findSiblingClass(SymTabAST node) {
		SymTabAST clazz = null;
		
		if(node == null) return null;
		
		if(node.getType() == JavaRecognizer.CLASS_DEF || node.getType() == JavaRecognizer.INTERFACE_DEF) {
			clazz = node;
		}
		else {
			clazz = findSiblingClass(node.getPreviousSibling());
		}
		
		return clazz;
	}
	
	/**
	 * find the previous sibling package
	 * 
	 * @param node node to start looking for package from
	 * @return previous sibling package node or null if none found
	 */
	public SymTabAST findSiblingPackage(SymTabAST node) {
		SymTabAST pkg = null;
		
		if(node == null) return null;
		
		if(node.getType() == JavaRecognizer.PACKAGE_DEF) {
			pkg = node;
		}
		else {
			SymTabAST prevSibling = node.getPreviousSibling();
			
			if(prevSibling != null) {
				pkg = findSiblingPackage(prevSibling);
			}
		}
		
		return pkg;
	}
	
	/**
	 * find the parent package
	 * the package definition is a sibling of the class, interface and import
	 * nodes rather than their parent, so siblings are searched as well as parents
	 * 
	 * @param node node to start looking for package from
	 * @return parent package
	 */
	public SymTabAST findParentPackage(SymTabAST node) {
		SymTabAST pkg = null;
		
		if(node == null) return null;
		
		if(node.getType() == JavaRecognizer.PACKAGE_DEF) {
			pkg = node;
		}
		else if(node.getType() == JavaRecognizer.CLASS_DEF || node.getType() == JavaRecognizer.INTERFACE_DEF || node.getType() == JavaRecognizer.IMPORT) {
			// look for previous sibling package
			pkg = findSiblingPackage(node);
		}
		else {
			SymTabAST parent = node.getParent();
			
			if(parent == null) {
				pkg = null;
			}
			else {
				pkg = findParentPackage(parent);
			}
		}
		
		return pkg;
	}
	
	/**
	 * Returns the class name for a class definition
	 * 
	 * @param startNode class definition node to return name of class for
	 */
	public String getClassName(SymTabAST startNode) {
		String classname = null;
		
		// Only CLASS_DEF and INTERFACE_DEF nodes have a name here. Anything else gives null.
		if(startNode.getType() != JavaRecognizer.CLASS_DEF && startNode.getType() != JavaRecognizer.INTERFACE_DEF) {
			return null;
		}
		
		SymTabAST name = startNode.getFirstChildOfType(JavaRecognizer.IDENT);
		
		if(name == null) {
			return null;
		}
		
		classname = name.getText();
		
		return classname;
	}
	
	/**
	 * get package name
	 * 
	 * @param node package node to return name of
	 */
	public String getPackageName(SymTabAST node) {
		if(node == null || node.getType() != JavaRecognizer.PACKAGE_DEF) {
			return null;
		}
		
		// Assumes a package node has at least one child. A single IDENT child is a one-part name
		// and is returned as it is.
		SymTabAST child = (SymTabAST)node.getChildren().next();
		
		if(child.getType() == JavaRecognizer.IDENT) {
			return child.getText();
		}
		else {
			// drop the leading '.' produced by the helper
			String name = getPackageNameHelper(child);
			// The helper prefixes every name part with a dot, so the first dot is always at index
			// 0 and removing it yields the dotted name. For parts a, b, c the helper returns
			// ".a.b.c" and this returns "a.b.c".
			int index = name.indexOf('.');
			String firstHalf = name.substring(0, index);
			String secondHalf = name.substring(index + 1, name.length());
			return firstHalf.concat(secondHalf);
		}
	}
	
	private final String getPackageNameHelper(SymTabAST node) {
		if(node != null) {
			if(node.getType() == JavaRecognizer.DOT) {
				Iterator iterator = node.getChildren();
				
				if(iterator.hasNext()) {
					// Depth-first, left child before right child, so the name parts come out in
					// source order. A dot node is expected to have two children here.
					return getPackageNameHelper((SymTabAST)iterator.next()) + getPackageNameHelper((SymTabAST)iterator.next());
				}
			}
			else if(node.getType() == JavaRecognizer.IDENT) {
				// Each name part gets a leading dot so that concatenating the parts gives ".a.b"
				// rather than "ab".
				return "." + node.getText();
				
			}
		}
		
		// Nodes of any other type, and null, add nothing to the name.
		return "";
	}
	
	/**
	 * is given method contained?
	 * 
	 * @param node class node of interest
	 * @param methodName name of method to search for
	 * @param signature signature of method to search for
	 */
	public boolean containsMethod(SymTabAST node, String methodName, MethodSignature signature) {
		MethodDef methodDef = null;
		
		// node must contain the CLASS_DEF node as a direct child. Without one the answer is false
		// rather than an error.
		SymTabAST classNode = node.getFirstChildOfType(JavaRecognizer.CLASS_DEF);
		if(classNode == null) {
			return false;
		}

		ClassDef def = (ClassDef)classNode.getScope().getClassDefinition(getClassName(classNode));
		methodDef = (MethodDef)def.getMethodDefinition(methodName, signature);

		return methodDef != null;
	}
	
	/**
	 * get the package def corresponding to package name
	 * 
	 * @param name name of package to look for
	 */
	public PackageDef getPackageDef(SymTabAST node, String name) {

		log.debug("package name: " + name);
		BaseScope scope = codeManipulator.getBaseScope();
		return (PackageDef)scope.getPackageDefinition(name);
	}
	
	/**
	 * returns an ExternalPackage representing the package string. For example, a.b.c would return and ExPack
	 * representing c. Calling getParent() on this ExPack will return b, and so on. Null will be returned
	 * if the parent is null.
	 * 
	 * @param parts of a package definition
	 * @return ExPack representing those parts
	 */
	private final ExternalPackage makeExternalPackage(List parts) {
		// Recursion ends on an empty list. For [a, b, c] the result is "a.b.c" with parent "a.b",
		// whose parent is "a", whose parent is null.
		if(parts.size() == 0) {
			return null;
		}
		
		String packageName = TextUtils.join(parts, ".");
		List newList = new ArrayList();
		
		// Copies all but the last part, giving the parent package's parts.
		for(int i = 0; i < parts.size() -1; i++) {
			newList.add(parts.get(i));
		}

		return new ExternalPackage(packageName, makeExternalPackage(newList));
	}
	
	/**
	 * returns the root of the tree held by the codeManipulator
	 * 
	 * @return AST from codeManipulator container
	 */
	public SymTabAST getRoot() {
		return codeManipulator.getTree();
	}
	
	/**
	 * get access modifier/visibility (private/public/protected) for element
	 * 
	 * @param child node to return visibility of
	 */
	public Modifier getVisibility(SymTabAST child) {
		String visibility = child.getText();

		return getVisibilityType(visibility);
	}

	/**
	 * returns the access modifier type (private/public/protected) for given
	 * string depiction
	 * 
	 * @param visibility of node
	 */
	public Modifier getVisibilityType(String visibility) {
		// Case is ignored. An unknown string is logged and returns null.
		if("public".equalsIgnoreCase(visibility)) {
			return Modifier.PUBLIC;
		} else if("private".equalsIgnoreCase(visibility)) {
			return Modifier.PRIVATE;
		} else if("protected".equalsIgnoreCase(visibility)) {
			return Modifier.PROTECTED;
		} else {
			log.error("unknown visiblility type: " + visibility);
		}
		
		return null;
	}

	/**
	 * gets all declared modifiers of supplied element
	 * 
	 * @param startNode of method
	 */
	public Set getModifiers(SymTabAST startNode) {
		Set modifiers = new HashSet();
		// Returns null, not an empty set, when there is no MODIFIERS node. Callers must tell the two
		// apart.
		SymTabAST node = startNode.getFirstChildOfType(JavaRecognizer.MODIFIERS);
		
		// bail out if no modifiers
		if(node == null) {
			return null;
		}

		// is given modifier represented by this node wrapping specified modifier?
		Iterator iterator = node.getChildren();
		
		while(iterator.hasNext()) {
			SymTabAST next = (SymTabAST)iterator.next();
			
			// public, private, protected, final, static and transient children map to modifiers.
			// Any other child is ignored.
			if(next.getType() == JavaRecognizer.LITERAL_public) {
				modifiers.add(Modifier.PUBLIC);
			} else if(next.getType() == JavaRecognizer.LITERAL_private) {
				modifiers.add(Modifier.PRIVATE);
			} else if(next.getType() == JavaRecognizer.LITERAL_protected) {
				modifiers.add(Modifier.PROTECTED);
			} else if(next.getType() == JavaRecognizer.LITERAL_final) {
				modifiers.add(Modifier.FINAL);
			} else if(next.getType() == JavaRecognizer.LITERAL_static) {
				modifiers.add(Modifier.STATIC);
			} else if(next.getType() == JavaRecognizer.LITERAL_transient) {
				modifiers.add(Modifier.TRANSIENT);
			}
		}

		return modifiers;
	}
	
	/**
	 * returns method name
	 * 
	 * @param startNode of method
	 */
	public String getMethodName(SymTabAST startNode) {
		SymTabAST node = startNode.getFirstChildOfType(JavaRecognizer.IDENT);
		
		if(node == null) {
			return null;
		}
		
		return node.getText();
	}
	
	/**
	 * returns method signature
	 * TODO: not done yet!
	 * 
	 * @param startNode of method
	 */
	@SuppressWarnings("unchecked")
	public MethodSignature getMethodSignature(SymTabAST startNode) {
		SymTabAST node = startNode.getFirstChildOfType(JavaRecognizer.PARAMETERS);

		if(node == null) {
			return null;
		}
		
		// parameterTypes is never filled, so the signature always has no parameter types, whatever
		// the node holds.
		Vector parameterTypes = new Vector();
		Iterator iterator = node.getChildren();
		
		while(iterator.hasNext()) {
			SymTabAST next = (SymTabAST)iterator.next();
			log.debug("child: " + next.getDefinition());
		}
		
		return new MethodSignature(parameterTypes);
	}
 
	/**
	 * returns occurrence of node
	 * 
	 * @param node to return occurrence of
	 */
	public Occurrence getOccurrence(SymTabAST node) {
		return ASTUtil.getOccurrence(node, codeManipulator.getTable());
	}
	
	public SymTabAST getInitialisation(SymTabAST var_declaration) {
		return var_declaration.getFirstChildOfType(JavaRecognizer.ASSIGN);
	}
	
	/**
	 * sweeps enclosing method and returns all nodes typed PARAMETER
	 * 
	 * @param startNode node to return parameters from
	 */
	public List getParameterNodes(SymTabAST startNode) {
		SymTabAST node = startNode.getFirstChildOfType(JavaRecognizer.PARAMETERS);
		
		if(node == null) {
			return null;
		}
		
		List params = new ArrayList();
		Iterator iterator = node.getChildren();
		
		while(iterator.hasNext()) {
			SymTabAST next = (SymTabAST)iterator.next();
			
			// Only PARAMETER_DEF children are kept. Their order is the order in the tree.
			if(next.getType() == JavaRecognizer.PARAMETER_DEF) {
				params.add(next);
			}
		}
		
		return params;
	}

	/**
	 * returns modifiers node from given element
	 * 
	 * @param node to return modifiers from
	 */
	public SymTabAST getModifiersNode(SymTabAST node) {
		return node.getFirstChildOfType(JavaRecognizer.MODIFIERS);
	}

	/**
	 * returns the type specifier node of element node
	 * 
	 * @param startNode to return type
	 */
	public SymTabAST getReturnTypeNode(SymTabAST startNode) {
		return startNode.getFirstChildOfType(JavaRecognizer.TYPE);
	}

	/**
	 * gets returned variable node
	 * non-returning or complete returning funcs, treated as usual (since null returned)
	 */
	public VariableDef getVariableToReturn(SymTabAST startNode) {
		SymTabAST node = startNode.getFirstChildOfType(JavaRecognizer.SLIST);
		
		if(node == null) {
			return null;
		}
		
		// Only a return node that is a direct child of the body is found. One nested in a block
		// is not.
		SymTabAST returnStatement = node.getFirstChildOfType(JavaRecognizer.LITERAL_return);
		
		if(returnStatement == null) {
			return null;
		}
		
		// the returned expression is the first child of the return statement
		returnStatement = (SymTabAST)returnStatement.getFirstChild();
		
		if(returnStatement == null) {
			return null;
		}
		
		// The cast assumes the returned expression resolves to a variable. A returned method call
		// or constant resolves to something else.
		return (VariableDef)returnStatement.getDefinition();
	}
 
	/**
	 * returns the first statement of the method body, unless it is a return
	 */
	public SymTabAST getStartExpr(SymTabAST startNode) {
		SymTabAST node = startNode.getFirstChildOfType(JavaRecognizer.SLIST);
		
		if(node == null) {
			return null;
		}
		
		SymTabAST firstNode = (SymTabAST)node.getFirstChild();

		// A body that is empty or starts with a return gives null.
		if(firstNode != null && firstNode.getType() != JavaRecognizer.LITERAL_return) {
			return firstNode;
		}
		
		return null;
	}
	
	/**
	 * returns the last statement of the method body before any return
	 */
	public SymTabAST getEndExpr(SymTabAST startNode) {
		SymTabAST node = startNode.getFirstChildOfType(JavaRecognizer.SLIST);
		
		if(node == null) {
			return null;
		}
		
		SymTabAST leafNode = null;
		Iterator iterator = node.getChildren();
		
		// Stops at the first return child, so later statements are ignored. A body starting with
		// one gives null.
		while(iterator.hasNext()) {
			SymTabAST next = (SymTabAST)iterator.next();
			
			if(next.getType() == JavaRecognizer.LITERAL_return) {
				break;
			}
			leafNode = next;
		}
		
		return leafNode;
	}
	
	/**
	 * checks for reference being used within a method
	 */
	public boolean inMethod(Reference ref, String name, ClassDef classDef) {
		SymTabAST methodNode = findParentMethod(ref.getTreeNode());
		
		if(methodNode == null) {
			return false;
		}
		
		// Compares the method node's own text with name, not its name child.
		if(!methodNode.getText().equals(name)) {
			return false;
		}
		
		// check parent class
		SymTabAST enclosingClass = findParentClass(methodNode);
		SymTabAST otherClass = classDef.getTreeNode();
		
		// The method must sit in the class tree node of classDef, compared by equals.
		return otherClass.equals(enclosingClass);
	}
	
	/**
	 * returns starting node if exists
	 */
	public SymTabAST findStartNode(SymTabAST startNode, Occurrence start) {
		SymTabAST enclosing = startNode.getEnclosingNode(start.getLine(), start.getColumn());

		if(enclosing == null) {
			return null;
		}
		
		// if the enclosing node does not have any children, it is the start node
		Iterator iterator = enclosing.getChildren();
		
		// A leaf that encloses the position is the start itself.
		if(iterator.hasNext() == false) {
			return enclosing;
		}
		
		SymTabAST node = null;
		SymTabAST prevNode = null;
		
		while(iterator.hasNext()) {
			node = (SymTabAST)iterator.next();
			
			// node is after
			if(nodeIsAfter(start, node)) {
				log.debug("went past");
				return prevNode;
			}
			
			// if there are any children nodes after, return it. else, this is the first
			if(containsNodeAfter(start, node)) {
				log.debug("contained node after");
				return node;
			}
			
			prevNode = node;
		}
		
		// No child reaches past the position, so nothing is found.
		return null;
	}

	/**
	 * returns the end node if exists
	 */
	public SymTabAST findEndNode(SymTabAST startNode, Occurrence end) {
		// if startNode does not have any children, the end node is its parent

		Iterator iterator = startNode.getChildren();
		
		// A leaf has no children to search, so its parent is taken as the end.
		if(iterator.hasNext() == false) {
			return startNode.getParent();
		}
		
		SymTabAST node = null;
		SymTabAST prev = null;
		
		while(iterator.hasNext()) {
			node = (SymTabAST)iterator.next();
			
			// node is after
			if(nodeIsAfter(end, node)) {
				log.debug("went past");
				return prev;
			}

			// if there are any children nodes after, return it. else, this is the last
			if(containsNodeAtOrAfter(end, node)) {
				log.debug("contained node after");
				return node;
			}

			prev = node;
		}
		
		return null;
	}
	
	/**
	 * checks to see if given node is after occurrence
	 */
	public boolean nodeIsAfter(Occurrence start, SymTabAST node) {
		// Compares line, then column. For start at 5:10, a node at 5:11 or 6:0 is after, and 5:10
		// is not.
		return (node.getLine() > start.getLine() || (node.getLine() == start.getLine() && node.getColumn() > start.getColumn()));
	}
	
	public boolean containsNodeAfter(Occurrence end, SymTabAST node) {
		boolean containsNode = false;
		
		if(node != null) {
			Iterator iterator = node.getChildren();

			// Depth-first over all descendants. It stops at the first one found, and the node
			// itself is not tested.
			while(iterator.hasNext() && !containsNode) {
				SymTabAST next = (SymTabAST)iterator.next();

				if(nodeIsAfter(end, next)) {
					containsNode = true;
					break;
				}
				
				containsNode = containsNodeAfter(end, next);
			}
		}

		return containsNode;
	}
	
	/**
	 * checks to see if given node is at or after occurrence
	 */
	public boolean nodeIsAtOrAfter(Occurrence start, SymTabAST node) {
		// As nodeIsAfter, but equal positions count, so 5:10 against 5:10 is true.
		return (node.getLine() > start.getLine() || (node.getLine() == start.getLine() && node.getColumn() >= start.getColumn()));
	}

	public boolean containsNodeAtOrAfter(Occurrence end, SymTabAST node) {
		boolean containsNode = false;
		
		if(node != null) {
			Iterator iterator = node.getChildren();

			while(iterator.hasNext() && !containsNode) {
				SymTabAST next = (SymTabAST)iterator.next();

				if(nodeIsAtOrAfter(end, next)) {
					containsNode = true;
					break;
				}
				
				containsNode = containsNodeAtOrAfter(end, next);
			}
		}

		return containsNode;
	}
	
	/**
	 * returns all locally defined variables in a method
	 * 
	 * @param startNode method node
	 * @return set of variable definition nodes
	 */

	public Set getLocalVarDefs(SymTabAST startNode) {
		Set vars = new HashSet();
		SymTabAST slistNode = startNode.getFirstChildOfType(JavaRecognizer.SLIST);
		
		if(slistNode == null) {
			// null when there is no SLIST body, empty set when the body declares nothing. Only
			// direct statements are collected, not declarations in nested blocks.
			return null;
		}
		
		SymTabAST iterator = (SymTabAST)slistNode.getFirstChild();
		
		while(iterator != null) {
			if(iterator.getType() == JavaRecognizer.VARIABLE_DEF) {
				vars.add(iterator);
			}
			
			iterator = (SymTabAST)iterator.getNextSibling();
		}
		
		return vars;
	}
	
	/**
	 * return class variable definitions
	 */
	public Set getClassVarDefs(SymTabAST startNode) {
		Set vars = new HashSet();
		// Only direct VARIABLE_DEF children of the OBJBLOCK node are collected. Declarations inside
		// methods or inner classes are not.
		SymTabAST classNode = startNode.getFirstChildOfType(JavaRecognizer.OBJBLOCK);

		if(classNode == null) {
			return null;
		}
		
		SymTabAST iterator = (SymTabAST)classNode.getFirstChild();
		
		while(iterator != null) {
			if(iterator.getType() == JavaRecognizer.VARIABLE_DEF) {
				vars.add(iterator);
			}
			
			iterator = (SymTabAST)iterator.getNextSibling();
		}
		
		return vars;
	}
	
	public BaseScope getBaseScope() {
		return codeManipulator.getBaseScope();
	}
	
	public IClass getClassFromImplicitPackage(String symname, File actualFile) {
		if(actualFile == null) {
			return null;
		}
		
		// The package is looked up by the file's directory path, so classes in the same directory
		// share it.
		String fileName = actualFile.getParent();
		PackageDef implicitPackage = codeManipulator.getTable().getPackage(fileName);
		
		log.debug("implicit package def: " + implicitPackage);
		
		// The table is expected to hold a package for every source directory. If the lookup fails,
		// the call here throws.
		return implicitPackage.getClass(symname);
	}
	
	public CodeAnalyser(CodeManipulator codeManipulator) {
		this.codeManipulator = codeManipulator;
	}
}
