/*
 * Branch stores only a package-visible city name, with no methods.
 */
package bank;

public class Branch {
    String city;
}
