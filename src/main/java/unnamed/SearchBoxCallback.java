package unnamed;

/**
 * Callbacks from a search box to the view that hosts it (a tab, or the main view): back to the
 * normal view (search or cancel button), the quick-link star tapped, a refresh after voice input,
 * and the switch into search mode.
 */
public interface SearchBoxCallback {
    void onNormalMode();

    void onQuickLinkToggle();

    void onRefresh();

    void onSearchMode();
}
