/*
 * Layout sizes are converted from dp to pixels once, when the class loads. The two path formats
 * take a directory and a language code, so "%s/contentcard_%s.json" with "/data" and "gb" gives
 * "/data/contentcard_gb.json".
 */
package unnamed;

public final class CardConfig {
    
    public static int cardMarginTop = UrlUtil.dpToPx(20F);
    
    public static int cardHeight = UrlUtil.dpToPx(170F);
    
    public static final int innerPaddingLeft = UrlUtil.dpToPx(6.7F);
    
    public static final int innerPaddingTop = UrlUtil.dpToPx(6.7F);
    
    public static final int iconPaddingLeft = UrlUtil.dpToPx(14F);
    
    public static final int iconPaddingTop = UrlUtil.dpToPx(14F);
    
    public static final int titleMarginTop = UrlUtil.dpToPx(16F);
    
    public static final int descMarginTop = UrlUtil.dpToPx(12F);

    public static boolean forceUpdate = false;

    public static String cardPathFormat = "%s/card_%s.json";

    public static String contentCardPathFormat = "%s/contentcard_%s.json";
}
