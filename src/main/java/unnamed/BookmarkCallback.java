package unnamed;

/**
 * Callback the add-bookmark panel can be given, for what happens after a page is added.
 */
public interface BookmarkCallback {
}
