/*
 * Listener type with one callback that receives the selected string.
 */
package unnamed;

public interface SuggestSelectListener extends BaseListener {

    public void onSelect(String s);
}
