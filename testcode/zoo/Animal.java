package zoo;

/**
 * Test data: a class whose method is called from two files and overridden in a subclass.
 */
public class Animal {
    public String sound() {
        return "...";
    }

    public String speak() {
        // Dispatches dynamically: on a Dog, speak returns "Woof!".
        return sound() + "!";
    }
}
