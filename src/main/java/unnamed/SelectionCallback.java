/*
 * Told on confirm whether the selection added any new card.
 */
package unnamed;

public interface SelectionCallback {
	abstract void onSelectionChanged(boolean flag);
}
