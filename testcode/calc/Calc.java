/*
 * Integer methods whose locals are declared, reassigned, updated in place and read, one of them
 * shadowed by a local of the same name inside an anonymous Runnable.
 */
package calc;

/**
 * Test data: a local computed and then used, and a local read twice.
 */
public class Calc {
    public int total(int a, int b) {
        int sum = a + b;
        int scale = 2;
        sum = sum * scale;
        System.out.println(sum);
        return sum + a;
    }

    public int square(int x) {
        int y = x * x;
        return y + y;
    }

    public int next(int steps) {
        int n = steps * 2;
        n += 1;
        int m = n;
        m++;
        return m;
    }

    public int shift(int a) {
        int c = a;
        int b = 0;
        // For shift(3): c is 3, b becomes 6, then c becomes 5, so the result is 11.
        b = c * 2;
        c = 5;
        return b + c;
    }

    public int bump(int a) {
        int n = a;
        n = n + 1;
        Runnable r = new Runnable() {
            public void run() {
                // This n is a separate local of run; bump still returns the outer n, which is a +
                // 1.
                int n = 2;
                System.out.println(n);
            }
        };
        r.run();
        return n;
    }
}
