/*
 * Builds the browser's full-screen main menu popup from an inflated view and dispatches its item
 * clicks. The constructor sizes the scroll area for the current orientation and sets icons from
 * the stored orientation lock, footprint and quick-menu flags. It also shows the download task
 * count, and hides the offline entry when storage is unavailable or StatisticsUtil reports a
 * mobile limit. onClick runs the action for the tapped item, mostly through BrowserFrame.instance
 * or BrowserActivity.activeInstance, sends some statistics events, and then dismisses the popup.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.global.util.ScreenUtil;

public final class BrowserMenuPopup extends PopupWindow implements OnClickListener {
    private AppSettings settings;
    private View menuView;
    private Context context;
    private int bottomOffset;
    private int orientationType;
    private int nightMode;
    private boolean featureEnabled;

    public BrowserMenuPopup(Context context, View view, int bottomOffset) {
        // Fills the window and is focusable, so touches and keys go to the menu while it shows.
        super(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        this.context = context;
        menuView = view;
        this.bottomOffset = bottomOffset;
        ScrollView scrollView = (ScrollView) menuView.findViewById(R.id.scroll_view);
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // In landscape the scroll view gets a fixed height so the menu fits above the bottom
        // offset. In portrait it wraps its content.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int screenHeight = ScreenUtil.getScreenHeight(this.context);
            System.out.println("screenHeight:" + screenHeight);
            // Example: screen height 800 and bottom offset 100 give 700. A 48 pixel navigation bar
            // then leaves 652.
            scrollLayoutParams.height = screenHeight - this.bottomOffset;
            boolean hasNavigationBar = false;
            // The system resource lookup returns 0 when the identifier does not exist, so id <= 0
            // means no navigation bar. Before API 14 none is assumed.
            if (Build.VERSION.SDK_INT >= 14) {
                Resources resources = BdApplication.getInstance().getResources();
                int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                if (id <= 0) {
                    hasNavigationBar = false;
                } else {
                    hasNavigationBar = resources.getBoolean(id);
                }
            }
            if (hasNavigationBar) {
                Resources resources2 = BdApplication.getInstance().getResources();
                int id2 = resources2.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                int navHeight = 0;
                // If the landscape navigation bar height resource is missing, nothing is
                // subtracted.
                if (id2 > 0) {
                    navHeight = resources2.getDimensionPixelSize(id2);
                }

                scrollLayoutParams.height -= navHeight;
            }
            scrollView.setLayoutParams(scrollLayoutParams);
        } else {
            scrollLayoutParams.height = LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(scrollLayoutParams);
        }

       ((LinearLayout) menuView.findViewById(R.id.bookmark_link)).setOnClickListener(this);
       ((LinearLayout) menuView.findViewById(R.id.history_link)).setOnClickListener(this);
       ((LinearLayout) menuView.findViewById(R.id.save_screenshot)).setOnClickListener(this);
       ((LinearLayout) menuView.findViewById(R.id.toggleOrientation)).setOnClickListener(this);
        ImageView imageViewLaunch = (ImageView) menuView.findViewById(R.id.navi_launch_icon);
        settings = AppSettings.getInstance();
        // launchCount holds the orientation lock: 0 means unlocked, 1 portrait and 2 landscape, as
        // onClick writes them. It is read once here, so a click affects only popups built later.
        orientationType = settings.launchCount;
        if (orientationType == 0) 
            imageViewLaunch.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_menu_p));
        else
            imageViewLaunch.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_menu_l));
        ((LinearLayout) menuView.findViewById(R.id.night_layer)).setOnClickListener(this);
        ImageView nightLayer = (ImageView) menuView.findViewById(R.id.night_layer_icon);
        BrowserConfig browserConfig = BrowserConfig.getInstance();
        boolean nightModeEnabled = browserConfig.footprintEnabled;
        if (nightModeEnabled) {
           	 nightLayer.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_layer_night_p));
        } else {
        	nightLayer.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_menu_night));
        }

        // The footprint flag is reported as 1 or 0 with the statistics event.
        nightMode = nightModeEnabled ? 1 : 0;
        StatisticsManager.getInstance().sendStatistics("050111", new String[]{String.valueOf(nightMode)});
        ((LinearLayout) menuView.findViewById(R.id.feature_layer)).setOnClickListener(this);
        ImageView featureLayer = (ImageView) menuView.findViewById(R.id.feature_layer_icon);
        BrowserConfig browserConfig2 = BrowserConfig.getInstance();
        featureEnabled = browserConfig2.quickMenuEnabled;
        // The quick-menu flag is also reported through recordTabClose as 1 or 0.
        if (featureEnabled) {
            StatisticsManager.getInstance().recordTabClose(1);
            featureLayer.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_menu_feature_p));
        } else {
        	featureLayer.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_menu_feature));
            StatisticsManager.getInstance().recordTabClose(0);
        }

        ((LinearLayout) menuView.findViewById(R.id.quit_page)).setOnClickListener(this);
        ((RelativeLayout) menuView.findViewById(R.id.menu_title_container)).setOnClickListener(this);
        int taskCount = DownloadDaemon.getInstance().getTaskCount();
        TextView taskCountView = (TextView) menuView.findViewById(R.id.task_count);
        // The count is shown only when it is non-zero; 8 is View.GONE.
        if (taskCount != 0) {
            taskCountView.setText(taskCount + "");
        } else {
            taskCountView.setVisibility(8);
        }

        LinearLayout offlineLink = (LinearLayout) menuView.findViewById(R.id.offline_link);
        StatisticsUtil.refresh();
        boolean hasRestriction = StatisticsUtil.isMobileLimited();
        // The offline entry is hidden and gets no listener when storage is not mounted or the
        // mobile limit applies.
        if (!FileFormatter.isStorageMounted() || hasRestriction) {
            offlineLink.setVisibility(8);
        } else {
            offlineLink.setOnClickListener(this);
        }
       ((LinearLayout) menuView.findViewById(R.id.ua_settings)).setOnClickListener(this);
       ((LinearLayout) menuView.findViewById(R.id.contribute)).setOnClickListener(this);
       ((LinearLayout) menuView.findViewById(R.id.setting)).setOnClickListener(this);
       ((LinearLayout) menuView.findViewById(R.id.exit)).setOnClickListener(this);
    }

    /**
     * Does nothing if the popup is not showing. Otherwise it starts the animation on the content
     * view and dismisses right away.
     */
    public final void dismissAnimated(Animation animation) {
        if (this.isShowing()) {
            this.getContentView().startAnimation(animation);
            super.dismiss();
        }

    }

    @Override
    public final void onClick(View view) {
        // Each handled id runs one action. An unknown id runs none, but the popup is still
        // dismissed below.
        switch (view.getId()) {
            case R.id.save_screenshot:
                StatisticsManager.getInstance().sendStatistics("050104", new String[0]);
                BrowserFrame.instance.saveScreenshotAction();
                break;
            case R.id.bookmark_link:
                // showBookmarkHistory is called with 1 for the bookmark item, 2 for history and 3
                // for quit_page.
                BrowserFrame.instance.showBookmarkHistory(1);
                break;
            case R.id.history_link:
                BrowserFrame.instance.showBookmarkHistory(2);
                break;
            case R.id.offline_link:
                BrowserFrame.startBrowser();
                break;
            case R.id.toggleOrientation:
                StatisticsManager.getInstance().sendStatistics("050109", new String[0]);
                // When unlocked, the screen is locked to whichever orientation the current
                // configuration reports. When locked, it returns to unspecified so the system
                // chooses. Each branch updates launchCount, persists the same value under
                // current_orinetation_type through the same init, write and save sequence, and
                // shows a toast.
                if (orientationType == 0) {
                    if (BrowserFrame.instance.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        BrowserActivity.activeInstance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        settings.launchCount = 2;
                        settings.initBrowserPrefs();
                        settings.writeInt("current_orinetation_type", 2);
                        settings.saveAndRelease();
                        ToastHelper.showToast(BitmapLoader.getString(R.string.menu_landscape_gravity_lock));
                    } else {
                        settings.launchCount = 1;
                        BrowserActivity.activeInstance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        settings.initBrowserPrefs();
                        settings.writeInt("current_orinetation_type", 1);
                        settings.saveAndRelease();
                        ToastHelper.showToast(BitmapLoader.getString(R.string.menu_portrait_gravity_lock));   
                    }
                   
                    // recordTabCount gets 1 after locking and 0 after unlocking.
                    StatisticsManager.getInstance().recordTabCount(1);
                } else {
                    settings.launchCount = 0;
                    BrowserActivity.activeInstance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    settings.initBrowserPrefs();
                    settings.writeInt("current_orinetation_type", 0);
                    settings.saveAndRelease();
                    ToastHelper.showToast(BitmapLoader.getString(R.string.menu_auto_rotation));   
                    StatisticsManager.getInstance().recordTabCount(0);
                }

                break;
            case R.id.night_layer:
                BrowserFrame.instance.toggleFootprint();
                break;
            case R.id.feature_layer:
                BrowserFrame.instance.toggleQuickMenu();
                break;
            case R.id.menu_title_container:
                StatisticsManager.getInstance().sendStatistics("050107", new String[0]);
                BrowserFrame.instance.hideMenu();
                break;
            case R.id.ua_settings:
                BrowserFrame.instance.showUserAgentDialog();
                break;
            case R.id.contribute:
                BrowserFrame.instance.getScreenshotMenuLayout();
                if (BrowserFrame.instance.getClearFocusMenu() != null) {
                    BrowserFrame.instance.getClearFocusMenu().hide();
                }
                break;
            case R.id.quit_page:
                BrowserFrame.instance.showBookmarkHistory(3);
                break;
            case R.id.exit:
                StatisticsManager.getInstance().sendStatistics("050108", new String[0]);
                // The exit prompt is requested only when an activity instance exists.
                if (BrowserActivity.activeInstance != null) {
                    BrowserActivity.activeInstance.exitWithPrompt(false);
                }
                break;
            case R.id.setting:
                StatisticsManager.getInstance().sendStatistics("050114", new String[0]);
                // Opens the preference screen from the active browser activity.
                Intent intent = new Intent(BrowserActivity.activeInstance, BrowserPreferenceActivity.class);
                BrowserActivity.activeInstance.startActivity(intent);
                break;
        }

        // The guard stops a popup already closed by the action from being dismissed twice.
        if (this.isShowing()) {
            this.dismiss();
        }

    }
}
