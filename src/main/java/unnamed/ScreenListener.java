/*
 * Two callbacks, one per screen change; neither carries data or returns anything.
 */
package unnamed;

/**
 * Told by a BdScreenObserver when the screen goes on or off.
 */
public interface ScreenListener {
    void onScreenOn();

    void onScreenOff();
}
