/*
 * Per-view read-mode flags: whether read mode is detected, and the saved scroll position.
 */
package unnamed;

public final class ViewState {
    public boolean enabled = false;
    public int position = 0;
}
