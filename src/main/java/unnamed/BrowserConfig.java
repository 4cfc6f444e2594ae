/*
 * Holds browser preference values in one lazily created instance. getInstance builds it on first
 * use from the app context wrapper, and onInit copies stored flags into public fields with
 * defaults before saving. Callers elsewhere read and write those fields directly, notably
 * keepScreenOn. WebPoolCallback keeps that field in step with the window's keep-screen-on flag.
 */
package unnamed;

import android.content.Context;

public final class BrowserConfig extends PrefsBase {
    private static BrowserConfig instance;

    boolean initialized;
    public boolean keepScreenOn = false;

    private BrowserConfig(Context context) {
        super(context);
    }

    public static BrowserConfig getInstance() {
        if (instance == null) {
        	instance = new BrowserConfig(AppContextHolder.getInstance().contextWrap);
        }
        return instance;
    }

    public boolean footprintEnabled;
    public boolean loadImageEnabled;
    public boolean turnScreenEnabled;
    public int preLoadMode;
    public boolean unused;
    public boolean quickMenu;

    @Override
    protected final void onInit() {
        initBrowserPrefs();

        // Defaults apply when a key is absent: images load and the quick menu is on, footprint and
        // screen turning are off, and the preload mode is 0.
        footprintEnabled = readBoolean("footprint", false);
        loadImageEnabled = readBoolean("load_image", true);
        turnScreenEnabled = readBoolean("turn_screen", false);
        preLoadMode = readInt("pre_load", 0);
        quickMenuEnabled = readBoolean("quick_menu", true);

        saveAndRelease();
        // This is set only after the values are read and saved.
        // WebPoolCallback.onWindowBackgrounded clears it after showing its exit message, so that
        // message appears once per initialization.
        initialized = true;
    }

    public String userAgentSuffix;
    public boolean quickMenuEnabled;
    public int fontSizeLevel = 1;

    public final void setKeepScreenOn(boolean isKeep) {
        // Only the field changes here. Every caller in WebPoolCallback pairs this call with adding
        // or clearing FLAG_KEEP_SCREEN_ON on the window itself.
        keepScreenOn = isKeep;
        StringBuffer logSb = new StringBuffer();
        logSb.append("setIsKeep").append(String.valueOf(isKeep));
    }
}
