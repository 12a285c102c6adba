/**
 * A class whose field initializer has no expression, so the file does not parse.
 */
public class Broken {
    int x =
}
