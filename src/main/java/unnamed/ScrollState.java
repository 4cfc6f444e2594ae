/*
 * Three scroll phases: at rest, scrolling, and stopped.
 */
package unnamed;

public enum ScrollState {

    REST,
    SCROLLING,
    STOP
}
