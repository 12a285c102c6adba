/*
 * Test data: a class with a public field, read by the encapsulation tests.
 *
 * The field's name must cover line 14, column 16.
 */

/**
 * A class whose only field is public.
 */
public class PublicField {
    /**
     * The field to encapsulate.
     */
    public int publicField;

    /**
     * Reads the field directly, so encapsulating it must rewrite this read.
     */
    public int twice() {
        return publicField * 2;
    }
}
