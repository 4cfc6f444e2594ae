/*
 * Plain data for one quick menu entry: two icon ids, a position, a type and a status.
 */
package unnamed;

public final class QuickMenuItem {

    public int normalIcon;

    public int pressedIcon;

    public int index;

    public MenuItemType type;

    public ItemStatus status;

    /**
     * index starts at -1.
     */
    public QuickMenuItem(final int x, final int y, final MenuItemType t,
            final ItemStatus s) {
        this.normalIcon = x;
        this.pressedIcon = y;
        this.index = -1;
        this.type = t;
        this.status = s;
    }

    /**
     * The flag argument is ignored.
     */
    public QuickMenuItem(final int x, final int y, final MenuItemType t,
            final ItemStatus s, final byte flag) {
        this(x, y, t, s);
    }

    /**
     * Sets only the status; the icons stay 0, type stays null and index is 0, not -1.
     */
    public QuickMenuItem(final ItemStatus s) {
        this.status = s;
    }
}
