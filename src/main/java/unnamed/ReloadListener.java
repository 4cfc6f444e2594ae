/*
 * One callback with no arguments; nothing is returned to the view that calls it.
 */
package unnamed;

/**
 * Told when the user taps the reload button of a StaggeredLoadingView after a failed load.
 */
public interface ReloadListener {

    public void onReload();
}
