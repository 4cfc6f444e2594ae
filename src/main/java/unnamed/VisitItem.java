/*
 * Data only; nothing here checks that url or title is set.
 */
package unnamed;

/**
 * One often-visited site: its address, its title and the icon shown for it.
 */
public final class VisitItem {
    public String url;
    public String title;
    public int iconResId;
}
