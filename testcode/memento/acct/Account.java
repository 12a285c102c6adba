/*
 * Account holds private balance, owner and bank Branch fields, with no methods.
 */
package acct;

import bank.Branch;

public class Account {
    private int balance;
    private String owner;
    private Branch branch;
}
