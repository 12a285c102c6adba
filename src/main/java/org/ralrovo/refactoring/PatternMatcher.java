/*
 * Resolves name-based patterns back to symbol-table definitions, the inverse of PatternMaker.
 * Every lookup starts at getClassDef: a class whose package has a definition under the root is
 * found in that package, otherwise in the implicit package by name and source file. Method lookups
 * then search the class by name and signature, and variable lookups search the method or class by
 * name. getVariableDef dispatches on the pattern's runtime type to the local or member overload.
 */
package org.ralrovo.refactoring;

import net.sourceforge.transmogrify.symtab.ClassDef;
import net.sourceforge.transmogrify.symtab.DefaultScope;
import net.sourceforge.transmogrify.symtab.MethodDef;
import net.sourceforge.transmogrify.symtab.PackageDef;
import net.sourceforge.transmogrify.symtab.VariableDef;

import org.ralrovo.model.CodeAnalyser;
import org.ralrovo.refactoring.pattern.ClassMemberPattern;
import org.ralrovo.refactoring.pattern.ClassPattern;
import org.ralrovo.refactoring.pattern.LocalVariablePattern;
import org.ralrovo.refactoring.pattern.MethodPattern;
import org.ralrovo.refactoring.pattern.PackagePattern;
import org.ralrovo.refactoring.pattern.VariablePattern;
import org.ralrovo.util.Logger;

public class PatternMatcher {

    public static Logger log = new Logger(PatternMatcher.class);

    protected CodeAnalyser codeAnalyser;

    public PackageDef getPackageDef( PackagePattern packagePattern ) {
        // The package definition is searched for from the root of the analysed tree by its dotted
        // name.
        PackageDef packageDef = codeAnalyser.getPackageDef( codeAnalyser.getRoot(), packagePattern.getPackageName() );
        log.debug( "Package def for " + packagePattern.getPackageName() + ": " + packageDef );
        return packageDef;
    }

    public ClassDef getClassDef( ClassPattern classPattern ) {
        log.debug( "Getting package def for package " + classPattern.getPackagePattern().getPackageName() );
        PackageDef packageDef = getPackageDef( classPattern.getPackagePattern() );
        log.debug( "class name: " + classPattern.getClassName() );
        // With no package definition for the name, the class is looked up in the implicit package
        // by its name and the source file stored in the pattern.
        if (packageDef != null) {
            ClassDef cd = (ClassDef) packageDef.getClass( classPattern.getClassName() );
            if ( cd != null ) log.debug( "CLASS DEF: " + cd.hashCode() );
            log.debug( "class def: " + cd );
            return cd;
        } else {
            return (ClassDef) codeAnalyser.getClassFromImplicitPackage( classPattern.getClassName(), classPattern.getSourceFile() );
        }
    }

    public MethodDef getMethodDef( MethodPattern methodPattern ) {
        ClassDef classDef = getClassDef( methodPattern.getClassPattern() );
        log.debug( "got class def: " + classDef );
        // When the class cannot be found, an error is logged and null is returned in place of a
        // method.
        if ( classDef != null ) {
            log.debug( "getting method def: " + methodPattern.getMethodName() + ", " + methodPattern.getSignature() );
            return (MethodDef) classDef.getMethodDefinition( methodPattern.getMethodName(), methodPattern.getSignature() );
        } else {
            log.error( "couldn't get classdef" );
            return null;
        }
    }

    public MethodDef getDeclaredMethodDef( MethodPattern methodPattern ) {
        ClassDef classDef = getClassDef( methodPattern.getClassPattern() );
        log.debug( "got class def: " + classDef );
        log.debug( "getting method def: " + methodPattern.getMethodName() + ", " + methodPattern.getSignature() );
        // Same lookup as getMethodDef, but through the class's getDeclaredMethod.
        return (MethodDef) classDef.getDeclaredMethod( methodPattern.getMethodName(), methodPattern.getSignature() );
    }

    public VariableDef getVariableDef( VariablePattern varPattern ) {
        // Overloads are chosen by the static type, so a caller holding a VariablePattern reaches
        // this method; the instanceof checks pick the specific overload, and any other pattern
        // type raises a RuntimeException.
        if ( varPattern instanceof LocalVariablePattern ) {
            return getVariableDef( (LocalVariablePattern) varPattern );
        } else if ( varPattern instanceof ClassMemberPattern ) {
            return getVariableDef( (ClassMemberPattern) varPattern );
        } else {
            throw new RuntimeException( "Variable pattern type not supported" );
        }
    }

    public VariableDef getVariableDef( LocalVariablePattern varPattern ) {
        // The method is resolved from the pattern first, and the local is then looked up by name
        // within that method's scope.
        DefaultScope methodDef = getMethodDef( varPattern.getMethodPattern() );
        VariableDef variableDef = (VariableDef) methodDef.getVariableDefinition( varPattern.getVariableName() );
        log.debug( "variable def: " + variableDef );
        return variableDef;
    }

    public VariableDef getVariableDef( ClassMemberPattern memberPattern ) {
        ClassDef classDef = getClassDef( memberPattern.getClassPattern() );
        // The member is looked up by name in the resolved class.
        VariableDef memberDef = classDef.getVariableDefinition( memberPattern.getMemberName() );
        log.debug( "variable def: " + memberDef );
        return memberDef;
    }

    public PatternMatcher( CodeAnalyser analyser ) {
        codeAnalyser = analyser;
    }
}
