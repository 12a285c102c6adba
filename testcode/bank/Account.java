/*
 * Declares a class with one public int field, which Teller creates.
 */
package bank;

public class Account {
    public int balance;
}
