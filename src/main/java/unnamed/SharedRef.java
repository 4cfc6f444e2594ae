/*
 * Holds one static SharedRef reference and no other state.
 */
package unnamed;

public final class SharedRef {
    public static SharedRef instance;
}
