/*
 * Account keeps a package-visible balance; doubled() returns twice it without changing it.
 */
package wallet;

public class Account {
    int balance;

    public int doubled() {
        return balance * 2;
    }
}
