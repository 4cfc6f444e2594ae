/*
 * Lets the turnplate report a pick without knowing who handles it.
 */
package unnamed;

/**
 * Told which item of a FloatTurnplateView was picked: the item's drawable id, -1 for no item and
 * -2 for a tap that closes the turnplate.
 */
public interface TurnplateListener {
    /**
     * Called with one value per pick, using the codes described above.
     */
    void onItemSelected(int itemId);
}
