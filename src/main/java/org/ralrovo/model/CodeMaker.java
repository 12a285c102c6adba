/*
 * Builds small SymTabAST subtrees for Java constructs, such as types, parameters, methods,
 * constructors, variable definitions, package names, conditionals and casts. Leaf methods each
 * create one node from the ASTFactory borrowed from the CodeManipulator at construction. The
 * composite methods combine those leaves and link children through the manipulator's addChild and
 * addFirstChild, or through direct first-child and sibling links. makeMethod and makeConstructor
 * change the statements node the caller passes in by appending to it. Every result is a detached
 * subtree, and placing it in a file's tree is left to the caller.
 */
package org.ralrovo.model;

import antlr.ASTFactory;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.LiteralResolver;
import net.sourceforge.transmogrify.symtab.parser.JavaRecognizer;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;
import org.ralrovo.util.TextUtils;

/**
 * Helper class for making small parts of Java source code to
 * be used by the CodeManipulator class to make larger code
 * blocks.
 *
 */
public class CodeMaker {
    private static Logger log = new Logger(CodeMaker.class);
    /**
     * Used to link children onto parents, and also the source of the factory.
     */
    protected CodeManipulator codeManipulator;
    /**
     * Shared by every leaf maker, so all nodes come from the manipulator's own factory.
     */
    protected ASTFactory factory;

    /**
     * Makes an SymTabAST node representing the type in the parameter.
     *
     * Returns a void node for null, the literal node of a primitive
     * (e.g., int) or an identifier node with the class name.
     */
    public SymTabAST makeTypeNode(IClass clazz) {
        SymTabAST result = null;

        if (clazz == null) {
            result = makeVoid();
        } else {
            if (clazz.isPrimitive()) {
                result = LiteralResolver.getASTNode(clazz);
            } else {
                result = makeIdent(clazz.getName());
            }
        }
        return result;
    }

    /**
     * Builds a PARAMETER_DEF whose children are, in order, an empty MODIFIERS node, a TYPE node
     * wrapping the type name, and the IDENT name. A null type gives a void type through
     * makeTypeNode.
     */
    public SymTabAST makeParameter(String name, IClass type) {
        SymTabAST modifiers = makeModifiers();
        SymTabAST typeNode = makeType();
        SymTabAST typeNameNode = makeTypeNode(type);
        SymTabAST paramName = makeIdent(name);
        SymTabAST result = makeParameterNode();
        codeManipulator.addFirstChild(typeNode, typeNameNode);
        // Modifiers go in as the first child so that the two later addChild calls land after it.
        codeManipulator.addFirstChild(result, modifiers);
        codeManipulator.addChild(result, typeNode);
        codeManipulator.addChild(result, paramName);
        return result;
    }

    /**
     * The list must hold ready-made SymTabAST nodes, such as those from makeParameter, and they
     * are copied and appended in list order. An empty list gives an empty parameters node.
     */
    public SymTabAST makeParameters(List parameterList) {
        SymTabAST result = makeParametersNode();
        for (Iterator i = parameterList.iterator(); i.hasNext(); ) {
            codeManipulator.addChild(result, ((SymTabAST)i.next()).deepClone());
        }
        return result;
    }

    /**
     * The result's children are, in order, MODIFIERS, TYPE (return type), IDENT name, PARAMETERS
     * and the caller's statements node. A null retType produces void. The statements node is
     * changed in place: it gains an optional return and then a closing brace.
     */
    public SymTabAST makeMethod(String name,
            Set modList,
            IClass retType,
            List parameterList,
            SymTabAST statements,
            VariablePattern varPattern) {
        SymTabAST nameNode = makeMethodName(name);
        SymTabAST retTypeNode = makeTypeNode(retType);
        SymTabAST result = makeMethodDef();
        SymTabAST type = makeTypeFIXME();
        SymTabAST modifiers = makeModifiers();
        SymTabAST params = makeParameters(parameterList);
        codeManipulator.addFirstChild(result, modifiers);
        // Modifier nodes follow the Set's iteration order, so the printed order depends on the Set
        // implementation passed in.
        for (Iterator i = modList.iterator(); i.hasNext(); ) {
            Modifier mod = (Modifier) i.next();
            SymTabAST modNode = makeModifier(mod);
            codeManipulator.addChild(modifiers, modNode);
        }

        codeManipulator.addChild(result, type);
        // The return type is placed inside the TYPE node after that node is already attached,
        // which works because only the TYPE node's own child list changes.
        codeManipulator.addFirstChild(type, retTypeNode);
        codeManipulator.addChild(result, nameNode);
        codeManipulator.addChild(result, params);
        codeManipulator.addChild(result, statements);

        // add a return statement referring to the pattern's variable
        if (varPattern != null) {
            SymTabAST returnNode = makeReturn();
            SymTabAST exprNode = makeExpr();
            SymTabAST fieldNode = makeIdent(varPattern.getVariableName());
            codeManipulator.addFirstChild(returnNode, exprNode);
            codeManipulator.addFirstChild(exprNode, fieldNode);
            codeManipulator.addChild(statements, returnNode);
        }

        // Appended last so the closing brace follows any generated return. Calling this twice with
        // the same statements node adds two braces.
        codeManipulator.addChild(statements, makeRCurly());

        return result;
    }

    /**
     * Unlike makeMethod, this has no TYPE node, and the name comes from the class name. Children
     * are linked directly as a sibling chain: modifiers, name, parameters, then statements, which
     * gains a closing brace.
     */
    public SymTabAST makeConstructor(IClass clazz,
                                     Set modList,
                                     List parameterList,
                                     SymTabAST statements) {
         SymTabAST nameNode = makeMethodName(clazz.getName());
         SymTabAST result = makeConstructorDef();
         SymTabAST modifiers = makeModifiers();
         SymTabAST params = makeParameters(parameterList);
         result.setFirstChild(modifiers);
         for (Iterator i = modList.iterator(); i.hasNext(); ) {
             Modifier mod = (Modifier) i.next();
             SymTabAST modNode = makeModifier(mod);
             codeManipulator.addChild(modifiers, modNode);
         }
         // setNextSibling replaces any sibling these nodes already had, so all of them must be
         // freshly made or otherwise detached.
         modifiers.setNextSibling(nameNode);
         nameNode.setNextSibling(params);
         params.setNextSibling(statements);
         codeManipulator.addChild(statements, makeRCurly());
         return result;
    }

    /**
     * Produces EXPR over METHOD_CALL, whose children are the IDENT name followed by args. A null
     * args leaves the call with only its name.
     */
    public SymTabAST makeMethodCall(String name, SymTabAST args) {
        SymTabAST nameNode = makeMethodName(name);
        SymTabAST result = makeExpr();
        SymTabAST methodCall = makeMethodCallNode();
        methodCall.setFirstChild(nameNode);
        nameNode.setNextSibling(args);
        result.setFirstChild(methodCall);
        return result;
    }

    /**
     * Supports exactly six modifiers and compares them with equals. Any other Modifier logs an
     * error and returns null, and composite callers then add that null as a child.
     */
    public SymTabAST makeModifier(Modifier mod) {
        if (mod.equals(Modifier.PUBLIC))
            return (SymTabAST)factory.create(JavaRecognizer.LITERAL_public, "public");
        else if (mod.equals(Modifier.PRIVATE))
            return (SymTabAST)factory.create(JavaRecognizer.LITERAL_private, "private");
        else if (mod.equals(Modifier.PROTECTED))
            return (SymTabAST)factory.create(JavaRecognizer.LITERAL_protected, "protected");
        else if (mod.equals(Modifier.FINAL))
            return (SymTabAST)factory.create(JavaRecognizer.LITERAL_final, "final");
        else if (mod.equals(Modifier.STATIC))
            return (SymTabAST)factory.create(JavaRecognizer.LITERAL_static, "static");
        else if (mod.equals(Modifier.TRANSIENT))
            return (SymTabAST)factory.create(JavaRecognizer.LITERAL_transient, "transient");
        log.error("Invalid modifier type: " + mod);
        return null;
    }

    /**
     * Children are MODIFIERS, TYPE (wrapping the type name) and the IDENT variable name. The
     * initializer is attached only when its root is an ASSIGN node. For example, a node from
     * makeAssign is kept, while a bare makeInt node is dropped without notice.
     */
    public SymTabAST makeVariableDef(String variableName,
                                     IClass type,
                                     Set modList, SymTabAST initializer) {
        SymTabAST result = makeVariableDef();
        SymTabAST modifiers = makeModifiers();
        for (Iterator i = modList.iterator(); i.hasNext(); ) {
            Modifier mod = (Modifier) i.next();
            SymTabAST modNode = makeModifier(mod);
            codeManipulator.addChild(modifiers, modNode);
        }
        codeManipulator.addChild(result, modifiers);
        // make type node
        SymTabAST typeNode = makeType();
        SymTabAST typeNameNode = makeTypeNode(type);
        codeManipulator.addChild(typeNode, typeNameNode);
        codeManipulator.addChild(result, typeNode);
        // make identifier node
        SymTabAST variableNameNode = makeVarName(variableName);
        codeManipulator.addChild(result, variableNameNode);
        if (initializer != null && initializer.getType() == JavaRecognizer.ASSIGN) {
            codeManipulator.addChild(result, initializer); // assignment
        }
        return result;
    }


    /**
     * Builds a left-nested DOT tree. For "a.b.c", IDENT a first becomes DOT(a, b) and then
     * DOT(DOT(a, b), c), and that outer DOT is returned. A single part returns just its IDENT, and
     * a split giving no parts returns null.
     */
    public SymTabAST makePackageName(String packageName) {
        // split the package name into its parts
        List parts = TextUtils.split(packageName, ".");
        ListIterator iter = parts.listIterator();
        SymTabAST parentNode = null, dotNode, identNode;
        String nextName;
        if (iter.hasNext()) {
            parentNode = makeIdent((String) iter.next());

            while (iter.hasNext()) {
                // ChildNode is a dot node starting from the left hand side
                dotNode = makeDot();

                // Links are made on the nodes themselves, with parent pointers set explicitly,
                // rather than through the manipulator.
                dotNode.addChild(parentNode);
                parentNode.setParent(dotNode);

                nextName = (String) iter.next();
                identNode = makeIdent(nextName);

                dotNode.addChild(identNode);
                identNode.setParent(dotNode);

               // Append the new node to the previous one
               parentNode = dotNode;
            }
        }
        return parentNode;
    }

    /**
     * Makes an if node with the given condition, statement and,
     * if not null, else part.
     */
    public SymTabAST makeConditional(SymTabAST condition,
                                     SymTabAST statement,
                                     SymTabAST elseCondition) {
        // The if node's children are the condition, then the statement, then the else part if one
        // is given.
        SymTabAST result = makeIf();
        codeManipulator.addFirstChild(result, condition);
        codeManipulator.addChild(result, statement);
        if (elseCondition != null) {
            codeManipulator.addChild(result, elseCondition);
        }
        return result;
    }

    /**
     * Only the TYPECAST node and its type are built. The expression being cast must be added by
     * the caller as a further child.
     */
    public SymTabAST makeCast(IClass clazz) {
        SymTabAST typeNameNode = makeTypeNode(clazz);
        SymTabAST typeNode = (SymTabAST)factory.create(JavaRecognizer.TYPECAST);
        codeManipulator.addFirstChild(typeNode, typeNameNode);
        return typeNode;
    }

    public SymTabAST makeIdent(String name) {
        return (SymTabAST)factory.create(JavaRecognizer.IDENT, name);
    }

    public SymTabAST makeMethodName(String name) {
        return (SymTabAST)factory.create(JavaRecognizer.IDENT, name);
    }

    public SymTabAST makeVarName(String name) {
        return (SymTabAST)factory.create(JavaRecognizer.IDENT, name);
    }

    public SymTabAST makeFileNode(File file) {
        // Token type 0 marks a file node, and the file's absolute path becomes the node text.
        return (SymTabAST)factory.create(0, file.getAbsolutePath());
    }

    public SymTabAST makeInt(String value) {
        return (SymTabAST)factory.create(JavaRecognizer.LITERAL_int, value);
    }

    public SymTabAST makeString(String value) {
        // Quotes are added around the value, so makeString("abc") yields node text "abc" with its
        // double quotes, as it would appear in source.
        return (SymTabAST)factory.create(JavaRecognizer.STRING_LITERAL, "\"" + value + "\"");
    }

    public SymTabAST makeParameterNode() {
        // Synthetic structural nodes take their text from the recognizer's token-name table.
        return (SymTabAST)factory.create(JavaRecognizer.PARAMETER_DEF, JavaRecognizer._tokenNames[JavaRecognizer.PARAMETER_DEF]);
    }

    public SymTabAST makeParametersNode() {
        return (SymTabAST)factory.create(JavaRecognizer.PARAMETERS, "PARAMETERS");
    }

    public SymTabAST makeSList() {
        return (SymTabAST)factory.create(JavaRecognizer.SLIST, "{");
    }

    public SymTabAST makeEList() {
        return (SymTabAST)factory.create(JavaRecognizer.ELIST, JavaRecognizer._tokenNames[JavaRecognizer.ELIST]);
    }

    public SymTabAST makeMethodDef() {
        return (SymTabAST)factory.create(JavaRecognizer.METHOD_DEF, JavaRecognizer._tokenNames[JavaRecognizer.METHOD_DEF]);
    }

    public SymTabAST makeClassDef() {
        return (SymTabAST)factory.create(JavaRecognizer.CLASS_DEF, "class");
    }

    public SymTabAST makePackageDef() {
        return (SymTabAST)factory.create(JavaRecognizer.PACKAGE_DEF, "package");
    }

    public SymTabAST makeReturn() {
        return (SymTabAST)factory.create(JavaRecognizer.LITERAL_return, "return");
    }

    public SymTabAST makeExpr() {
        return (SymTabAST)factory.create(JavaRecognizer.EXPR, JavaRecognizer._tokenNames[JavaRecognizer.EXPR]);
    }

    public SymTabAST makeTypeFIXME() {
        // Has the same token type as makeType but different node text, and makeMethod uses this
        // one for return types.
        return (SymTabAST)factory.create(JavaRecognizer.TYPE, JavaRecognizer._tokenNames[JavaRecognizer.TYPE]);
    }

    public SymTabAST makeRCurly() {
        return (SymTabAST)factory.create(JavaRecognizer.RCURLY, "}");
    }

    public SymTabAST makeConstructorDef() {
        return (SymTabAST)factory.create(JavaRecognizer.CTOR_DEF, JavaRecognizer._tokenNames[JavaRecognizer.CTOR_DEF]);
    }

    public SymTabAST makeModifiers() {
        return (SymTabAST)factory.create(JavaRecognizer.MODIFIERS, JavaRecognizer._tokenNames[JavaRecognizer.MODIFIERS]);
    }

    public SymTabAST makeExtendsClause() {
        return (SymTabAST)factory.create(JavaRecognizer.EXTENDS_CLAUSE, JavaRecognizer._tokenNames[JavaRecognizer.EXTENDS_CLAUSE]);
    }

    public SymTabAST makeImplementsClause() {
        return (SymTabAST)factory.create(JavaRecognizer.IMPLEMENTS_CLAUSE, JavaRecognizer._tokenNames[JavaRecognizer.IMPLEMENTS_CLAUSE]);
    }

    public SymTabAST makeObjBlock() {
        return (SymTabAST)factory.create(JavaRecognizer.OBJBLOCK, JavaRecognizer._tokenNames[JavaRecognizer.OBJBLOCK]);
    }

    public SymTabAST makeEmptyStatement() {
        return (SymTabAST)factory.create(JavaRecognizer.EMPTY_STAT, JavaRecognizer._tokenNames[JavaRecognizer.EMPTY_STAT]);
    }

    public SymTabAST makeAssign() {
        return (SymTabAST)factory.create(JavaRecognizer.ASSIGN, "=");
    }

    public SymTabAST makeThis() {
        return (SymTabAST)factory.create(JavaRecognizer.LITERAL_this, "this");
    }

    public SymTabAST makeDot() {
        return (SymTabAST)factory.create(JavaRecognizer.DOT, "");
    }

    public SymTabAST makeType() {
        return (SymTabAST)factory.create(JavaRecognizer.TYPE, "TYPE");
    }

    public SymTabAST makeVariableDef() {
        return (SymTabAST)factory.create(JavaRecognizer.VARIABLE_DEF, "VARIABLE_DEF");
    }

    public SymTabAST makeMethodCallNode() {
        return (SymTabAST)factory.create(JavaRecognizer.METHOD_CALL, "(");
    }

    public SymTabAST makeIf() {
        return (SymTabAST)factory.create(JavaRecognizer.LITERAL_if, "if");
    }

    public SymTabAST makeNull() {
        return (SymTabAST)factory.create(JavaRecognizer.LITERAL_null, "null");
    }

    public SymTabAST makeEqual() {
        return (SymTabAST)factory.create(JavaRecognizer.EQUAL, "==");
    }

    public SymTabAST makeNew() {
        return (SymTabAST)factory.create(JavaRecognizer.LITERAL_new, "new");
    }

    public SymTabAST makeVoid() {
        return (SymTabAST)factory.create(JavaRecognizer.LITERAL_void, "void");
    }

    public SymTabAST makeLessThan() {
        return (SymTabAST)factory.create(JavaRecognizer.LT, "<");
    }

    public SymTabAST makeGreaterThan() {
        return (SymTabAST)factory.create(JavaRecognizer.GT, ">");
    }

    public SymTabAST makeLessThanEqual() {
        return (SymTabAST)factory.create(JavaRecognizer.LE, "<=");
    }

    public SymTabAST makeGreaterThanEqual() {
        return (SymTabAST)factory.create(JavaRecognizer.GE, ">=");
    }

    public SymTabAST makeNotEqual() {
        return (SymTabAST)factory.create(JavaRecognizer.NOT_EQUAL, "!=");
    }

    public SymTabAST makeAnd() {
        return (SymTabAST)factory.create(JavaRecognizer.LAND, "&&");
    }

    /**
     * The manipulator must already hold its factory, because the factory is cached once here and
     * never refreshed.
     */
    public CodeMaker(CodeManipulator manipulator) {
        this.codeManipulator = manipulator;
        this.factory = manipulator.getASTFactory();
    }
}
