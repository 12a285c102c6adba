/*
 * Value holder for a class's package pattern, simple name and optional source file, each set once
 * by a constructor and read through getters; it adds no behaviour to Pattern.
 */
package org.ralrovo.refactoring.pattern;

import java.io.File;

/**
 * A ClassPattern instance describes a class by its package, its
 * class name and, optionally, the file containing its source.
 */
public class ClassPattern extends Pattern {

    public PackagePattern getPackagePattern() {
        return packagePattern;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns null when the two-argument constructor built this pattern.
     */
    public File getSourceFile() {
        return sourceFile;
    }

    /**
     * The source file is set to null here, for classes built without a known file.
     */
    public ClassPattern(PackagePattern packagePattern,
                        String className) {
        this.packagePattern = packagePattern;
        this.className = className;
        sourceFile = null;
    }

    public ClassPattern(PackagePattern packagePattern,
                        String className,
                        File sourceFile) {
        this.packagePattern = packagePattern;
        this.className = className;
        this.sourceFile = sourceFile;
    }

    protected PackagePattern packagePattern;
    protected String className;
    protected File sourceFile;
}
