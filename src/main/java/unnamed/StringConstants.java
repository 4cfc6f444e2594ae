/*
 * Holds two public string constants, both set to null.
 */
package unnamed;

/**
 * String constants holder.
 */
public final class StringConstants {
    public static final String firstKey = null;

    public static final String secondKey = null;
}
