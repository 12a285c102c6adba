/*
 * Empty common supertype of the package, class, method and variable patterns.
 */
package org.ralrovo.refactoring.pattern;

public class Pattern {

}
