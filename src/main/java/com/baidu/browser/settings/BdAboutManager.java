/*
 * Serves the browser's local about page. A lazily created singleton works out, once per process,
 * which bundled about-page asset matches the configured country. It also hands out a lazily
 * created inner object whose public methods report the browser name, version numbers, engine
 * version and feedback address, and can request a reload. The asset URL is cached in a static
 * field, so a later change to the country code does not change it. The inner object reads shared
 * singletons such as AppVersionState and BrowserActivity.activeInstance at call time, so an active
 * activity must exist when its methods run.
 */
package com.baidu.browser.settings;

import android.content.res.Resources;

import com.baidu.browser.core.INoProGuard;
import com.baidu.browser.inter.BrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AboutReloadTask;
import unnamed.AppContext;
import unnamed.AppInfo;
import unnamed.AppSettings;
import unnamed.AppVersionState;
import unnamed.BrowserFrame;
import unnamed.ConfigManager2;
import unnamed.WebEngineState;
import unnamed.ServerConfig;
import unnamed.UrlUtil;

public final class BdAboutManager {
    /**
     * Cached result of getAboutUrl; it is null until the first call computes it.
     */
    private static String aboutUrl = null;
    private static BdAboutManager instance;
    private BdAboutJavaScriptInterface jsInterface;

    private BdAboutManager() {
    }

    public static BdAboutManager getInstance() {
        if (instance == null) {
            instance = new BdAboutManager();
        }
        return instance;
    }

    public static boolean isCurrentLanguage(final String language) {
        // Returns true only when the argument equals the whole asset URL built by getAboutUrl, not
        // a bare language code.
        return getAboutUrl().equals(language);
    }

    public static String getAboutUrl() {
        // Country codes are mapped to page language codes. For example, "hk" becomes "cht", while
        // "us" has no mapping, is not in the supported list and so falls back to the English page.
        if (aboutUrl == null) {
            String str = AppSettings.getInstance().countryCode;
            if (str.equals("br")) {
                str = "pt";
            } else if (str.equals("in")) {
                str = "en";
            } else if (str.equals("id")) {
                str = "in";
            } else if (str.equals("gb")) {
                str = "en";
            } else if (str.equals("sp")) {
                str = "es";
            } else if (str.equals("eg")) {
                str = "ar";
            } else if (str.equals("kr")) {
                str = "ko";
            } else if (str.equals("hk")) {
                str = "cht";
            } else if (str.equals("jp")) {
                str = "ja";
            }

            final String str2 = "Language " + str;

            // Wrapping both the list and the code in commas means only whole entries match, so a
            // code such as "t" does not match inside "th".
            if (",en,in,pt,es,ko,ja,de,fr,ar,cht,th,".contains("," + str + ",")) {
                aboutUrl = String.format("file:///android_asset/about/about_%s.html", str);
            } else {
                aboutUrl = String.format("file:///android_asset/about/about_%s.html", "en");
            }
            String str3 = "Language - " + str + " (" + aboutUrl + ")";
        }
        return aboutUrl;
    }

    public final BdAboutJavaScriptInterface getJsInterface() {
        if (jsInterface == null) {
            jsInterface = new BdAboutJavaScriptInterface();
        }
        return jsInterface;
    }

    public class BdAboutJavaScriptInterface implements INoProGuard {

        public int getOriginalIconCount() {
            return BrowserFrame.instance.getMenuIconCount();
        }

        public String getAboutIconDir() {
            return ConfigManager2.getRootDir() + "/more_products";
        }

        public String getBrowserName() {
            final String str = AppVersionState.getInstance().appVersion;
            final int indexOf = str.indexOf(".");
            final String string = "<div id='text'><div id='title'>" + BrowserActivity.activeInstance.getString(2131427332) + "</div><br><div id='version'>" + BrowserActivity.activeInstance.getString(2131427541) + AppVersionState.getInstance().appVersion.substring(0, indexOf + (1 + str.substring(str.indexOf(".") + 1).indexOf("."))) + "</div></div>";
            return string;
        }

        public JSONObject getJsonArray() {
            final String str = AppVersionState.getInstance().appVersion;
            final int indexOf = str.indexOf(".");
            final AppInfo appInfo = AppContext.getInstance().getAppInfo();
            final boolean outsideUpgraded = AppVersionState.getInstance().isOutsideUpgraded();
            final JSONObject jsonObject = new JSONObject();
            // On a missing resource or a JSON failure, the error is logged and the object is
            // returned with whatever keys were already put.
            try {
                jsonObject.put("BrowserName", BrowserActivity.activeInstance.getResources().getString(2131427332));
                jsonObject.put("Version", AppVersionState.getInstance().appVersion.substring(0, indexOf + (1 + str.substring(str.indexOf(".") + 1).indexOf("."))));
                jsonObject.put("FrameVersion", AppVersionState.getInstance().appVersion);
                WebEngineState.getInstance();
                // KernelVersion is an empty string unless WebEngineState reports its engine
                // active.
                if (WebEngineState.isZeusEngineActive()) {
                    jsonObject.put("KernelVersion", WebEngineState.getInstance().getEngineVersion());
                } else {
                    jsonObject.put("KernelVersion", "");
                }
                jsonObject.put("FromID", appInfo.getMainId(BrowserActivity.activeInstance, outsideUpgraded));
                jsonObject.put("FeedbackURL", UrlUtil.processUrl(ServerConfig.getInstance().feedbackUrl));
                jsonObject.put("more", "http://portal.example/browser/intropage/index.htm");
            } catch (Resources.NotFoundException e2) {
                e2.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public void checkupdate() {
            // The reload task is queued on the activity's main handler instead of running inline.
            BrowserActivity.activeInstance.getMainHandler().post(new AboutReloadTask(this));
        }
    }
}
