/*
 * BranchMemento is an empty, package-private class in the bank package.
 */
package bank;

class BranchMemento {
}
