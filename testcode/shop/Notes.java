// Test data: comments that a parse and a print keep.
package shop;

/**
 * Its comments, including the one after the return, must survive a reprint.
 */
public class Notes {
    /**
     * The text, twice.
     */
    public String twice(String text) {
        // "//" and "/*" in a literal start no comment
        return text + " /* and */ " + text;
        // nothing after the return
    }
}
