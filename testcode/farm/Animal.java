package farm;

/**
 * Test data: the superclass of Cow and Hen, which declare the same field and method.
 */
public class Animal {
    /**
     * Cow and Hen call this from describe, and neither overrides it.
     */
    public String name() {
        return "animal";
    }
}
