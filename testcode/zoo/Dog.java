/*
 * Dog overrides sound() with "Woof", so inherited speak() returns "Woof!".
 */
package zoo;

public class Dog extends Animal {
    public String sound() {
        return "Woof";
    }

    public String wag() {
        return "wag";
    }
}
