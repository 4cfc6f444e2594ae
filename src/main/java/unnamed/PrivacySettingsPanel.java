/*
 * Builds the privacy settings panel from a layout, routes every row and toggle to its own onClick,
 * and keeps seven clear-data flags shared with the clear dialog's three listeners. The constructor
 * loads the flags from default shared preferences; ClearDataChoiceListener changes them,
 * ClearDataConfirmListener2 acts on and saves them, and ClearDataCancelListener reloads them.
 * Toggle rows write their value to preferences, and some also to AppSettings. The other rows send
 * a statistics event or hand off to the browser controller or frame, then close the settings
 * activity.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.baidu.browser.framework.ui.BdToggleButton;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebViewDatabase;

/**
 *  隐私与设置类 (集中处理隐私与设置各功能)
 */
public final class PrivacySettingsPanel implements View.OnClickListener {

    private LayoutInflater inflater = LayoutInflater.from(BdApplication.getContext());

    /**
     * Default shared preferences of the activity, used for the toggle rows' keys.
     */
    private SharedPreferences prefs;
    private BrowserSettings settingsStore;

    BrowserPreferenceActivity activity;
    public View rootView;
    /**
     * The constructor overwrites these initial values from preferences. They are package-private
     * because the dialog listeners read and write them directly.
     */
    boolean clearCacheEnabled = true; // 是否勾选清除缓存
    boolean clearSearchEnabled = true; // 是否勾选清除搜索记录
    boolean clearCookieEnabled = true; // 是否勾选清除cookies
    boolean clearFormEnabled = true; // 是否勾选清除表单数据
    boolean clearHistoryEnabled = true; // 是否勾选清除浏览历史
    boolean clearReadLaterEnabled = false; // 是否勾选清除稍后浏览已读取
    boolean clearRegularVisitEnabled = false; // 是否勾选清除常去记录
    /**
     * Replaced by the confirm listener each time cache clearing starts, so only the latest task is
     * held.
     */
    CacheClearTask clearCacheTask;

    private BdToggleButton messagePushToggle;
    private BdToggleButton remindWhenExitToggle;
    private BdToggleButton defaultBrowserToggle;
    private BdToggleButton geoAllowToggle;
    private BdToggleButton joinPlanToggle;

    /**
     * Needs a live activity. It loads the clear flags and sets each toggle from its preference
     * key, all defaulting to true. The default-browser toggle is the exception and comes from a
     * live package-manager check.
     */
    public PrivacySettingsPanel(BrowserPreferenceActivity activity) {
        this.activity = activity;
        this.settingsStore = BrowserSettings.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this.activity);
        clearCacheEnabled = sp.getBoolean("check_isClearCache",
                true);
        clearCookieEnabled = sp.getBoolean(
                "check_isClearCookie", true);
        clearFormEnabled = sp.getBoolean("check_isClearForm",
                true);
        clearHistoryEnabled = sp.getBoolean(
                "check_isClearHistory", true);
        clearSearchEnabled = sp.getBoolean(
                "check_isClearSearch", true);
        // Passing the field as the default uses its initializer value false, the same default the
        // cancel listener uses.
        clearReadLaterEnabled = sp.getBoolean(
                "check_isClearReadlaterRead",
                clearReadLaterEnabled);
        clearRegularVisitEnabled = sp.getBoolean(
                "check_isClearRegularVisit", false);

        rootView = inflater.inflate(R.layout.bd_settings_panel_privacy, null);
        // Each row and its toggle share this listener; onClick tells them apart by id so one tap
        // flips the value once.
        rootView.findViewById(R.id.setting_privacy_clear).setOnClickListener(
                this);
        rootView.findViewById(R.id.setting_privacy_messagepush)
                .setOnClickListener(this); // 消息推送
        messagePushToggle = (BdToggleButton) rootView
                .findViewById(R.id.setting_privacy_messagepush_toggle);
        messagePushToggle.setChecked(prefs.getBoolean(
                "messagepush", true));
        messagePushToggle.setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_remind_when_exit)
                .setOnClickListener(this); // 退出提醒
        remindWhenExitToggle = (BdToggleButton) rootView
                .findViewById(R.id.setting_privacy_remind_when_exit_toggle);
        remindWhenExitToggle.setChecked(prefs
                .getBoolean("isRemindWhenExit", true));
        remindWhenExitToggle.setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_default_browser)
                .setOnClickListener(this); // 设置为默认浏览器
        defaultBrowserToggle = (BdToggleButton) rootView
                .findViewById(R.id.setting_privacy_default_browser_toggle);
        defaultBrowserToggle.setChecked(DefaultBrowserHelper
                .isDefaultBrowser(this.activity));
        defaultBrowserToggle.setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_geo_allow)
                .setOnClickListener(this); // 允许地理位置API使用定位
        geoAllowToggle = (BdToggleButton) rootView
                .findViewById(R.id.setting_privacy_geo_allow_toggle);
        geoAllowToggle.setChecked(prefs.getBoolean(
                "switch_geo_allow", true));
        geoAllowToggle.setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_join_plan)
                .setOnClickListener(this);
        joinPlanToggle = (BdToggleButton) rootView
                .findViewById(R.id.setting_privacy_join_plan_toggle);
        joinPlanToggle.setChecked(prefs.getBoolean("join_plan", true));
        joinPlanToggle.setOnClickListener(this);

        rootView.findViewById(R.id.setting_privacy_google)
                .setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_about)
                .setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_q).setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_rate)
                .setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_facebook)
                .setOnClickListener(this);
        rootView.findViewById(R.id.setting_privacy_twitter)
                .setOnClickListener(this);

    }

    // 按当前内核清除全部cookies
    static void clearCookies() {
        // Only the store of the active engine is cleared: the SDK cookie manager when
        // isZeusEngineActive is true, otherwise the platform CookieManager. The other engine's
        // cookies stay.
        WebEngineState.getInstance();
        if (WebEngineState.isZeusEngineActive()) {
            BCookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }

    // 按当前内核清除保存的用户名和密码
    static void clearFormData(Context context) {
        // Clears saved form passwords and HTTP-auth credentials in the active engine's database
        // only.
        WebEngineState.getInstance();
        if (WebEngineState.isZeusEngineActive()) {
            BWebViewDatabase instance = BWebViewDatabase
                    .getInstance(context);
            instance.clearUsernamePassword();
            instance.clearHttpAuthUsernamePassword();
        } else {
            WebViewDatabase instance = WebViewDatabase
                    .getInstance(context);
            instance.clearUsernamePassword();
            instance.clearHttpAuthUsernamePassword();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        // The item order here defines the which indexes in ClearDataChoiceListener, and the
        // boolean array gives each item's starting tick. Both arrays must stay in the same order.
        case R.id.setting_privacy_clear:
            StatisticsManager.getInstance().sendStatistics(
                    "100118", new String[] {});

            CustomAlertDialog dialog = new CustomAlertDialog(activity);
            dialog.setTitle(activity.getString(R.string.pref_title_privacy));
            dialog.setMultiChoiceItems(new CharSequence[] {
                    activity.getString(R.string.clear_history),
                    activity.getString(R.string.clear_cache),
                    activity.getString(R.string.clear_search), "Cookies",
                    activity.getString(R.string.clear_form),
                    activity.getString(R.string.clear_offline_read),
                    activity.getString(R.string.clear_read_later_tiptext) }, new boolean[] {
                    clearHistoryEnabled, clearCacheEnabled, clearSearchEnabled,
                    clearCookieEnabled, clearFormEnabled, clearReadLaterEnabled ,clearRegularVisitEnabled },
                    new ClearDataChoiceListener(this));
            // The positive button clears and saves; the negative button reloads the saved flags,
            // undoing ticks made in the dialog.
            dialog.setPositiveButton(
                    activity.getString(R.string.dialog_positive),
                    new ClearDataConfirmListener2(this));
            dialog.setNegativeButton(
                    activity.getString(R.string.dialog_negative),
                    new ClearDataCancelListener(this));
            dialog.applyParams();
            dialog.show();

            break;

        case R.id.setting_privacy_messagepush: // 消息推送
            toggleMessagePush(false);
            break;
        case R.id.setting_privacy_messagepush_toggle: // 消息推送
            toggleMessagePush(true);
            break;

        case R.id.setting_privacy_remind_when_exit:
            toggleRemindWhenExit(false);
            break;
        case R.id.setting_privacy_remind_when_exit_toggle:
            toggleRemindWhenExit(true);
            break;

        // The toggle is unchecked in both branches. When not the default, the guide or the clear
        // dialog is shown. When already the default, the preferred activities are cleared.
        // Exceptions are logged so a failed package-manager call does not leave the click
        // unhandled.
        case R.id.setting_privacy_default_browser:
        case R.id.setting_privacy_default_browser_toggle:
            StatisticsManager.getInstance().sendStatistics(
                    "100124", new String[] {});
            // 检测并进行默认引导
            try {
                if (!DefaultBrowserHelper.isDefaultBrowser(this.activity)) {
                    defaultBrowserToggle.setChecked(false);
                    DefaultBrowserHelper
                            .showDefaultBrowserGuide(this.activity);
                } else {
                    defaultBrowserToggle.setChecked(false);
                    DefaultBrowserHelper.clearDefaultBrowser(this.activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("Exception when setting default browser..");
            }

            break;

        case R.id.setting_privacy_geo_allow:
            toggleGeoAllow(false);
            break;
        case R.id.setting_privacy_geo_allow_toggle:
            toggleGeoAllow(true);
            break;

        case R.id.setting_privacy_join_plan:
            toggleJoinPlan(false);
            break;
        case R.id.setting_privacy_join_plan_toggle:
            toggleJoinPlan(true);
            break;

        case R.id.setting_privacy_google: // 语音
            StatisticsManager.getInstance().sendStatistics(
                    "100104", new String[] {});

            // 语音
            if ("wifi".equals(GlobalConfig.networkType)) {
                BrowserActivity.getBrowserController().startSpeechOrPicker(
                        2, false);
            } else {
                BrowserActivity.getBrowserController().startSpeechOrPicker(
                        2, true);
            }
            if (activity != null) {
                activity.finish();
            }

            break;

        case R.id.setting_privacy_about: // 关于
            StatisticsManager.getInstance().sendStatistics(
                    "100128", new String[] {});

            BrowserActivity.getBrowserController().showAboutDialog(
                    this.activity);
            if (activity != null) {
                activity.finish();
            }

            break;

        // The shared BrowserFrame shows its rate prompt against this activity before settings
        // close.
        case R.id.setting_privacy_q:
            BrowserFrame.instance.ratePrompt(this.activity);
            activity.finish();

            break;

        // This row and the next each load a fixed external page URL in the browser frame and close
        // settings.
        case R.id.setting_privacy_rate:
            BrowserFrame.instance.postLoadUrl("http://www.facebook.com/examplepage");
            activity.finish();
            break;

        case R.id.setting_privacy_facebook:
            BrowserFrame.instance.postLoadUrl("http://twitter.com/examplepage");
            activity.finish();
            break;

        // The feedback string resource is normalized into a URL and loaded; settings close only
        // when the string was non-null.
        case R.id.setting_privacy_twitter:
            String keyword = activity.getString(R.string.setting_privacy_feedback_mail);
            if (keyword != null) {
                String url = UrlUtil.normalizeUrl(keyword);
                BrowserFrame.instance.postLoadUrl(url);
                activity.finish();
            }

            break;

        }
    }

    /**
     * A row tap flips the checked state, while a toggle tap keeps the toggle's current state as
     * the new value. For example, with checked true, a row tap gives false and a toggle tap gives
     * true.
     */
    private void toggleMessagePush(boolean isToggle) {
        boolean toOn = !messagePushToggle.isChecked();
        if (isToggle) {
            toOn = !toOn;
        }
        messagePushToggle.setChecked(toOn);

        // The value is written both to preferences and to AppSettings, and needsRestart follows
        // it, so turning push on sets the restart flag and turning it off clears it.
        PrefUtils.putBooleanPref(prefs, "messagepush", toOn);
        AppSettings settings = AppSettings.getInstance();
        settings.initDefaultPrefs();
        settings.writeBoolean("messagepush", toOn);
        settings.needsRestart = toOn;
        settings.saveAndRelease();
    }

    /**
     * Uses the same flip rule as toggleMessagePush. The value goes to the isRemindWhenExit
     * preference and to AppSettings.searchBarEnabled, and a statistics event is sent on every
     * change.
     */
    private void toggleRemindWhenExit(boolean isToggle) {
        boolean toOn = !remindWhenExitToggle.isChecked();
        if (isToggle) {
            toOn = !toOn;
        }
        remindWhenExitToggle.setChecked(toOn);

        PrefUtils.putBooleanPref(prefs, "isRemindWhenExit",
                toOn);

        AppSettings.getInstance().searchBarEnabled = toOn;
        StatisticsManager.getInstance().sendStatistics(
                "100123", new String[] {});
    }

    /**
     * Uses the same flip rule; the value is stored only under switch_geo_allow, which the
     * constructor reads back.
     */
    private void toggleGeoAllow(boolean isToggle) {
        boolean toOn = !geoAllowToggle.isChecked();
        if (isToggle) {
            toOn = !toOn;
        }
        geoAllowToggle.setChecked(toOn);

        PrefUtils.putBooleanPref(prefs, "switch_geo_allow",
                toOn);
        StatisticsManager.getInstance().sendStatistics(
                "100125", new String[] {});
    }

    /**
     * Uses the same flip rule. Besides the join_plan preference, it sets
     * AppSettings.restartPending to the new value without calling saveAndRelease as
     * toggleMessagePush does.
     */
    private void toggleJoinPlan(boolean isToggle) {
        boolean toOn = !joinPlanToggle.isChecked();
        if (isToggle) {
            toOn = !toOn;
        }
        joinPlanToggle.setChecked(toOn);

        PrefUtils.putBooleanPref(prefs, "join_plan", toOn);
        StatisticsManager.getInstance().sendStatistics("100126", new String[] {});

        AppSettings settings = AppSettings.getInstance();
        settings.restartPending = toOn;
    }

}
