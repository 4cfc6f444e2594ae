/*
 * Plain data that VideoRecordStore reads back, one object per table row.
 */
package unnamed;

/**
 * One video channel of the right screen: its category id (sent in the content request), the name
 * shown on its tab, and its rank among the channels.
 */
public final class VideoRecord {
    public String id;
    public String name;
    public int rank;
}
