/*
 * Holds one picture entry returned by a request; the id goes to ValueHolder and the other values
 * are stored as given.
 */
package unnamed;

public final class ThumbnailItem extends ValueHolder {

    public ThumbnailItem(int id, String title, String url,
                         String thumbnailUrl, int sortId) {
        super(id);
        this.title = title;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.sortId = sortId;
    }
    
    public String title;
    
    public String url;
    
    public String thumbnailUrl;
    
    public int sortId;
}
