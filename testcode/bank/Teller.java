/*
 * Declares a class whose open method returns a new Account on each call.
 */
package bank;

public class Teller {
    public Account open() {
        return new Account();
    }
}
