/*
 * Callback interface that the player's owner implements for its play-with and back actions.
 */
package unnamed;

public interface PlayerActionListener {
	
	void onPlayWith();

	void onBack();

}
