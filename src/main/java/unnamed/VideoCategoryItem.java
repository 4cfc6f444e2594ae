/*
 * Plain holder with one field per column of video_category; it has no behaviour and no checks.
 */
package unnamed;

/**
 * One video category as seeded into the video_category table from the bundled XML.
 */
public final class VideoCategoryItem {
    public String icon;
    public String name;
    public String lang;
    public String categoryId;
    public String type;
    public int position;
    public int positionInScreen;
}
