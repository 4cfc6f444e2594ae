/*
 * Callbacks passing a suggestion string, with or without an extra boolean flag.
 */
package unnamed;

public interface SuggestListener {
	void onSuggestion(String s);

	void onSuggestionWithFlag(String s, boolean flag);
}
