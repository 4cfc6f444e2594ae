/*
 * Plain holder with public fields, none checked or set by default.
 */
package unnamed;

/**
 * What a share sends: a title, a text and the link. The video detail pages fill it for the video
 * shown and hand it to ShareManager.
 */
public final class ShareTextBuilder {
    public String title;
    public String text;
    public String url;
}
