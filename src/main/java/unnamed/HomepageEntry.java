/*
 * Plain mutable record with no logic; parent and position give a row's place in the tree by id and
 * by order, and children stays null unless it is set.
 */
package unnamed;

import java.util.List;

/**
 * One row of the homepage table: a link (type 3), folder (4), favorites tile (6) or metadata item
 * (13), with the folder's child rows when a whole tree is saved.
 */
public final class HomepageEntry {
    public long id;
    public long type;
    public String title;
    public String url;
    public String src;
    public String metadata;
    public long visits;
    public long date;
    public long parent;
    public long position;
    public String bgColor;

    /**
     * Child rows to save under this entry; only folders have them.
     */
    public List<HomepageEntry> children;
}
