/*
 * Plain record of one tile, filled by HotSiteLoader from the JSON keys "url", "icon" and "color",
 * with "icon" going into iconName.
 */
package unnamed;

/**
 * One hot-site tile of the search widget: the url it opens, the name of its icon (drawable
 * "widget_site_" + iconName) and its background colour as text, e.g. "#0075bf".
 */
public final class HotSite {
    public String url;
    public String iconName;
    public String color;
}
