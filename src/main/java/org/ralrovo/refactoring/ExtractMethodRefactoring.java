/*
 * Extracts the statements selected in the tool into a new private method of the enclosing class.
 * getPreCondition must run first. It finds the first and last selected statements, asks the user
 * for a method name, and sorts the local variables used by the selection into parameters and at
 * most one return variable, keeping them in fields. apply reads those fields to queue three
 * changes: removing the selection, adding the new method, and adding a call tied to the statement
 * after the selection. The preconditions are that no such method already exists, that at most one
 * local is modified, and that any return variable is assigned where it is defined.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.Occurrence;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddMethodCallChange;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.RemoveBlockChange;
import org.ralrovo.refactoring.condition.AtMostOneLocalVariableModifiedCondition;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.MethodExistsCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.condition.VariableAssignedAtDefCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.LocalVariablePattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

public class ExtractMethodRefactoring extends PrimitiveRefactoring {
	private static Logger log = new Logger(ExtractMethodRefactoring.class);

	private static String name = "ExtractMethod";

	private String newMethodName;

	/**
	 * The first and last selected statements, found as siblings in one block; apply walks from
	 * startNode through endNode's siblings.
	 */
	private SymTabAST startNode, endNode;

	private MethodPattern methodPattern;

	/**
	 * Built in the same order as parameterVars, so index i of each list describes the same
	 * parameter.
	 */
	private List parameterNodes;

	/**
	 * Despite the name, this holds VariableDef objects, not AST nodes.
	 */
	private Set localVarNodes;

	private List parameterVars;

	/**
	 * Stays null when no local needs to be returned; both the precondition and apply test for
	 * that.
	 */
	private LocalVariablePattern retVarPattern;

	private CodeManipulator manipulator;

	private CodeAnalyser codeAnalyser;

	private CodeMaker codeMaker;

	private PatternMaker patternMaker;

	public String getName() {
		return name;
	}

	public static RefactoringInfo getRefactoringInfo() {
		return new RefactoringInfo(name);
	}

	public Condition getPreCondition(Tool tool) throws RefactoringException {
		Location startLocation = tool.getSelectionStartLocation();
		Location endLocation = tool.getSelectionEndLocation();

		Occurrence startOccurrence = startLocation.getOccurrence();
		Occurrence endOccurrence = endLocation.getOccurrence();

		SymTabAST fileNode = manipulator.getFileNode(startOccurrence.getFile());

		SymTabAST methInStartTree = fileNode.getEnclosingNode(startOccurrence
				.getLine(), startOccurrence.getColumn());

		startNode = codeAnalyser.findStartNode(fileNode, startOccurrence);
		// The end is searched only inside the node enclosing the start position, so a selection
		// that ends in a different block yields null.
		endNode = codeAnalyser.findEndNode(methInStartTree, endOccurrence);

		// A missing start or end node rejects the selection before the user is asked for a name.
		if (startNode == null) {
			log.error("Couldn't get start node");
			throw new BadRefactoringLocationException("The selection does not start at a statement");
		}

		if (endNode == null) {
			log.error("Couldn't get end node");
			throw new BadRefactoringLocationException("The selection does not end in the block it starts in");
		}

		// The user is only asked for a name after both ends of the selection are valid.
		newMethodName = tool.getUserInput("Please input method name");

		if (newMethodName == null || "".equals(newMethodName.trim())) {
			// user cancelled
			throw new UserCancelledException("User cancelled method name input");
		}

		// Return value and parameters are both derived from this set, so it must be computed
		// first.
		localVarNodes = calculateLocalVars(startNode, endNode);

		VariableDef returnVar = calculateReturnValue(localVarNodes, startNode,
				endNode);
		log.debug("RETURN VALUE: " + returnVar);

		parameterVars = calculateParameters(localVarNodes, startNode, endNode);

		parameterNodes = new ArrayList();

		for (Iterator iter = parameterVars.iterator(); iter.hasNext();) {
			VariableDef var = (VariableDef) iter.next();
			SymTabAST parameterNode = codeMaker.makeParameter(var.getName(), var.getType());
			parameterNodes.add(parameterNode);
		}

		// Sized from parameterNodes, which has one entry per parameterVars element, so the
		// parallel indexing below stays in bounds.
		IClass[] signatureClasses = new IClass[parameterNodes.size()];

		for (int i = 0; i < parameterNodes.size(); i++) {
			VariableDef parameter = (VariableDef) parameterVars.get(i);
			signatureClasses[i] = parameter.getType();
		}

		// The owning class is found by climbing from the first selected statement, then resolved
		// by name in that node's scope.
		SymTabAST classNode = codeAnalyser.findParentClass(startNode);
		String className = codeAnalyser.getClassName(classNode);
		ClassDef classDef = (ClassDef) classNode.getScope().getClassDefinition(
				className);

		ClassPattern classPattern = patternMaker.getClassPattern(classDef);
		MethodSignature sig = new MethodSignature(signatureClasses);

		IClass retClass = null;

		// When nothing is returned, retClass stays null and the method pattern is built without a
		// return type.
		if (returnVar != null) {
			log.debug("getting return value");

			retVarPattern = patternMaker.getLocalVariablePattern(returnVar);
			retClass = retVarPattern.getType();
		}

		methodPattern = new MethodPattern(classPattern, newMethodName, sig,
				retClass);

		// preconditions
		List conditions = new ArrayList();

		if (retVarPattern != null) {
			conditions.add(new VariableAssignedAtDefCondition(true,
					retVarPattern));
		}

		conditions.add(new NOTCondition(new MethodExistsCondition(false,
				methodPattern)));

		conditions.add(new AtMostOneLocalVariableModifiedCondition(true,
				startNode, endNode));

		preCondition = new ConjunctionCondition(conditions);

		log.debug("returning precondition");

		return preCondition;
	}

	public Change apply(Tool tool) {
		List pendingChanges = new ArrayList();

		tool.getToolLocation();

		// The statement right after the selection; it is null when the selection ends its block.
		SymTabAST rest = (SymTabAST) endNode.getNextSibling();

		log.debug("rest of block: " + rest);

		log.debug("replace " + startNode + " with " + rest);
		// Covers the statements from startNode up to, but not including, rest.
		RemoveBlockChange removeBlockChange = new RemoveBlockChange(startNode,
				rest);

		pendingChanges.add(removeBlockChange);

		Set finalLocals = new TreeSet();

		// Locals declared inside the selection move along with the copied statements. Any other
		// local that is not a parameter is declared as a local of the new method.
		for (Iterator iter = localVarNodes.iterator(); iter.hasNext();) {
			VariableDef var = (VariableDef) iter.next();

			if (!parameterVars.contains(var)) {
				if (codeAnalyser.defInSelection(var, startNode, endNode)) {
					log.debug("RAR don't need to add "
							+ var.getName());
					// don't need to add def inside of it
				} else {
					LocalVariablePattern pattern = patternMaker
							.getLocalVariablePattern(var);
					log.debug("RAR ADDING " + var.getName());
					finalLocals.add(pattern);
				}
			}
		}

		Set methodModifiers = new TreeSet();
		methodModifiers.add(Modifier.PRIVATE);

		// The body is copied from startNode through endNode, with the same parameter nodes that
		// the call will use.
		AddMethodChange addMethodChange = new AddMethodChange(methodPattern,
				parameterNodes, finalLocals, retVarPattern, methodModifiers,
				startNode, endNode);
		pendingChanges.add(addMethodChange);

		log.debug("retVarPattern: " + retVarPattern);

		// Gets the same parameter nodes and return variable pattern as the method, so the call
		// matches the new signature.
		AddMethodCallChange change = new AddMethodCallChange(methodPattern,
				retVarPattern, parameterNodes, rest);
		pendingChanges.add(change);

		return new CompositeChange(this, pendingChanges);
	}

	public Condition getPostCondition() {
		List conditions = new ArrayList();
		conditions.add(new MethodExistsCondition(true, methodPattern));
		return new ConjunctionCondition(conditions);
	}

	/**
	 * A node matches when both its text and its token type are equal; the loop stops at the first
	 * match.
	 */
	private final boolean containsIdent(List identNodes, SymTabAST theNode) {
		boolean contains = false;

		for (Iterator iter = identNodes.iterator(); iter.hasNext();) {
			SymTabAST identNode = (SymTabAST) iter.next();

			if (identNode.getText().equals(theNode.getText())
					&& identNode.getType() == theNode.getType()) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	/**
	 * Visits start and each following sibling until the one after end (null when end is last in
	 * its block). For example, statements s1, s2, s3 are each scanned once. The TreeSet merges
	 * repeated uses of one variable, and its order comes from how VariableDef compares.
	 */
	private final Set calculateLocalVars(SymTabAST start, SymTabAST end) {
		Set localVars = new TreeSet();
		SymTabAST next = start;

		while (next != end.getNextSibling()) {
			Set nextVarNodes = codeAnalyser.getLocalVarNodes(next);

			for (Iterator iter = nextVarNodes.iterator(); iter.hasNext();) {
				SymTabAST varNode = (SymTabAST) iter.next();

				localVars.add((VariableDef) varNode.getDefinition());
			}
			next = (SymTabAST) next.getNextSibling();
		}

		for (Iterator iter = localVars.iterator(); iter.hasNext();) {
			VariableDef var = (VariableDef) iter.next();
			log.debug("LOCAL VAR: " + var);
		}

		return localVars;
	}

	/**
	 * A variable qualifies when it is assigned in the selection, declared outside it, and
	 * referenced after it. For example, with "int total = 0;" before the selection, "total += x;"
	 * inside it and a later read of total, total is returned. Only the first qualifier in set
	 * order is kept; any later distinct one is just logged.
	 */
	private final VariableDef calculateReturnValue(Set localVars,
			SymTabAST start, SymTabAST end) {
		VariableDef returnVar = null;

		// do any have an assignment?

		for (Iterator iter = localVars.iterator(); iter.hasNext();) {
			VariableDef var = (VariableDef) iter.next();

			log.debug("RAR checking: " + var);

			if (codeAnalyser.isAssignedTo(var, start, end)) {
				log.debug("variable assigned to: " + var);

				// now - is it defined within block?
				// if it is then we don't need it as
				// a return value

				// if it is used outside, then yes
				// else no need
				if (!codeAnalyser.defInSelection(var, start, end)
						&& codeAnalyser.isReferencedAfterSelection(var, end)) {
					if (returnVar == null) {
						log.debug("setting return value: " + var);
						returnVar = var;
					} else {
						if (!var.equals(returnVar)) {
							log.error("Cannot have more than one retval!");
						} else {
							// it's the same
						}
					}
				}
			}
		}

		return returnVar;
	}

	/**
	 * For example, selecting "int y = x * 2; total += y;" with x and total declared earlier: x is
	 * never assigned, so it is a parameter. total is assigned but declared outside, so it is also
	 * a parameter. y is declared inside, so it never is. Parameters follow the iteration order of
	 * localVars.
	 */
	private final List calculateParameters(Set localVars, SymTabAST start,
			SymTabAST end) {
		List parameters = new ArrayList();

		for (Iterator iter = localVars.iterator(); iter.hasNext();) {
			VariableDef var = (VariableDef) iter.next();

			if (codeAnalyser.isAssignedTo(var, start, end)) {
				// now - is it defined within block?
				// if it is then we don't need it as
				// a parameter

				if (codeAnalyser.defInSelection(var, start, end)) {
					// it doesn't matter if it's used
					// outside - we won't pass it as a
					// param, and as long as it's not
					// used outside, we don't need to
					// return it

					if (codeAnalyser.isReferencedAfterSelection(var, end)) {
						// error
						log.error("Variable is used outside selection!");
					}
				} else {
					if (!parameters.contains(var)) {
						parameters.add(var);
					}
				}
			} else {
				if (!parameters.contains(var)) {
					parameters.add(var);
				}
			}
		}

		return parameters;
	}

	/**
	 * The four collaborators are fetched from the model once and shared by the precondition and
	 * apply steps.
	 */
	public ExtractMethodRefactoring(CodeModel codeModel) {
		this.manipulator = codeModel.getManipulator();
		this.codeAnalyser = codeModel.getCodeAnalyser();
		this.codeMaker = codeModel.getCodeMaker();
		this.patternMaker = codeModel.getPatternMaker();
	}
}
