/*
 * Subclass of Animal that appends each eaten item to a Vector and returns its size; describe(3)
 * gives name() followed by "36".
 */
package farm;

import java.util.Vector;

public class Cow extends Animal {
    private Vector food = new Vector();
    long legs = 4;

    public int eat(String f) {
        food.addElement(f);
        return food.size();
    }
    // says what it is
    public String describe(int n) {
        String s = name() + n;
        int k = n * 2;
        return s + k;
    }
}
