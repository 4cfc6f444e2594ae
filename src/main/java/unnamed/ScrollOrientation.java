/*
 * Two constants, one per scroll axis, with no data attached.
 */
package unnamed;

/**
 * Direction in which a pull-to-refresh view's content scrolls, and so the direction of the pull.
 */
public enum ScrollOrientation {
    VERTICAL, HORIZONTAL
}
