/*
 * Holder of three public entry slots that callers assign directly; the class sets none of them
 * itself.
 */
package unnamed;

/**
 * The three titled icons of the navigation tabs (bookmarks, sites, history) that StartupTask
 * fills in while the home page loads.
 */
public final class MenuIconGroup {
    public MenuIconEntry firstEntry;
    public MenuIconEntry secondEntry;
    public MenuIconEntry thirdEntry;
}
