/*
 * Builds name-based patterns from symbol-table definitions, the inverse of what PatternMatcher
 * resolves. A class pattern holds the package pattern, class name and source file. Method patterns
 * wrap the enclosing class pattern, and variable patterns wrap a method pattern for locals or a
 * class pattern for members. getVariablePattern decides which kind of variable pattern to make.
 */
package org.ralrovo.refactoring;

import java.io.File;
import java.util.Set;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.IClass;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.MethodSignature;
import net.sourceforge.transmogrify.symtab.VariableDef;
import net.sourceforge.transmogrify.symtab.parser.SymTabAST;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.LocalVariablePattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.NoPackagePackagePattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;

public class PatternMaker {

    public static Logger log = new Logger(PatternMaker.class);

    protected CodeAnalyser codeAnalyser;

    public ClassPattern getClassPattern( ClassDef classDef ) {
        String className = codeAnalyser.getClassName( classDef.getTreeNode() );
        // A class with no package declaration beside it gets a NoPackagePackagePattern in place of
        // a named one.
        SymTabAST packageDeclaration = codeAnalyser.findSiblingPackage( classDef.getTreeNode() );
        PackagePattern packagePattern = null;
        if ( packageDeclaration == null ) {
            packagePattern = new NoPackagePackagePattern();
        } else {
            packagePattern = new PackagePattern( codeAnalyser.getPackageName( packageDeclaration ) );
        }

        // The source file is kept so PatternMatcher can find the class in the implicit package
        // when no package definition matches.
        File sourceFile = classDef.getTreeNode().getFile();

        return new ClassPattern( packagePattern, className, sourceFile );
    }

    public MethodPattern getMethodPattern( MethodDef methodDef ) {
        // The method's parent scope is taken to be its class.
        ClassPattern classPattern = getClassPattern( (ClassDef) methodDef.getParentScope() );
        return new MethodPattern( classPattern, methodDef.getName(), (MethodSignature) methodDef.getSignature(), methodDef.getType() );
    }

    public LocalVariablePattern getLocalVariablePattern( VariableDef variableDef ) {
        String variableName = variableDef.getName();
        // The method node found above the declaration is used only when the variable's parent
        // scope is not itself a method.
        SymTabAST methodNode = codeAnalyser.findParentMethod( variableDef.getTreeNode() );
        // A local of a nested block has the block as its parent scope; its method is the one
        // found above it in the tree.
        MethodPattern methodPattern = getMethodPattern( variableDef.getParentScope() instanceof MethodDef
            ? (MethodDef) variableDef.getParentScope() : (MethodDef) methodNode.getDefinition() );
        return new LocalVariablePattern( methodPattern, variableName, variableDef.getType() );
    }

    public ClassMemberPattern getClassMemberPattern( VariableDef variableDef ) {
        String memberName = variableDef.getName();
        // Called from getVariablePattern only after the parent scope has been checked to be a
        // class.
        ClassPattern classPattern = getClassPattern( (ClassDef) variableDef.getParentScope() );
        IClass variableType = variableDef.getType();
        // Modifiers are read from the declaration's tree node and carried in the pattern.
        Set modifiers = codeAnalyser.getModifiers( variableDef.getTreeNode() );
        return new ClassMemberPattern( classPattern, variableType, memberName, modifiers );
    }

    /**
     * Class members and the locals of a method, in its own scope or a nested block, are supported;
     * a variable in any other scope causes a RuntimeException.
     */
    public VariablePattern getVariablePattern( VariableDef variableDef ) {
        // Class scope is checked first, so a field is always made a member pattern even though
        // other checks might also match.
        if ( variableDef.getParentScope() instanceof ClassDef ) {
            return getClassMemberPattern( variableDef );
        }
        // A variable is treated as local when its scope is a method or when a method lies above it
        // in the tree, as for a local in a nested block.
        if ( variableDef.getParentScope() instanceof MethodDef || codeAnalyser.findParentMethod( variableDef.getTreeNode() ) != null ) {
            return getLocalVariablePattern( variableDef );
        }
        throw new RuntimeException( "Unexpected parent scope " + variableDef.getParentScope() );
    }
    public PatternMaker( CodeAnalyser analyser ) {
        codeAnalyser = analyser;
    }
}
