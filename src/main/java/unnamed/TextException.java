/*
 * Subclass of NaviCategory that only forwards its string to the parent constructor.
 */
package unnamed;

public final class TextException extends NaviCategory {
    public TextException(String s) {
        super(s);
    }
}
