/*
 * Holds the app's settings as a singleton over PrefsBase. The constructor sets the in-memory
 * defaults, and each method reads or writes single preference keys. Every method that persists
 * follows the same order: open a preference set with initBrowserPrefs or initDefaultPrefs, read or
 * write, then call saveAndRelease. loadCountryCode has two paths. If no code is stored yet, it
 * derives one from the SIM country, then the locale country, then the language, and stores it. If
 * a code is already stored, it uses that code and records the freshly derived code in
 * BdApplication.originalLanguage instead. isWifiUpdateAvailable combines server config, network
 * type and strictWifiCheck.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.inter.BdApplication;

import java.util.Arrays;
import java.util.Locale;

/**
 * @file AppSettings.java
 * @brief 类描述：应用设置类
 */
public final class AppSettings extends PrefsBase {
    public boolean autoUpdateEnabled;

    public boolean notifyEnabled;

    public boolean debugMode;

    public boolean feedEnabled;

    public boolean searchBarEnabled;

    public boolean homePageEnabled;

    public boolean crashReportEnabled;

    private boolean showNotice;

    /**
     * Starts at 0 in the constructor; nothing in this class persists it.
     */
    public int launchCount;

    public long lastLaunchTime;
    /**
     * @property restartMode 重启模式
     */
    public short restartMode;

    public boolean needsRestart;

    public boolean restartPending;

    public int lastVersion;
    /**
     * @property launchTimeFromOuterVersionChange APK版本发生变更后的启动时间
     */
    public int launchTimeFromOuterVersionChange;

    public int visitCount;

    public int hitCount;

    public int missCount;

    public int initCount;

    public boolean settingsLoaded;
    /**
     * @property countryCode 国家代码
     */
    public String countryCode;

    public int restartCount;

    public boolean strictWifiCheck;

    public boolean dataSaving;

    public boolean wifiOnly;

    /** "full_screen_with_notifybar": full screen keeps the notification bar; set by BrowserSettings. */
    public boolean fullScreenWithNotifyBar;

    /** "has_installed_zeus", as BrowserSettings loads it. */
    public boolean offlineMode;

    // 管理的preference
    private boolean brightnessAutoFit;

    /**
     * Created on the first getInstance call with the context held by AppContextHolder; later calls
     * return the same object.
     */
    private static AppSettings sInstance = null;

    /**
     * @brief 构造函数
     * @param context 设备上下文环境
     */
    private AppSettings(Context context) {
        super(context);
        autoUpdateEnabled = true;// 默认开启
        notifyEnabled = true;// 默认开启
        debugMode = false; // 默认关闭
        feedEnabled = true; // 默认开启
        searchBarEnabled = true; // 默认开启
        homePageEnabled = true; // 默认开启
        crashReportEnabled = false;
        showNotice = false;
        launchCount = 0;
        lastLaunchTime = 0L; // 默认为0
        restartMode = 0;
        needsRestart = false; // 默认关闭
        restartPending = false; // 默认关闭
        lastVersion = 0;
        // Starts at -1 rather than 0 like the other counters. setLaunchTimeFromOuterVersionChange
        // overwrites it in memory and in prefs.
        launchTimeFromOuterVersionChange = -1;
        hitCount = 0;
        missCount = 0;
        initCount = 0;
        visitCount = 0;
        settingsLoaded = false;
        // Fallback code: loadCountryCode keeps and stores this value when it derives no code of
        // its own.
        countryCode = "gb";
        restartCount = 0;
        strictWifiCheck = false;
        dataSaving = false;
        wifiOnly = false;
        // Set false here, but loadBrightnessAutoFit reads the stored key with a default of true,
        // so a fresh install reports true once loaded.
        brightnessAutoFit = false;
    }

    /**
     * @brief 获取单例对象
     * @return AppSettings 单例对象
     */
    public static AppSettings getInstance() {
        // Built only on the first call, so AppContextHolder's context must already be set by then.
        if (null == sInstance) {
            sInstance = new AppSettings(AppContextHolder.getInstance().context);
        }
        return sInstance;
    }

    /**
     * @brief 存储APK版本发生变更后的启动时间的方法
     * @param time 启动时间
     */
    public final void setLaunchTimeFromOuterVersionChange(final int time) {
        this.launchTimeFromOuterVersionChange = time;
        // Writes through the singleton, which is this same object whenever the method is called on
        // the singleton.
        AppSettings settings = AppSettings.getInstance();
        settings.initBrowserPrefs();
        settings.writeInt("launch_time_from_outer_version_change_in_3g", this.launchTimeFromOuterVersionChange);
        settings.saveAndRelease();
    }

    /**
     * @brief 设置应用重启模式
     * @param mode  应用重启模式
     */
    public final void setRestartMode(final boolean mode) {
        // Only the stored flag under app_restart_mode changes; the short restartMode field is left
        // as it is.
        this.initDefaultPrefs();
        this.writeBoolean("app_restart_mode", mode);
        this.saveAndRelease();
    }

    /**
     * @brief 设置亮度自动调节模式
     * @param autoFit  是否设置亮度自动调节
     */
    public final void setBrightnessAutoFit(final boolean autoFit) {
        this.initBrowserPrefs();
        this.writeBoolean("brightness_auto_fit", autoFit);
        this.saveAndRelease();
        // The field is updated after saving, so it matches what loadBrightnessAutoFit would read
        // back.
        this.brightnessAutoFit = autoFit;
    }

    /**
     * @brief 获取国家代码
     */
    public final void loadCountryCode(Context context) {
        System.out.println("loadCountryCode");
        this.initDefaultPrefs();
        // Null means no code has been stored yet. An empty stored string is not null, so it takes
        // the else branch.
        final String country = this.readString("navi_country_code", null);
        if (country == null) {
            String code = null;
            // Carrier country.
            String carrierCountry = UrlUtil.getSimCountry(context);
            String simLog = "Sim Country: " + carrierCountry;

            // The SIM value is compared as returned, with no lowercasing. Only the locale fallback
            // is lowercased and trimmed, and the lists below hold lowercase codes.
            if (TextUtils.isEmpty(carrierCountry)) {
                // If don't have carrier. Use locale country.
                carrierCountry = Locale.getDefault().getCountry().toLowerCase().trim();
            }

            if (!TextUtils.isEmpty(carrierCountry)) {
                // Maps the country to a navigation code. The first list maps to es, the second to
                // eg, and cn, us and ca map to gb. in, th, ru, id and br map to themselves. Any
                // other country leaves code null. Example: SIM country co gives es.
                if (Arrays.asList("mx", "es", "ar", "bo", "cl",
                        "co", "cr", "cu", "do", "ec", "sv",
                        "gq", "gt", "hn", "ni", "pa", "py", "pe",
                        "uy", "ve").contains(carrierCountry)) {
                    code = "es";
                } else if (Arrays.asList("eg", "ae", "sa", "ye",
                        "om", "kw", "bh", "qa", "iq", "sy", "jo", "lb",
                        "ps", "sd", "ly", "tn", "mr", "dz", "ma").contains(carrierCountry)) {
                    code = "eg";
                } else if (carrierCountry.equals("in")) {
                    code = "in";
                } else if (Arrays.asList("cn", "us", "ca").contains(carrierCountry)) {
                    code = "gb";
                } else if (carrierCountry.equals("th")) {
                    code = "th";
                } else if (carrierCountry.equals("ru")) {
                    code = "ru";
                } else if (carrierCountry.equals("id")) {
                    code = "id";
                } else if (carrierCountry.equals("br")) {
                    code = "br";
                }
            }

            // Reached when no country matched. Example: locale country fr matches no list, so the
            // language decides; language fr falls through to other, while pt gives br.
            if (code == null) {
                // Not find country, find it from language.
                String lang = LocaleUtils.getLanguageCode();
                if (lang != null) {
                    if (lang.equals("es")) {
                        code = "es";
                    } else if (lang.equals("ar")) {
                        code = "eg";
                    } else if (lang.equals("ru")) {
                        code = "ru";
                    } else if (lang.equals("en")) {
                        code = "gb";
                    } else if (lang.equals("th")) {
                        code = "th";
                    } else if (lang.equals("tr")) {
                        code = "tr";
                    } else if (lang.equals("in") || lang.equals("id")) {
                        code = "id";
                    } else if (lang.equals("pt")) {
                        code = "br";
                    } else {
                        code = "other";
                    }
                }
            }

            // code can still be null only when getLanguageCode returned null. In that case the
            // current countryCode, gb by default, is what gets written.
            if (code != null) {
                this.countryCode = code;
            }
            // Once stored, later calls take the else branch and no longer derive the code.
            this.writeString("navi_country_code", this.countryCode);
        }
        else{
            // The stored code always wins. The derivation below runs again only to record what
            // this device would map to, and nothing is written to prefs in this branch.
            this.countryCode = country;
            Context appContext = BdApplication.getContext();
            System.out.println("load country from sp");
            String carrierCountry = UrlUtil.getSimCountry(appContext);
            String simLog = "Sim Country: " + carrierCountry;

            if (TextUtils.isEmpty(carrierCountry)) {
                // If don't have carrier. Use locale country.
                carrierCountry = Locale.getDefault().getCountry().toLowerCase().trim();
                System.out.println("country" + carrierCountry);
            }

            // Carrier country.
            String originalCode = null;
            if (!TextUtils.isEmpty(carrierCountry)) {
                if (Arrays.asList("mx", "es", "ar", "bo", "cl",
                        "co", "cr", "cu", "do", "ec", "sv",
                        "gq", "gt", "hn", "ni", "pa", "py", "pe",
                        "uy", "ve").contains(carrierCountry)) {
                    originalCode = "es";
                } else if (Arrays.asList("eg", "ae", "sa", "ye",
                        "om", "kw", "bh", "qa", "iq", "sy", "jo", "lb",
                        "ps", "sd", "ly", "tn", "mr", "dz", "ma").contains(carrierCountry)) {
                    originalCode = "eg";
                } else if (carrierCountry.equals("in")) {
                    originalCode = "in";
                } else if (Arrays.asList("cn", "us", "ca").contains(carrierCountry)) {
                    originalCode = "gb";
                } else if (carrierCountry.equals("th")) {
                    originalCode = "th";
                } else if (carrierCountry.equals("ru")) {
                    originalCode = "ru";
                } else if (carrierCountry.equals("id")) {
                    originalCode = "id";
                } else if (carrierCountry.equals("br")) {
                    originalCode = "br";
                }
            }

            if (originalCode == null) {
                // Not find country, find it from language.
                String lang = LocaleUtils.getLanguageCode();
                System.out.println("lang:" + lang);
                if (lang != null) {
                    if (lang.equals("es")) {
                        originalCode = "es";
                    } else if (lang.equals("ar")) {
                        originalCode = "eg";
                    } else if (lang.equals("ru")) {
                        originalCode = "ru";
                    } else if (lang.equals("en")) {
                        originalCode = "gb";
                    } else if (lang.equals("th")) {
                        originalCode = "th";
                    } else if (lang.equals("tr")) {
                        originalCode = "tr";
                    } else if (lang.equals("in") || lang.equals("id")) {
                        originalCode = "id";
                    } else if (lang.equals("pt")) {
                        originalCode = "br";
                    } else {
                        originalCode = "other";
                    }
                }
            }
            // Assigned even when null, which happens when no country matched and the language is
            // null.
            BdApplication.originalLanguage = originalCode;
            System.out.println("orignalLanguage:" + BdApplication.originalLanguage);
        }
        // Shared by both branches; it closes the default prefs opened by initDefaultPrefs above.
        this.saveAndRelease();
    }


    /**
     * @brief 判断是否是有效的wifi更新包下载地址
     * @return boolean 是否是有效的wifi更新包下载地址
     */
    public final boolean isWifiUpdateAvailable() {
        boolean available = false;
        // All three must hold: an update URL exists, the recorded network type is wifi, and the
        // formatted update version is not the one excluded literal.
        if (ServerConfig.getInstance().updatePackageUrl != null
                && GlobalConfig.networkType.equals("wifi")) {
            WebEngineState.getInstance();
            // With strictWifiCheck off, the recorded network type alone is enough; with it on,
            // wifi must also be connected right now.
            if ((NetworkHelper2.isWifiConnected(BdApplication.getContext()) || !strictWifiCheck)
                    && !AppLifecycle.formatVersionFromLong(ServerConfig.getInstance().updateFlags)
                    .equals("4.5.0.260")) {
                available = true;
            }
        }
        return available;
    }

    /**
     * @brief 获取屏幕亮度自动调节模式
     */
    public final boolean loadBrightnessAutoFit() {
        this.initBrowserPrefs();
        // Defaults to true when the key is absent. The result is copied into the field and
        // returned after the prefs are released.
        this.brightnessAutoFit = this.readBoolean("brightness_auto_fit", true);
        this.saveAndRelease();
        return this.brightnessAutoFit;
    }
}
