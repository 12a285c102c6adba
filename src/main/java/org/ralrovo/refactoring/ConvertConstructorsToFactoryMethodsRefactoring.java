/*
 * getPreCondition must run before apply and getPostCondition. For each declared constructor it
 * prompts once, builds a factory pattern and adds a precondition, keeping constructors and
 * patterns in two parallel lists where index i of one belongs to index i of the other. apply walks
 * those lists by index and emits three changes per constructor in order: add the factory, redirect
 * instantiations, lower the constructor to protected; getPostCondition reads the pattern list. All
 * prompts happen in getPreCondition, so a cancelled name stops the refactoring before any change
 * is built. A class with no declared constructors yields empty lists, an empty conjunction and an
 * empty CompositeChange.
 */
package org.ralrovo.refactoring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IDefinition;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.QueryEngine;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeMaker;
import org.ralrovo.model.CodeManipulator;
import org.ralrovo.model.CodeModel;
import org.ralrovo.model.Modifier;
import org.ralrovo.refactoring.change.AddMethodChange;
import org.ralrovo.refactoring.change.Change;
import org.ralrovo.refactoring.change.CompositeChange;
import org.ralrovo.refactoring.change.MethodVisibilityChange;
import org.ralrovo.refactoring.change.ReplaceInstantiationsWithSingletonAccessesChange;
import org.ralrovo.refactoring.condition.Condition;
import org.ralrovo.refactoring.condition.ConjunctionCondition;
import org.ralrovo.refactoring.condition.MethodExistsCondition;
import org.ralrovo.refactoring.condition.NOTCondition;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.tool.Location;
import org.ralrovo.tool.Tool;
import org.ralrovo.util.Logger;

/**
 * Works on a selected class. For each constructor the class declares it asks for a name, adds a
 * public static factory method of that name with the constructor's parameters, turns the
 * instantiations outside the class that call the constructor into calls of the factory method,
 * and makes the constructor protected.
 */
public class ConvertConstructorsToFactoryMethodsRefactoring extends PrimitiveRefactoring {

    private static Logger log = new Logger(ConvertConstructorsToFactoryMethodsRefactoring.class);
    private static String name = "ConvertConstructorsToFactoryMethods";
    protected CodeModel codeModel;
    protected ClassDef classDef;
    protected ClassPattern classPattern;
    /** The MethodDefs of the declared constructors and the patterns of their factory methods. */
    protected List constructors, factoryPatterns;

    public static RefactoringInfo getRefactoringInfo() {
        return new RefactoringInfo(name);
    }

    @Override
    public Condition getPreCondition(Tool tool) throws RefactoringException {

        // Determine refactoring location
        Location location = tool.getToolLocation();

        CodeManipulator codeManipulator = codeModel.getManipulator();
        QueryEngine queryEngine = codeManipulator.getQueryEngine();
        PatternMaker patternMaker = codeModel.getPatternMaker();

        // Get selection node
        IDefinition def = queryEngine.getDefinition(location.getOccurrence());

        if (def != null && def instanceof ClassDef) {
            classDef = (ClassDef) def;
            classPattern = patternMaker.getClassPattern(classDef);

            List conditions = new ArrayList();
            constructors = new ArrayList();
            factoryPatterns = new ArrayList();

            // Only the direct members of the class body are scanned, in declaration order, so
            // constructors of nested classes are not picked up.
            SymTabAST objBlock = classDef.getTreeNode().getFirstChildOfType(JavaRecognizer.OBJBLOCK);
            for (Iterator i = objBlock.getChildren(); i.hasNext();) {
                SymTabAST member = (SymTabAST) i.next();
                if (member.getType() == JavaRecognizer.CTOR_DEF) {
                    MethodDef constructor = (MethodDef) member.getDefinition();
                    // The prompt shows the class name followed by the constructor's signature, so
                    // constructors with different parameters can be told apart.
                    String methodName = tool.getUserInput("Please input factory method name for "
                        + classDef.getName() + constructor.getSignature());
                    // A null or blank name cancels the whole refactoring, even after earlier
                    // constructors were already named.
                    if (methodName == null || "".equals(methodName.trim())) {
                        throw new UserCancelledException("User cancelled method name input");
                    }
                    // The factory reuses the constructor's signature, so for Point(int x, int y)
                    // named at the pattern is at(int, int) on Point.
                    MethodPattern factoryPattern = new MethodPattern(classPattern, methodName,
                        (MethodSignature) constructor.getSignature(), classDef);
                    // The class must not have a method of that name with these parameter types.
                    conditions.add(new NOTCondition(new MethodExistsCondition(false, factoryPattern)));
                    // Both lists grow together here, which keeps their indexes aligned for apply
                    // and getPostCondition.
                    constructors.add(constructor);
                    factoryPatterns.add(factoryPattern);
                }
            }

            preCondition = new ConjunctionCondition(conditions);

            return preCondition;

        } else {

            throw new BadRefactoringLocationException("This refactoring operates on classes");
        }
    }

    @Override
    public Change apply(Tool tool) {

        List changes = new ArrayList();

        PatternMaker patternMaker = codeModel.getPatternMaker();
        CodeManipulator manipulator = codeModel.getManipulator();
        CodeMaker maker = codeModel.getCodeMaker();

        log.debug("applying...");

        for (int i = 0; i < constructors.size(); i++) {
            MethodDef constructor = (MethodDef) constructors.get(i);
            MethodPattern factoryPattern = (MethodPattern) factoryPatterns.get(i);

            // The factory method takes copies of the constructor's parameters and passes them on:
            // return new C(p1, ...);
            List parameters = new ArrayList();
            SymTabAST arguments = maker.makeEList();
            for (Iterator p = codeModel.getCodeAnalyser().getParameterNodes(constructor.getTreeNode()).iterator(); p.hasNext();) {
                // Cloning leaves the constructor's own parameter nodes in place in its tree.
                SymTabAST parameter = ((SymTabAST) p.next()).deepClone();
                parameters.add(parameter);
                SymTabAST argument = maker.makeExpr();
                // Each argument is the parameter's identifier text; for Point(int x, int y) the
                // argument list becomes (x, y), giving return new Point(x, y);.
                manipulator.addFirstChild(argument, maker.makeIdent(parameter.getFirstChildOfType(JavaRecognizer.IDENT).getText()));
                manipulator.addChild(arguments, argument);
            }
            SymTabAST newNode = maker.makeNew();
            manipulator.addFirstChild(newNode, maker.makeIdent(classDef.getName()));
            manipulator.addChild(newNode, arguments);
            SymTabAST returnNode = maker.makeReturn();
            SymTabAST expr = maker.makeExpr();
            manipulator.addFirstChild(returnNode, expr);
            // The return statement wraps an expression whose child is the new node.
            manipulator.addFirstChild(expr, newNode);

            Set modifiers = new TreeSet();
            modifiers.add(Modifier.PUBLIC);
            modifiers.add(Modifier.STATIC);
            // Public static with no locals and no variable to return, since the return statement
            // is the whole body; returnNode is both the first and the last node.
            changes.add(new AddMethodChange(factoryPattern, parameters, new TreeSet(), null, modifiers, returnNode, returnNode));
            // Instantiations are matched by the factory's signature, which equals the
            // constructor's, and are replaced with calls to the factory's name.
            changes.add(new ReplaceInstantiationsWithSingletonAccessesChange(classPattern,
                factoryPattern.getSignature(), factoryPattern.getMethodName()));
            // The constructor is kept but made protected.
            changes.add(new MethodVisibilityChange(patternMaker.getMethodPattern(constructor), Modifier.PROTECTED));
        }

        return new CompositeChange(this, changes);
    }

    @Override
    public Condition getPostCondition() {

        List conditions = new ArrayList();
        // One existence check per factory method, in constructor order.
        for (Iterator i = factoryPatterns.iterator(); i.hasNext();) {
            conditions.add(new MethodExistsCondition(true, (MethodPattern) i.next()));
        }

        postCondition = new ConjunctionCondition(conditions);

        return postCondition;
    }

    public String getName() {
        return name;
    }

    public ConvertConstructorsToFactoryMethodsRefactoring(CodeModel codeModel) {
        this.codeModel = codeModel;
    }
}
