/**
 * balance() creates a fresh Account on each call, so it returns 0.
 */
public class Branch {
    public int balance() {
        return new Account().balance;
    }
}
