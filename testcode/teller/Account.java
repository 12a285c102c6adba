/**
 * Account exposes a public balance field, which is zero until set.
 */
public class Account {
    public int balance;
}
