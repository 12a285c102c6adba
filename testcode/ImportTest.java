package mypackage;

/**
 * Test data: a class in a package, to which imports are added and removed.
 */
class ImportTest {
    /**
     * The class's only member, and its type needs no import.
     */
    int value;
}
