package unnamed;

/**
 * Callbacks from the urlbar to its search box: the clear (close) button tapped, the urlbar's edit
 * focus reset, and whether the clear and voice buttons are visible.
 */
public interface SearchBoxListener {
    void onCloseClicked();

    boolean onFocusChanged();

    void setClearVisible(boolean visible);

    void setVoiceVisible(boolean visible);
}
