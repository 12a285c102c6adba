/*
 * age() returns born's epoch milliseconds, which start at 0.
 */
package herd;

import java.util.Date;

public class Beast {
    Date born = new Date(0);

    public long age() {
        return born.getTime();
    }
}
