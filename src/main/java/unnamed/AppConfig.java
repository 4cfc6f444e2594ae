/*
 * Lazily created singleton over the default preferences. Its constructor reads the stored switches
 * into public fields once. setBrightnessMode writes its field and its preference together, while
 * titleBarHeight is never stored.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.inter.BdApplication;

/**
 * The browser's own switches kept in the default preferences: whether the window bar and the Zeus
 * kernel tip are shown, whether the video player tip still has to be shown, the screen brightness
 * mode, and the title bar height that page overlays leave room for. The stored values are read
 * once, when the single instance is made.
 */
public final class AppConfig extends PreferenceBase {
    private static AppConfig instance;

    public boolean showWindowBar;
    public boolean showZeusTip;
    /** True until the video player tip has been shown once ("key_is_first_show_native_video_tips"). */
    public boolean videoTipsEnabled;
    /** Height in pixels of the title bar above the page, set by whoever lays it out. */
    public int titleBarHeight;
    /**
     * 0 when no mode has been stored.
     */
    public int brightnessMode;

    private AppConfig(Context context) {
        super(context);
        // Reads run between open and close, the same pairing setBrightnessMode uses around its
        // write.
        open();
        showWindowBar = getBoolean("isShowWindowbar", true);
        showZeusTip = getBoolean("show_zeus_tip", true);
        videoTipsEnabled = getBoolean("key_is_first_show_native_video_tips", true);
        brightnessMode = getInt("brightness_mode", 0);
        close();
    }

    /**
     * Synchronized so two threads cannot each build an instance and read the preferences twice.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(BdApplication.getContext());
        }
        return instance;
    }

    /**
     * Makes the instance, reading the stored values, if that has not happened yet.
     */
    public static void init() {
        getInstance();
    }

    public final void setBrightnessMode(int mode) {
        // The field is set before the write, so code reading the instance sees the new mode at
        // once; the stored value is what a new instance reads later.
        brightnessMode = mode;
        open();
        putInt("brightness_mode", mode);
        close();
    }
}
