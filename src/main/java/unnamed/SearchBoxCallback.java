package unnamed;

/**
 * Callbacks for the search box lifecycle: dismissal, start and cancel of a search, and voice
 * start.
 */
public interface SearchBoxCallback {
    void onDismiss();

    void onSearchCancelled();

    void onSearchStarted();

    void onVoiceStart();
}
