/*
 * Prints "Woof Woof!" through overriding, then a plain Animal's "...".
 */
package zoo;

public class Main {
    public static void main(String[] args) {
        Animal dog = new Dog();
        System.out.println(dog.sound() + " " + dog.speak());
        System.out.println(new Animal().sound());
    }
}
