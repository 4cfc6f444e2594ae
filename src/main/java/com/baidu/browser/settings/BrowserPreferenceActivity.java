/*
 * A settings screen with three tabs (general, download, other) above a content area. Each tab
 * creates its panel once, on first use, and swaps the panel's root view into position 1 of the
 * container. currentTab records which tab is showing, so a configuration change can rebuild the
 * layout params and show it again. onCreate wires the tabs and two extra buttons. onPause reloads
 * the shared preferences into BrowserSettings and applies the resulting mode to the browser's
 * current tab.
 */
package com.baidu.browser.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.browser.bbm.util.BdActivity;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.AppSettings;
import unnamed.WebConfig;
import unnamed.BrowserPrefsPanel;
import unnamed.BrowserSettings;
import unnamed.BrowserSettingsPanel;
import unnamed.PrivacySettingsPanel;
import unnamed.PrefActivityCloseListener;
import unnamed.PrefActivityFinishListener;
import unnamed.PrefActivityHandler;
import unnamed.SettingCategory;
import unnamed.UrlUtil;

public class BrowserPreferenceActivity extends BdActivity implements View.OnClickListener {
    public LinearLayout container;
    View topBar;
    View generalTab;
    View downloadTab;
    View otherTab;
    BrowserPrefsPanel downloadPage;
    BrowserSettingsPanel generalPage;
    PrivacySettingsPanel otherPage;
    Handler handler;
    /**
     * Starts as general; each show method updates it, and updateLayout reuses it.
     */
    private SettingCategory currentTab;
    LayoutInflater inflater;
    LinearLayout.LayoutParams containerParams;
    private final int defaultValue;

    public BrowserPreferenceActivity() {
        this.currentTab = SettingCategory.general;
        this.defaultValue = 1;
        this.handler = new PrefActivityHandler(this);
    }

    private void updateLayout() {
        final LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) this.topBar.getLayoutParams();
        if (this.getResources().getConfiguration().orientation == 1) {
            // The page weight is the top bar's weight times 2.56 in portrait or 3.62 in landscape,
            // truncated to an int. A bar weight of 1 gives 2 and 3; a weight of 2 gives 5 and 7.
            this.containerParams = new LinearLayout.LayoutParams(containerParams.width, containerParams.height, (int) (containerParams.weight * 2.56));
        } else {
            this.containerParams = new LinearLayout.LayoutParams(containerParams.width, containerParams.height, (int) (containerParams.weight * 3.62));
        }
        // Showing the current page again re-adds it with the new params. This needs topBar, so it
        // must follow the view lookups in onCreate.
        this.selectTab(this.currentTab);
    }

    private void selectTab(final SettingCategory settingCategory) {
        switch (settingCategory) {
            // General is the default branch; a tab view that is still null leaves the selection
            // and the page unchanged.
            default: {
                if (this.generalTab != null) {
                    this.generalTab.setSelected(true);
                    this.showGeneralPage();
                    return;
                }
                break;
            }
            case download: {
                if (this.downloadTab != null) {
                    this.downloadTab.setSelected(true);
                    this.showDownloadPage();
                    return;
                }
                break;
            }
            case other: {
                if (this.otherTab != null) {
                    this.otherTab.setSelected(true);
                    this.showOtherPage();
                    return;
                }
                break;
            }
        }
    }

    private void showPage(final View view) {
        // The page at index 1 is replaced, and the first child is left untouched.
        if (this.container.getChildCount() > 1) {
            this.container.removeViewAt(1);
        }
        this.container.addView(view, 1, this.containerParams);
    }

    private void showGeneralPage() {
        // After the first creation the same panel object is reused on every switch back to this
        // tab.
        if (this.generalPage == null) {
            this.generalPage = new BrowserSettingsPanel(this);
        }
        this.currentTab = SettingCategory.general;
        this.showPage(this.generalPage.root);
    }

    private void showDownloadPage() {
        if (this.downloadPage == null) {
            this.downloadPage = new BrowserPrefsPanel(this);
        }
        this.currentTab = SettingCategory.download;
        this.showPage(this.downloadPage.view);
    }

    private void showOtherPage() {
        if (this.otherPage == null) {
            this.otherPage = new PrivacySettingsPanel(this);
        }
        this.currentTab = SettingCategory.other;
        this.showPage(this.otherPage.rootView);
    }

    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    public void onClick(final View view) {
        // All three tabs are deselected before the clicked one is marked, so only one stays
        // highlighted. The switch then maps the tab ids found in onCreate to their pages.
        UrlUtil.hideSoftInput(this.getApplicationContext(), view);
        this.downloadTab.setSelected(false);
        this.generalTab.setSelected(false);
        this.otherTab.setSelected(false);
        view.setSelected(true);
        switch (view.getId()) {
            case 2131231143: {
                this.showGeneralPage();
                break;
            }
            case 2131231148: {
                this.showDownloadPage();
                break;
            }
            case 2131231153: {
                this.showOtherPage();
                break;
            }
            default:
                break;
        }
    }

    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.updateLayout();
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A launch count of 0 leaves orientation free (-1 is SCREEN_ORIENTATION_UNSPECIFIED).
        // Otherwise the screen is locked to its current orientation: 2 (landscape) maps to request
        // 0, and anything else to portrait request 1.
        if (AppSettings.getInstance().launchCount == 0) {
            this.setRequestedOrientation(-1);
        } else if (this.getResources().getConfiguration().orientation == 2) {
            this.setRequestedOrientation(0);
        } else {
            this.setRequestedOrientation(1);
        }
        this.setContentView(2130903132);
        this.inflater = this.getLayoutInflater();
        this.topBar = this.findViewById(2131231142);
        this.container = (LinearLayout) this.findViewById(2131231141);
        this.generalTab = this.findViewById(2131231143);
        this.generalTab.setOnClickListener((View.OnClickListener) this);
        this.otherTab = this.findViewById(2131231153);
        this.otherTab.setOnClickListener((View.OnClickListener) this);
        this.downloadTab = this.findViewById(2131231148);
        this.downloadTab.setOnClickListener((View.OnClickListener) this);
        this.container.setBackgroundColor(15329769);
        this.topBar.setBackgroundColor(15329769);
        this.findViewById(2131230966).setOnClickListener((View.OnClickListener) new PrefActivityCloseListener(this));
        this.findViewById(2131231139).setOnClickListener((View.OnClickListener) new PrefActivityFinishListener(this));
        // updateLayout needs topBar and the tab views, so it comes after every lookup above.
        this.updateLayout();
        this.selectTab(SettingCategory.general);
        this.setTitle(2131427438);
    }

    protected void onPause() {
        super.onPause();
        // Any failure during the refresh is logged, and the pause continues.
        try {
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            final BrowserSettings instance = BrowserSettings.getInstance();
            instance.loadPreferences(defaultSharedPreferences);
            // The mode read from preferences is stored in WebConfig and pushed to the current
            // browser tab, so changes apply as soon as this screen is paused.
            WebConfig.getInstance().currentMode = instance.getMode();
            BrowserActivity.getBrowserController().getCurrentTab().setExploreMode(WebConfig.getInstance().currentMode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
