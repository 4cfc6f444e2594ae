/*
 * Display states a quick menu item can be in.
 */
package unnamed;

public enum ItemStatus {
    ITEM_STATUS_NORMAL, ITEM_STATUS_UNNORMAL, ITEM_STATUS_PRESS
}
