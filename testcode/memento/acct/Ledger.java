/*
 * Ledger groups package-visible arrays of sums and Branches under a name.
 */
package acct;

import bank.Branch;

public class Ledger {
    int[] sums;
    Branch[] branches;
    String name;
}
