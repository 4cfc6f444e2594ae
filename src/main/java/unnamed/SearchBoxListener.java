package unnamed;

/**
 * Callbacks from the search box for edit focus and for whether the clear and voice buttons are
 * visible.
 */
public interface SearchBoxListener {
    void onEditFocused();

    void setClearVisible(boolean visible);

    void setVoiceVisible(boolean visible);
}
