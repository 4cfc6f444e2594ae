/*
 * Listener contract that adds one refresh callback to BaseListener.
 */
package unnamed;

public interface HomeListener extends BaseListener {
    public abstract void refresh();
}
