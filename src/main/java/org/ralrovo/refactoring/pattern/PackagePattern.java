package org.ralrovo.refactoring.pattern;

/**
 * A PackagePattern instance describes a package by its name.
 */

public class PackagePattern extends Pattern {

    public String getPackageName() {
        return packageName;
    }

    /**
     * The name is stored as given, including null.
     */
    public PackagePattern(String packageName) {
        this.packageName = packageName;
    }

    protected String packageName;

}
