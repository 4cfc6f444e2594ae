/*
 * Holds the title and icon resource id set on one slot of a MenuIconGroup, along with the group
 * the slot belongs to.
 */
package unnamed;

/**
 * One titled icon of a MenuIconGroup.
 */
public final class MenuIconEntry {
    final MenuIconGroup group;
    private String title;
    private int iconResId;

    public MenuIconEntry(MenuIconGroup group) {
        this.group = group;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setIcon(int resId) {
        this.iconResId = resId;
    }
}
