package single;

/**
 * Test data: a class with a package-private no-argument constructor, created by User twice.
 */
public class Counter {
    private int count;

    /**
     * Package-private, so only package single, such as User, can call it.
     */
    Counter() {
        count = 0;
    }

    public int next() {
        count = count + 1;
        return count;
    }
}
