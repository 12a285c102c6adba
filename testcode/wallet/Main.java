/*
 * Updates an account's balance, then uses it as an array index.
 */
package wallet;

public class Main {
    public static void main(String[] args) {
        Account account = new Account();
        account.balance = 5;
        account.balance += 3;
        account.balance++;
        // Balance goes 5, 8, then 9, so this prints "9 18".
        System.out.println(account.balance + " " + account.doubled());
        int total = account.balance - 1;
        System.out.println(total);
        int[] counts = new int[10];
        // Index 9 gets the total, 8.
        counts[account.balance] = total;
        System.out.println(counts[9]);
    }
}
