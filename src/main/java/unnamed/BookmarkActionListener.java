package unnamed;

/**
 * Bookmark action listener.
 */
public interface BookmarkActionListener {

    /**
     * Callbacks for entry selection, removal, position change and mode change.
     */
    void onEntrySelected(ListItem item);

    void onEntryRemoved(ListItem item);

    void onPositionChanged(int position);

    void onModeChanged(byte mode);
}
