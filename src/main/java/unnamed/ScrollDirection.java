/*
 * Two scroll directions, up and down.
 */
package unnamed;

public enum ScrollDirection {
    ScrollUp,
    ScrollDown
}
