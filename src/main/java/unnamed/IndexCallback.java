/*
 * Listener interface that is told the new index when it changes.
 */
package unnamed;

public interface IndexCallback extends BaseListener {
    public void onIndexChanged(int i);
}
