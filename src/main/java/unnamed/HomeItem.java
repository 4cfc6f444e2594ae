/*
 * Mutable record filled field by field during parsing, bound to the HomepageTable that made it;
 * children is a raw List, so nothing checks what it holds.
 */
package unnamed;

import java.util.List;

/**
 * One item read from the bundled homepage XML before it is inserted into the homepage table;
 * folders (type 4) carry their child items.
 */
final class HomeItem {
    public long type;
    public String title;
    public String url;
    public String src;
    public String metadata;
    public long visits;
    public long date;
    public String bgcolor;
    public List children;

    final HomepageTable table;

    HomeItem(HomepageTable table) {
        this.table = table;
    }
}
