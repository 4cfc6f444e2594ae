/*
 * Plain mutable row holder that MainPageDao fills; prev and next hold sibling ids, with 0 meaning
 * none.
 */
package unnamed;

/**
 * One row of the legacy "mainpage" table of start-page items.
 */
public final class MainPageEntry {
    public long id;
    public long type;
    public String title;
    public String url;
    public String src;
    public long parent;
    public long prev;
    public long next;
}
