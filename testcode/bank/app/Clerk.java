/*
 * A class in a subpackage that reaches Teller only through the wildcard import of bank.
 */
package bank.app;

import bank.*;

public class Clerk {
    Teller teller = new Teller();
}
