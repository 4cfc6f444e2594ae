/*
 * Callbacks for adding a list item's link, selecting a tab, confirming a mode, and resetting.
 */
package unnamed;

/**
 * Bookmark action listener.
 */
public interface BookmarkActionListener {

    void onAddLink(ListItem item);

    void onAddLinkToCurrent(ListItem item);

    void selectTab(int position);

    void showConfirmDialog(byte mode);

    void onReset();
}
