/*
 * Singleton Observable that holds browser preferences read from the default SharedPreferences.
 * loadPreferences copies preference keys into its own fields and into the shared GlobalConfig,
 * WebConfig and AppSettings objects, then calls notifyChanged, which pushes the values to every
 * registered BrowserSettingsObserver. attachView registers one observer per WebView settings
 * object, keyed in a map so that re-attaching replaces the old observer and detachView can remove
 * it. Observers read fields such as jsEnabled and textSize directly, so those must be set before
 * notifyChanged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 浏览器设置类，读取偏好设置并通知各WebView的设置观察者
 */
public final class BrowserSettings extends Observable {
    /**
     * Settings of the most recently attached WebView; attachView overwrites it and hands it to
     * each new observer.
     */
    private BdWebSettings webSettings;

    // 页面缩放模式
    String pageShrink;

    // 用户代理
    private String userAgentMode;

    // 文本大小
    int textSize;

    /**
     * Compared with WebConfig's currentMode in loadPreferences to derive modeChanged.
     */
    private int mode;

    // js开关
    boolean jsEnabled;

    // 服务器代理开关
    private boolean serverProxy;

    // 超链接下划线开关
    boolean underlineLinks;

    // HTML5视频优先开关
    boolean videoEnabled;

    // 记录页面缩放比开关
    boolean useScaleStore;

    // 全屏视频开关
    boolean flashFullScreen;

    // GL渲染的开关
    boolean glRendering;

    private boolean immersive;

    // 阅读模式开关
    boolean readMode;

    // 视频播放模式
    private int videoPlay;

    // 搜索类型
    private byte searchType;

    // 是否允许地理定位
    private boolean geoAllowed;

    /**
     * Private, so instances come only from getInstance; geoAllowed and gestureEnabled start true
     * until loadPreferences reads their keys.
     */
    private BrowserSettings() {
        this.geoAllowed = true;
        this.underlines = new HashMap();
        this.extraFlag = false;
        this.geoAllowed = true;
        this.gestureEnabled = true;
    }

    private static BrowserSettings defaultAdapter = null;

    // Whether typed text is also sent out for web suggestions (SuggestAdapter).
    static boolean suggestEnabled = true;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static BrowserSettings getInstance() {
        if (defaultAdapter == null) {
            defaultAdapter = new BrowserSettings();
        }
        return defaultAdapter;
    }

    /**
     * Maps a WebView's settings object to the observer registered for it, which lets attachView
     * and detachView find and delete that observer.
     */
    private HashMap underlines = null;

    private boolean extraFlag;

    // 是否启用手势开关
    private boolean gestureEnabled;

    /**
     * 获取视频播放模式
     */
    public static int getVideoPlayMode() {
        Context applicationcontext = BdApplication.getContext();
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(applicationcontext);
        // The stored string defaults to "1"; a value that does not parse is logged and the method
        // returns 0.
        String s = sharedpreferences.getString("video_play", String.valueOf(1));
        int j = 0;
        try {
            j = Integer.valueOf(s).intValue();
        } catch (NumberFormatException numberformatexception) {
            numberformatexception.printStackTrace();
        }
        return j;
    }

    /**
     * 添加浏览器设置观察器，WebView为空时返回null
     */
    public final Observer attachView(BdWebView bdwebview) {
        // A null WebView leaves webSettings unchanged; an observer is still built but is then
        // dropped, and null is returned.
        if (bdwebview != null) {
            this.webSettings = bdwebview.getWebSettings();
        }

        BrowserSettingsObserver browsersettingsobserver = new BrowserSettingsObserver(this.webSettings);

        // 更新观察者
        if (bdwebview != null) {
            Observer observer;
            // Deleting the earlier observer for the same settings object keeps one observer per
            // WebView, so a notification applies its settings once.
            if ((observer = (Observer) this.underlines.get(bdwebview.getWebSettings())) != null) {
                BrowserSettings.super.deleteObserver(observer);
            }

            this.webSettings = bdwebview.getWebSettings();
            // Only GL rendering is pushed at once, and only on API 14 and up; addObserver does not
            // call update, so other values arrive with the next notifyChanged.
            if (Build.VERSION.SDK_INT >= 14) {
                this.webSettings.setUseGLRendering(this.glRendering);
            }
            this.underlines.put(this.webSettings, browsersettingsobserver);
            BrowserSettings.super.addObserver(browsersettingsobserver);
        } else {
            browsersettingsobserver = null;
        }

        return browsersettingsobserver;
    }

    public final void setVideoPlay(int i) {
        this.videoPlay = i;
        // Below API 14 any requested mode is replaced by 3 before saving, e.g. setVideoPlay(2) on
        // API 10 stores "3".
        if (Build.VERSION.SDK_INT < 14) {
            this.videoPlay = 3;
        }

        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BdApplication.getContext()).edit();
        editor.putString("video_play", String.valueOf(this.videoPlay));
        if (editor != null) {
            // Through API 8 the write uses the blocking commit; later versions use the
            // asynchronous apply.
            if (Build.VERSION.SDK_INT <= 8) {
                editor.commit();
                return;
            }

            editor.apply();
        }
    }

    /**
     * BrowserActivity's controller is dereferenced without a check, so it must exist; the current
     * tab may be null. The tab's explore mode is set before loadPreferences runs and its user
     * agent after, so the tab receives the user agent just resolved from "webkit_ua".
     */
    public final void applyDefaults(Context context) {
        SharedPreferences sharedpreferences;
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String frameInfo = "frameself=" + BrowserActivity.getBrowserController();
        String windowInfo = "focuswindow=" + BrowserActivity.getBrowserController().getCurrentTab();
        if (BrowserActivity.getBrowserController().getCurrentTab() != null) {
            BrowserActivity.getBrowserController().getCurrentTab().setExploreMode(WebConfig.getInstance().currentMode);
        }
        loadPreferences(sharedpreferences);
        if (BrowserActivity.getBrowserController().getCurrentTab() != null) {
            BrowserActivity.getBrowserController().getCurrentTab().setUserAgent(WebConfig.getInstance().userAgent);
        }

        // full_screen is read and written back unchanged with a blocking commit, which stores
        // false when the key was absent.
        GlobalConfig.fullScreen = sharedpreferences.getBoolean("full_screen", false);
        android.content.SharedPreferences.Editor editor;
        editor = sharedpreferences.edit();
        editor.putBoolean("full_screen", GlobalConfig.fullScreen);
        editor.commit();

        AppSettings.getInstance().fullScreenWithNotifyBar = sharedpreferences.getBoolean("full_screen_with_notifybar", true);
        AppSettings.getInstance().debugMode = sharedpreferences.getBoolean("auto_hide_titlebar", false);
        BrowserStats.getInstance().init(BrowserFrame.instance);
        AppSettings.getInstance().offlineMode = sharedpreferences.getBoolean("has_installed_zeus", false);
        // The stored int is narrowed to a byte, so only values from -128 to 127 keep their value.
        this.searchType = (byte) sharedpreferences.getInt("search_type", 0);
    }



    /**
     * 读取偏好设置参数
     * @param sharedpreferences
     */
    public final void loadPreferences(SharedPreferences sharedpreferences) {
        try {
            // A bad value is logged and leaves GlobalConfig.retryLimit at its previous value, which is
            // then copied into textSize.
            GlobalConfig.retryLimit = Integer.valueOf(sharedpreferences.getString("webview_textsize", "2")).intValue();
        } catch (NumberFormatException numberformatexception) {
            numberformatexception.printStackTrace();
        }
        this.textSize = GlobalConfig.retryLimit;

        // Computed before any other field changes; true when WebConfig's currentMode differs from
        // mode.
        WebConfig.getInstance().modeChanged = WebConfig.getInstance().currentMode != this.mode;

        this.jsEnabled = sharedpreferences.getBoolean("js", true);
        this.serverProxy = sharedpreferences.getBoolean("server_proxy", false);

        this.underlineLinks = sharedpreferences.getBoolean("link_with_underline", true);

        this.videoEnabled = sharedpreferences.getBoolean("html5_vedio_first", false);

        this.useScaleStore = sharedpreferences.getBoolean("track_scale", true);
        // Full-screen video is on by default only below API 14.
        this.flashFullScreen = sharedpreferences.getBoolean("full_screen_vedio", Build.VERSION.SDK_INT < 14);

        this.geoAllowed = sharedpreferences.getBoolean("switch_geo_allow", true);
        this.gestureEnabled = sharedpreferences.getBoolean("switch_gesture", true);

        // The GL default stays false unless device statistics are available on API 14 and up and
        // both thresholds pass; a stored "opengl" value overrides it.
        boolean gl_render = false;
        // 根据性能指标和内存大小决定GL渲染的默认值
        StatisticsUtil.init();
        if (StatisticsUtil.isAvailable() && Build.VERSION.SDK_INT >= 14) {
            StatisticsUtil.init();
            // Core count times max frequency over 1000, e.g. 4 cores at 1,500,000 gives 6000,
            // which passes, while 2 cores at 700,000 gives 1400, below 1433.
            long storage = StatisticsUtil.getCoreCount() * StatisticsUtil.getMaxFreq() / 1000L;

            String info = "GFS info: " + String.valueOf(storage) + " " + String.valueOf(true);

            // MemTotal over 1000, or 0 when MemInfoReader returns no map; it must reach 512, e.g.
            // MemTotal 1,024,000 gives 1024.
            long memGB = MemInfoReader.getMemInfo() != null ? ((Long) MemInfoReader.getMemInfo().get("MemTotal:")).longValue() / 1000L : 0L;


            if (storage >= 1433 && memGB >= 512) {
                gl_render = true;
            } else {
                gl_render = false;
            }

        }

        this.glRendering = sharedpreferences.getBoolean("opengl", gl_render);

        this.pageShrink = sharedpreferences.getString("page_shrink", "1");

        this.userAgentMode = sharedpreferences.getString("webkit_ua", "1");

        // Only the string "1" turns autoFlash on; the default "2" and any other value turn it off.
        String s1 = sharedpreferences.getString("auto_flash_switch", "2");
        boolean flag;
        if (s1.equals("1")) {
            flag = true;
        } else {
            flag = false;
        }

        WebConfig.getInstance().autoFlash = flag;

        // A non-numeric webkit_ua leaves i at 0, which matches no branch below; any value other
        // than 1, 2 or 3 keeps WebConfig's previous userAgent.
        int i = 0;
        try {
            i = Integer.valueOf(this.userAgentMode).intValue();
        } catch (NumberFormatException numberformatexception1) {
            numberformatexception1.printStackTrace();
        }

        if (i == 1) {
            // 默认UA
            WebConfig.getInstance().userAgent = null;
        } else if (i == 2) {
            // 电脑版
            WebConfig.getInstance().userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36";
        } else if (i == 3) {
            // iPad
            WebConfig.getInstance().userAgent = "Mozilla/5.0 (iPad; U; CPU OS 4_2 like Mac OS X; es-es) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8C5101c Safari/6533.18.5";
        }

        // 是否要提醒退出
        AppSettings.getInstance().searchBarEnabled = sharedpreferences.getBoolean("isRemindWhenExit", true);
        AppSettings.getInstance().homePageEnabled = sharedpreferences.getBoolean("window_switch_animation", true);
        try {
            // A non-numeric volume_mode is logged and lastVersion keeps its old value.
            AppSettings.getInstance().lastVersion = Integer.valueOf(sharedpreferences.getString("volume_mode", "1"));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        AppSettings.getInstance().feedEnabled = sharedpreferences.getBoolean("is_show_zeus_layout", true);

        this.readMode = sharedpreferences.getBoolean("menu_readmode", false);

        // 视频播放模式设置
        if (CompatHelper.isLegacySdk()) {
            // On a legacy SDK the default is "3", otherwise "2"; in either branch a stored value
            // that does not parse keeps the previous videoPlay.
            try {
                this.videoPlay = Integer.valueOf(sharedpreferences.getString("video_play", "3")).intValue();
            } catch (NumberFormatException numberformatexception3) {
                numberformatexception3.printStackTrace();
            }
        } else {
            try {
                this.videoPlay = Integer.valueOf(sharedpreferences.getString("video_play", "2")).intValue();
            } catch (NumberFormatException numberformatexception2) {
                numberformatexception2.printStackTrace();
            }
        }

        AppSettings.getInstance().restartPending = sharedpreferences.getBoolean("join_plan", true);

        // Observers are notified last, after every field above has been set.
        this.notifyChanged();
    }

    /**
     * notifyObservers does nothing unless setChanged came first; each call updates every attached
     * WebView.
     */
    public final void notifyChanged() {
        BrowserSettings.this.setChanged();
        BrowserSettings.this.notifyObservers();
    }

    /**
     * 移除对应WebView的设置观察器
     * @param bdwebview
     */
    public final void detachView(BdWebView bdwebview) {
        // Does nothing for a null WebView or for one whose settings have no registered observer.
        if (bdwebview != null) {
            Observer observer;
            if ((observer = (Observer) this.underlines.get(bdwebview.getWebSettings())) != null) {
                this.underlines.remove(bdwebview.getWebSettings());
                BrowserSettings.super.deleteObserver(observer);
            }
        }

    }

    /**
     * Rereads server_proxy on every call and updates the same field that loadPreferences sets.
     */
    public final boolean loadServerProxy(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.serverProxy = sharedPreferences.getBoolean("server_proxy", false);
        return this.serverProxy;
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean isJsEnabled() {
        return this.jsEnabled;
    }

    public final boolean isGlRendering() {
        return this.glRendering;
    }

    public final boolean isFlashFullScreen() {
        return this.flashFullScreen;
    }

    public final boolean isImmersive() {
        return this.immersive;
    }


    public final boolean isGeoAllowed() {
        return this.geoAllowed;
    }

    public final boolean isGestureEnabled() {
        return this.gestureEnabled;
    }

    public final byte getSearchType() {
        return this.searchType;
    }

    public final int getVideoPlay() {
        return this.videoPlay;
    }
}
