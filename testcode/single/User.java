package single;

/**
 * Test data: creates a Counter in two places; Registry already has a getInstance().
 */
public class User {
    public int run() {
        // Two separate Counters, each starting at 0, so run returns 1 + 1 = 2.
        return new Counter().next() + new Counter().next();
    }
}

class Registry {
    public static Registry getInstance() {
        return new Registry();
    }
}
