/*
 * Gets an Account from a new Teller and prints its public balance field.
 */
package bank.app;

import bank.Account;
import bank.Teller;

public class Main {
    public static void main(String[] args) {
        Account account = new Teller().open();
        System.out.println(account.balance);
    }
}
