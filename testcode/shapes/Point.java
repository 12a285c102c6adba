package shapes;

/**
 * Test data: a class with two constructors, used from Main and from one of its own methods.
 */
public class Point {
    private int x;
    private int y;

    public Point() {
        // Delegates, so Point() equals Point(0, 0).
        this(0, 0);
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point moved(int dx) {
        // Builds a new Point; this one is not changed.
        return new Point(x + dx, y);
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
