/*
 * Goat adds a seen date; nap() halves four hours through rest, returning 2.
 */
package herd;

import java.util.Date;

public class Goat extends Beast {
    Date seen = new Date(5);

    private int rest(int hours) {
        return hours / 2;
    }

    public int nap() {
        return rest(4);
    }
}
