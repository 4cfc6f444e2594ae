/*
 * Kinds of entries the quick menu can show.
 */
package unnamed;

public enum MenuItemType {
    SETTING_SWITCHER,
    BEAR_PAW, ADD_TO_READLATER, ADD_TO_BOOKMARK, FULL_SCREEN, INCONGNITO, NIGHT, NEW_TAB, CLOSE_TAB, HOMEPAGE, REFRESH, FORWORD, BACKWORD,
}
