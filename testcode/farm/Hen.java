/*
 * Hen keeps every eaten food in a vector and builds descriptions and weights arithmetically.
 */
package farm;

import java.util.Vector;

public class Hen extends Animal {
    private Vector food = new Vector();
    int legs = 2;

    public int eat(String f) {
        food.addElement(f);
        return food.size();
    }

    public String describe(int n) {
        String s = name() + n;
        int k = n * 2;
        // For describe(2), this appends "2" then "4" to name().
        return s + k;
    }

    public int weigh(int days, int feed) {
        int gain = days * feed;
        return gain + 1;
    }
}
