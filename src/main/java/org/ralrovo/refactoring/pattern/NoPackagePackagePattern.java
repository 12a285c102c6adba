/*
 * Package pattern whose name is the empty string, both stored in the superclass and returned here.
 */
package org.ralrovo.refactoring.pattern;

public class NoPackagePackagePattern extends PackagePattern {
    public NoPackagePackagePattern() {
        super("");
    }

    public String getPackageName() {
        return "";
    }
}
