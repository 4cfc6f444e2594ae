/*
 * Turns fixed dp design sizes into pixel sizes for the top bar, the tab strip and their buttons,
 * and publishes them as static fields that views read directly. apply is the only place that
 * writes them. The static initialiser fills them as soon as the class loads, and init and load
 * compute them again later from real display metrics. The instance methods only add a context and
 * read back barHeight or urlContainerHeight, so callers may read the fields before getInstance is
 * ever called.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Pixel sizes of the browser's top area (the search box bar and the window tab strip above it)
 * and of its buttons. The sizes are design sizes in dp scaled by the screen density; they are
 * worked out when the class loads, again by init (StartupTask passes the browser's context) and
 * by load, which follows the current screen after a rotation.
 */
public final class ConfigManager {

    /**
     * Each size is dp times density, rounded to the nearest pixel: at density 1.5, 48 dp gives 72
     * px and 8 dp gives 12 px; at density 2 they give 96 px and 16 px.
     */
    private static final float BAR_HEIGHT_DP = 48.0f;
    private static final float TAB_STRIP_HEIGHT_DP = 40.0f;
    private static final float URL_CONTAINER_HEIGHT_DP = 40.0f;
    private static final float TOOL_BUTTON_WIDTH_DP = 40.0f;
    private static final float TOOL_BUTTON_MARGIN_DP = 8.0f;
    private static final float BUTTON_WIDTH_DP = 40.0f;
    private static final float BUTTON_SPACING_DP = 8.0f;
    private static final float URL_BUTTON_WIDTH_DP = 40.0f;
    private static final float QUICK_LINK_WIDTH_DP = 40.0f;

    private static ConfigManager instance;

    /**
     * Height of the search box bar.
     */
    public static int barHeight;

    /**
     * Height of the window tab strip shown above the bar. tabBarHeight is the strip's own height,
     * extraHeight and statusBarOffset what it adds to the top area; all hold the same value.
     */
    public static int tabHeight;
    public static int tabBarHeight;
    public static int extraHeight;
    public static int statusBarOffset;

    /**
     * A tab item slides in over the height of the strip.
     */
    public static int slideDistance;

    /**
     * Space between tabs in the strip: 20 px on large screens (at least 1900x1100 in landscape,
     * 1200x1800 in portrait), 30 px otherwise.
     */
    public static int defaultTabSpacing;

    public static int toolButtonWidth;
    public static int toolButtonMargin;
    public static int buttonWidth;
    public static int buttonSpacing;
    public static int urlButtonWidth;
    public static int quickLinkWidth;

    private static int urlContainerHeight;

    private Context context;

    static {
        // Runs before any static field can be read, so the fields hold screen-based values even if
        // init is never called.
        apply(AppContextHolder.getDensity(), AppContextHolder.getScreenWidth(),
                AppContextHolder.getScreenHeight());
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public final void init(Context context) {
        // The application context outlives any activity, so this shared instance does not keep an
        // activity alive after it is rotated or closed.
        this.context = context.getApplicationContext();
        load();
    }

    /**
     * Works the sizes out again from the current display metrics; before init it uses those
     * AppContextHolder reports.
     */
    public final void load() {
        // Before init the context is null, so the figures come from AppContextHolder instead.
        if (context == null) {
            apply(AppContextHolder.getDensity(), AppContextHolder.getScreenWidth(),
                    AppContextHolder.getScreenHeight());
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            apply(metrics.density, metrics.widthPixels, metrics.heightPixels);
        }
    }

    private static void apply(float density, int screenWidth, int screenHeight) {
        barHeight = Math.round(BAR_HEIGHT_DP * density);
        tabHeight = Math.round(TAB_STRIP_HEIGHT_DP * density);
        tabBarHeight = tabHeight;
        extraHeight = tabHeight;
        statusBarOffset = tabHeight;
        slideDistance = tabHeight;
        urlContainerHeight = Math.round(URL_CONTAINER_HEIGHT_DP * density);
        toolButtonWidth = Math.round(TOOL_BUTTON_WIDTH_DP * density);
        toolButtonMargin = Math.round(TOOL_BUTTON_MARGIN_DP * density);
        buttonWidth = Math.round(BUTTON_WIDTH_DP * density);
        buttonSpacing = Math.round(BUTTON_SPACING_DP * density);
        urlButtonWidth = Math.round(URL_BUTTON_WIDTH_DP * density);
        quickLinkWidth = Math.round(QUICK_LINK_WIDTH_DP * density);

        boolean largeScreen;
        // Orientation is judged from the pixel sizes alone. A 2560x1600 screen counts as landscape
        // and large, giving spacing 20; 1280x800 is not large and gives 30. A square screen is
        // tested against the portrait limits. The limits are raw pixels, not dp.
        if (screenWidth > screenHeight) {
            largeScreen = screenWidth >= 1900 && screenHeight >= 1100;
        } else {
            largeScreen = screenWidth >= 1200 && screenHeight >= 1800;
        }
        defaultTabSpacing = largeScreen ? 20 : 30;
    }

    /**
     * Height of the bars that line up with the search box bar (the url field, the find-in-page
     * bar).
     */
    public final int getBarHeight() {
        return barHeight;
    }

    /**
     * Height of the search box at the top of the main view, without the window tab strip.
     */
    public final int getStatusBarHeight() {
        return barHeight;
    }

    /**
     * Height of the content of a title bar.
     */
    public final int getContentHeight() {
        return barHeight;
    }

    /**
     * Distance from the top of the home page that a home folder leaves free for the search box.
     */
    public final int getTopMargin() {
        return barHeight;
    }

    public final int getUrlContainerHeight() {
        return urlContainerHeight;
    }
}
