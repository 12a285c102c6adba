/*
 * Prints "(0, 0) (2, 3) (3, 3)": the origin, a point, and that point shifted by one.
 */
package shapes;

public class Main {
    public static void main(String[] args) {
        Point origin = new Point();
        Point p = new Point(2, 3);
        System.out.println(origin + " " + p + " " + p.moved(1));
    }
}
