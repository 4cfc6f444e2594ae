/*
 * Mutable record: all fields are public and may be replaced later; the constructor sets every
 * field except itemView, which stays null until a row is built for the engine.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.browser.searchbox.search.BdSearchImage;

/**
 * One search engine: its picture (title, shown as the menu item's icon), its label (subtitle), the
 * url the query is appended to, the pattern that recognises its result pages and its type byte.
 * itemView is the row SearchPanel built for it last.
 */
public final class SearchImageData {
    public BdSearchImage image;
    public Bitmap title;
    public String subtitle;
    public String urlTemplate;
    public String pattern;
    public byte type;
    public com.baidu.browser.searchbox.search.BdSearchItemView itemView;

    public SearchImageData(BdSearchImage image, Bitmap title, String subtitle, String urlTemplate,
            String pattern, byte type) {
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.urlTemplate = urlTemplate;
        this.pattern = pattern;
        this.type = type;
    }
}
