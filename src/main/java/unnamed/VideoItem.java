/*
 * Plain data holder for one video entry. resumePosition starts at -1 and extraInfo at an empty
 * string, and every other field keeps its Java default.
 */
package unnamed;

public final class VideoItem
{

    public String title;
    public String url;
    public String mimeType;
    public String fileName;
    public String thumbnailUrl;
    public int width;
    public int priority;
    boolean selected;
    boolean downloaded;
    boolean local;
    long resumePosition;
    String extraInfo;

    public VideoItem()
    {
        resumePosition = -1L;
        extraInfo = "";
    }
}
