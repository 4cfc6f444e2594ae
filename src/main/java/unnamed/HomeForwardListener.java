/*
 * Callback interface for two navigation actions, each without arguments or a result.
 */
package unnamed;

/**
 * The toolbar's forward and home buttons.
 */
public interface HomeForwardListener {
    void goForward();

    void goHome();
}
