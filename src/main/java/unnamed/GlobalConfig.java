/*
 * Process-wide state shared through public static fields with no locking. Other classes read and
 * write these fields directly: network state, display scale, startup flags and UI behaviour
 * switches. Each field gets its value when the class loads. The three density-based values are
 * taken from the system display metrics at that moment and are not refreshed later.
 */
package unnamed;

import android.content.res.Resources;

public final class GlobalConfig {
    public static String userAgent;
    /**
     * Set by MultiChoiceListener from the checked state of the dialog's first item.
     */
    public static boolean multiChoiceValue;
    public static boolean debugEnabled = false;
    public static boolean nightMode = false;
    public static float zoomScale = 0.0F;
    public static boolean fullScreen = false;
    public static boolean noImageMode = false;
    public static String serverUrl = "http://api.example/";
    public static boolean javascriptEnabled = true;
    public static boolean privateBrowsing = false;
    public static boolean firstLaunch = false;
    public static boolean saveHistory = true;
    public static boolean showStatusBar = true;
    public static long lastUpdateTime = 0L;
    public static String lastSearchWord = "";
    public static long startTime = 0L;
    public static long elapsedTime = 0L;
    public static long totalTime = 0L;
    public static String currentSessionId = null;
    /**
     * Checked by BrowserMessageHandler's 263 message so the home view is added only while this is
     * false.
     */
    public static boolean homeViewAdded = false;
    public static boolean wapNetwork = false;
    public static boolean pageLoading = false;
    public static boolean searchBoxShown = false;
    public static boolean autoRotate = true;
    public static boolean landscape = false;
    /**
     * Stays no_net until something updates it. isWifiUpdateAvailable requires the exact string
     * wifi.
     */
    public static String networkType = "no_net";
    public static String networkName = "unknow";
    public static String[] fallbackHosts = new String[]{
            "3g.joyes.com", "d.cn", "wap2.joyes.com"};
    public static boolean loadImages = true;
    public static boolean crashed = false;
    /**
     * A non-null value makes BrowserMessageHandler's 264 message install right away or mark the
     * install as pending.
     */
    public static String pendingUrl = null;
    public static String pendingTitle = null;
    public static boolean restoreTabs = false;
    public static boolean showZoomButtons = true;
    public static int retryLimit = 2;
    public static boolean useProxy = false;
    public static String proxyAddress = "10.0.0.172:80";
    public static boolean lowMemory = false;
    public static float ratioMin = 0.6f;
    public static float ratioMax = 0.85f;
    public static float ratioMid = 0.82f;
    public static float ratioLow = 0.6f;
    /**
     * Network state kept by BdFrameReceiver from the connectivity broadcasts; wapProxy is true on
     * a carrier wap APN.
     */
    public static boolean networkAvailable = true;
    public static boolean wapProxy = false;
    public static boolean serverAvailable = true;
    /**
     * Display density, and the scale factors the drawn views size themselves by.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * All three start equal to the system density, for example 2.0 on a screen with density 2.0,
     * and can then be changed independently.
     */
    public static float scale = Resources.getSystem().getDisplayMetrics().density;
    public static float scaleRate = Resources.getSystem().getDisplayMetrics().density;
    public static boolean compactLayout = false;
    public static boolean searchBoxHidden = false;
    public static boolean fullScreenMode = false;
    /**
     * Behaviour switches of the toolbars and menus.
     */
    public static boolean toolbarTouchEnabled = true;
    public static boolean firstDrawCallbackDisabled = false;
    public static boolean clearModeEnabled = true;
    public static boolean restoreToolbarEnabled = true;
    public static boolean slideZoomEnabled = true;
    public static boolean scaledMagnifier = false;
    public static boolean redrawEnabled = true;
    public static boolean invalidateOnPress = true;
    public static boolean flagE = false;
    public static boolean flagG2 = false;
    public static boolean flagX = true;
    public static boolean skipFrameStats = false;
    /**
     * Startup state: which parts of the window exist, and the engine checks.
     */
    public static boolean naviViewInflated = false;
    public static boolean naviViewReady = false;
    public static boolean bookmarkPanelCreated = false;
    public static boolean hardwareAccelerated = false;
    public static boolean checkZeusUpdate = false;
    public static boolean skipZeusUpdate = false;
    public static boolean versionParseFailed = false;
    public static boolean zeusLibsFound = false;
}
