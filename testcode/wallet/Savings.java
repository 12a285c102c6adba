/*
 * Savings adds k to the inherited balance and prints the new total.
 */
package wallet;

public class Savings extends Account {
    void add(int k) {
        balance += k;
        System.out.println("now " + balance);
    }
}
