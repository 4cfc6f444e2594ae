/*
 * Callbacks for changes of current index and of scroll state, given as an int.
 */
package unnamed;

public interface ScrollStateListener extends BaseListener {
    void onIndexChanged(int index);

    void onScrollStateChanged(int state);
}
