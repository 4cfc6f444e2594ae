/*
 * Listener type with one callback that receives the newly selected index.
 */
package unnamed;

public interface IndexListener extends BaseListener {

    public void onSelected(int newIndex);
}
