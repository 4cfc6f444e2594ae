/*
 * Runs browser startup in three stages over the AsyncTask callbacks. onPreExecute reads the window
 * bar setting, loads the content window and home page view, and checks for hardware acceleration.
 * initInBackground, reached through doInBackground, prepares the home page, tab bar and navigation
 * data and starts a navigation update request. It publishes steps 1, 2 and 3, which handleProgress
 * turns into building navigation folders, queueing launch dialogs and loading the start page.
 * handleInitResult, reached through onPostExecute, may show a country hint after an update, then
 * wires the suggest views and reports startup complete.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.browser.framework.BdAddressBarView;
import com.baidu.browser.framework.BdWindowView;
import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.homepage.navi.BdNBHView;
import com.baidu.browser.homepage.navi.BdNaviFolderCtrl;
import com.baidu.browser.homepage.navi.BdNaviFolderGridItem;
import com.baidu.browser.homepage.navi.BdNaviFolderGridPage;
import com.baidu.browser.homepage.navi.BdNaviView;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;

import java.util.ArrayList;
import java.util.Calendar;

final class StartupLoadTask extends BaseAsyncTask {
  final BrowserCore browserCore;

  StartupLoadTask(BrowserCore browserCore, Context context) {
    super(context);
    this.browserCore = browserCore;
  }

  @Override
  protected final void onPreExecute() {
    // A failure here is only printed. It skips the rest of this block, but the acceleration check
    // below still runs.
    try {
      BrowserCore.access$29000(this.browserCore);
      // The setting is read between open and close, defaults to true, and is cached on the config
      // for the check just below.
      AppConfig config = AppConfig.getInstance();
      config.open();
      config.showWindowBar = config.getBoolean("isShowWindowbar", true);
      config.close();
      if (AppConfig.getInstance().showWindowBar) {
        BdWindowTab tab = WindowTabManager.getInstance().getCurrentTab();
        // The tab is attached only when one exists and the current window view already has a
        // parent.
        if (tab != null && this.browserCore.windowController.getCurrent().getWindowView().getParent() != null) {
          this.browserCore.windowController.getCurrent().getWindowView().setWindowTab(tab);
        }
      }
      this.browserCore.loadContentWindow();
      Logger.debug("--------loadContentWindow() completed");
      // The callback gets the view before it is added to contentLayout. When contentLayout is null
      // the view is not attached here.
      this.browserCore.homePageView = (BdHomePageView) HomePageManager.getInstance().getHomePageView(this.browserCore.context);
      if (this.browserCore.homePageCallback != null) {
        this.browserCore.homePageCallback.onHomePageReady(this.browserCore.homePageView);
      }
      if (this.browserCore.contentLayout != null) {
        this.browserCore.contentLayout.addView(this.browserCore.homePageView);
      }
      BrowserCore.access$28300();
      StartupServices.getInstance().start(this.browserCore.context);
      if (HardwareSupport.getInstance().isPlatformNotificationEnabled()) {
        BdWebView.enablePlatformNotifications();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Below SDK 14 the window view is not queried and AppConfig2.hardwareAccelerated keeps its
    // earlier value.
    if (Build.VERSION.SDK_INT >= 14) {
      try {
        BdWindowView view = BrowserActivity.getBrowserController().getWindowView();
        // Looked up by reflection so the call also resolves on older API levels
        Object invoke = view.getClass().getMethod("isHardwareAccelerated", (Class[]) null).invoke(view, (Object[]) null);
        // Only a non-null Boolean true sets the flag, and this code never sets it back to false.
        if (invoke != null && (invoke instanceof Boolean) && ((Boolean) invoke).booleanValue()) {
          AppConfig2.hardwareAccelerated = true;
        }
        Logger.info("hw acc=" + AppConfig2.hardwareAccelerated);
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }

  @Override
  protected final String initInBackground(String... strArr) {
    // Any exception ends the remaining init steps and is printed. The super result is still
    // returned, so onPostExecute gets a value either way.
    try {
      HomePageManager.getInstance().init(this.browserCore.context);
      HomePageManager homePageManager = HomePageManager.getInstance();
      homePageManager.cardLoader.load();
      HomeTabBar tabBar = homePageManager.tabBar;
      // All three tab items are created anew on each run, replacing whatever items the shared tab
      // bar held, each with a title and icon resource.
      tabBar.firstItem = new HomeTabItem(tabBar);
      String firstTitle = ResourceHelper.getString(2131427749);
      tabBar.firstItem.setTitle(firstTitle);
      tabBar.firstItem.setIcon(2130837514);
      tabBar.secondItem = new HomeTabItem(tabBar);
      String secondTitle = ResourceHelper.getString(2131427474);
      tabBar.secondItem.setTitle(secondTitle);
      tabBar.secondItem.setIcon(2130837512);
      tabBar.thirdItem = new HomeTabItem(tabBar);
      String thirdTitle = ResourceHelper.getString(2131427491);
      tabBar.thirdItem.setTitle(thirdTitle);
      tabBar.thirdItem.setIcon(2130837513);
      NaviManager.getInstance().init(this.browserCore.context);
      // Step 1 follows the navigation init, since handleProgress builds the folder views from the
      // manager's folders.
      publishProgress(new Integer[]{1});
      if (LaunchState.getInstance().isFirstLaunch()) {
        BrowserCore.access$29300(this.browserCore);
      }
      if (LaunchState.getInstance().isUpdate) {
        BrowserCore.access$28400();
      }
      // Step 2 comes after first-launch and update handling and makes handleProgress run the
      // launch dialog checks.
      publishProgress(new Integer[]{2});
      ScreenInfo screenInfo = ScreenInfo.getInstance();
      if (screenInfo.activity != null) {
        Rect rect = new Rect();
        screenInfo.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A zero top leaves the previously stored status bar height unchanged.
        if (rect.top != 0) {
          screenInfo.statusBarHeight = rect.top;
        }
      }
      PreloadManager.getInstance().preload();
      BrowserCore.access$29400(this.browserCore);
      NaviUpdater naviUpdater = NaviManager.getInstance().naviUpdater;
      // The check task serves as its own request listener. Example: locale "en" and version 5 give
      // serverUrl + "nav.php?loca=en&ver=5".
      NaviCheckTask checkTask = new NaviCheckTask(naviUpdater, (byte) 0);
      String urlFormat = AppConfig2.serverUrl + "nav.php?loca=%s&ver=%d";
      // Any failure while building or dispatching this request is swallowed, so step 3 and the
      // later init still run.
      try {
        checkTask.request = new HttpRequest4();
        checkTask.locale = NaviUpdater.getLocale();
        String url = String.format(urlFormat, checkTask.locale, Integer.valueOf(checkTask.updater.version));
        checkTask.request.url = url;
        checkTask.request.listener = checkTask;
        checkTask.request.method = 1;
        checkTask.request.addHeader("accept-encoding", "gzip,deflate");
        new HttpDispatcher().execute(checkTask.request);
      } catch (Exception e1) {
      }
      // Step 3 makes handleProgress load the start page.
      publishProgress(new Integer[]{3});
      BrowserCore.access$28600();
      LaunchReporter.report();
      HardwareSupport.getInstance().init();
      // createInstance is called before the getInstance calls that follow, then all cookies are
      // removed and synced.
      if (LaunchState.getInstance().clearCookies) {
        BCookieSyncManager.createInstance(BrowserActivity.activeInstance);
        BCookieManager.getInstance().removeAllCookie();
        BCookieSyncManager.getInstance().sync();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return super.initInBackground(strArr);
  }

  @Override
  protected final void onProgressUpdate(Object[] objArr) {
    // The values published by initInBackground arrive as an Object array and are cast back to
    // Integer[].
    handleProgress((Integer[]) objArr);
  }

  @Override
  protected final void handleProgress(Integer... numArr) {
    // A failure in one step is printed and skips super.handleProgress for that step only.
    try {
      switch (numArr[0]) {
        case 1: {
          HomePageManager homePageManager = HomePageManager.getInstance();
          Context context = this.browserCore.context;
          // The home page view is created here only if the manager does not hold one yet.
          if (homePageManager.homePageView == null) {
            homePageManager.homePageView = (BdHomePageView) homePageManager.getHomePageView(context);
          }
          switch (homePageManager.homePageView.w()) {
            case 0:
              homePageManager.homePageView.g();
              break;
            default:
              break;
          }
          NaviManager naviManager = NaviManager.getInstance();
          Context naviContext = this.browserCore.context;
          BdNaviView naviView = (BdNaviView) NaviManager.getInstance().naviView;
          naviManager.folderCtrl = new BdNaviFolderCtrl(naviContext);
          SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(naviManager.context);
          // The saved state holds one char per folder, in folder order. Example: "xx " with four
          // folders gives states 2, 2, 1, 1, since positions past the end count as not 'x'.
          char[] folderStates = defaultSharedPreferences.getString("NaviFolderState", " ").toCharArray();
          // The saved tab, default 3, is used only when the holder view is first created below.
          int naviTab = defaultSharedPreferences.getInt("NaviTab", 3);
          int folderCount = naviManager.folders.size();
          for (int index = 0; index < folderCount; index++) {
            // 'x' marks a collapsed folder
            int state = index < folderStates.length && folderStates[index] == 'x' ? 2 : 1;
            NaviFolder folder = (NaviFolder) naviManager.folders.get(index);
            BdNaviFolderCtrl folderCtrl = naviManager.folderCtrl;
            String title = folder.title;
            Context folderContext = naviManager.context;
            // A folder's page is reused across runs, with its old views removed first so items are
            // not added twice.
            if (folder.page != null) {
              folder.page.removeAllViews();
            } else {
              folder.page = new BdNaviFolderGridPage(folderContext);
            }
            int itemCount = folder.items.size();
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
              View view = ((NaviItem) folder.items.get(itemIndex)).createView(NaviManager.getInstance().context);
              // A null view from createView is skipped. Each added item sends clicks and long
              // clicks to its folder page.
              if (view != null) {
                ((BdNaviFolderGridItem) view).setOnClickListener(folder.page);
                ((BdNaviFolderGridItem) view).setOnLongClickListener(folder.page);
                folder.page.addView(view);
              }
            }
            folder.updateLayout();
            BdNaviFolderGridPage page = folder.page;
            folderCtrl.a(title, page, state, folder.id);
          }
          // The holder view is inflated and set up only when none exists. Later runs keep the
          // existing one untouched.
          if (naviManager.naviHolderView == null) {
            naviManager.naviHolderView = (BdNBHView) BrowserActivity.activeInstance.getLayoutInflater().inflate(R.layout.navi_holder_view, null);
            naviManager.naviHolderView.b().a();
            naviManager.naviHolderView.b().e();
            naviManager.naviHolderView.a(naviManager.folderCtrl);
            naviManager.naviHolderView.b(naviTab);
            naviManager.naviHolderView.requestLayout();
          }
          naviView.c();
          // naviReady is set only after every folder page and the holder view are built.
          AppConfig2.naviReady = true;
          break;
        }
        case 2:
          // Without a queue, none of the dialog checks or the launch count update happen, but
          // onLaunchCheckDone still runs.
          if (this.browserCore.launchDialogQueue != null) {
            LaunchDialogQueue dialogQueue = this.browserCore.launchDialogQueue;
            AppConfig config = AppConfig.getInstance();
            config.edit();
            // On first launch the counters are zeroed and today's day of year becomes
            // first_launch_date, which every day count below is measured from.
            if (LaunchState.getInstance().isFirstLaunch()) {
              config.putInt("launch_count", 0);
              config.putInt("first_launch_date", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
              config.putInt("refuse_rate_count", 0);
            }
            // This launch's number is the stored count plus one, written back at the end. Example:
            // a stored 4 gives 5, which meets the rate dialog check.
            int launchCount = config.getInt("launch_count", 0) + 1;
            if (!config.getString("LattestVisitedUrl", "").equals("")) {
              dialogQueue.add((short) 2);
            }
            if (AppConfig2.checkZeus) {
              HardwareSupport.getInstance();
              if (!HardwareSupport.isZeusLoaded() && AppConfig.getInstance().showZeusTip && !HardwareSupport.getInstance().getModel().equals("j2") && dialogQueue.mode != 1 && ContextProvider.isEnabled()) {
                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                int firstLaunchDate = config.getInt("first_launch_date", 0);
                int tipDate = config.getInt("zeus_tip_date", 0);
                // Day of year wraps at the turn of the year
                if (today < firstLaunchDate) {
                  today += 365;
                }
                // Example: first launch on day 360 and today on day 5 gives 370 - 360 = 10 days.
                int days = today - firstLaunchDate;
                // The tip qualifies on days 0, 3, 7 and 10 unless zeus_tip_date equals today.
                // First launch then forces it on, and the disable flag or hasTask(0) returning
                // true force it off, since they are checked last.
                boolean showTip = tipDate != today && (days == 0 || days == 3 || days == 7 || days == 10);
                if (LaunchState.getInstance().isFirstLaunch()) {
                  showTip = true;
                }
                if (AppConfig2.zeusTipDisabled) {
                  showTip = false;
                }
                NetworkUtils2.check(dialogQueue.context);
                if (DownloadTaskStore.getInstance().hasTask(0)) {
                  showTip = false;
                }
                if (showTip) {
                  dialogQueue.add((short) 4);
                }
              }
            }
            boolean rateMark = config.getBoolean("rate_mark", false);
            int refuseRateCount = config.getInt("refuse_rate_count", 0);
            int rateToday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int rateFirstLaunchDate = config.getInt("first_launch_date", 0);
            // Entry 32 needs all of these: under 90 days since first launch, rate_mark unset, the
            // 5th, 10th or 15th launch, fewer than 4 refusals, and an engine type other than 2.
            if ((rateToday < rateFirstLaunchDate ? rateToday + 365 : rateToday) - rateFirstLaunchDate < 90 && !rateMark
                && (launchCount == 5 || launchCount == 10 || launchCount == 15) && refuseRateCount < 4
                && WebEngineState.getType() != 2) {
              dialogQueue.add((short) 32);
            }
            boolean isDefaultBrowser = DefaultBrowserHelper.isDefaultBrowser(ScreenInfo.getInstance().activity);
            int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int firstLaunchDay = config.getInt("first_launch_date", 0);
            int daysSinceFirstLaunch = (dayOfYear < firstLaunchDay ? dayOfYear + 365 : dayOfYear) - firstLaunchDay;
            int shownCount = config.getInt("showDefaultBrowserDialogCount", 0);
            // The next show day is picked by how many times the dialog was already shown: day 0,
            // then day 5, then day 14, and after three showings the condition never holds.
            // Example: shownCount 1 on day 5 of a later launch queues 64.
            int[] showDays = new int[]{0, 5, 14};
            if (!isDefaultBrowser && launchCount > 1 && shownCount < showDays.length && daysSinceFirstLaunch == showDays[shownCount]) {
              System.out.println("lauchcount:" + launchCount);
              dialogQueue.add((short) 64);
            }
            // The incremented count is saved only here, after every check above has used it.
            config.putInt("launch_count", launchCount);
            config.close();
            Logger.debug("----launch count=" + launchCount);
            this.browserCore.launchDialogQueue.screenInfo = ScreenInfo.getInstance();
            if (!((BdHomePageView) HomePageManager.getInstance().getHomePageView(this.browserCore.context)).x() && this.browserCore.launchDialogQueue.hasPending()) {
              this.browserCore.launchDialogQueue.show(true, null);
            }
          }
          // Called whether or not a dialog queue exists.
          this.browserCore.onLaunchCheckDone();
          break;
        case 3:
          if (!((BdHomePageView) HomePageManager.getInstance().getHomePageView(this.browserCore.context)).x()) {
            this.browserCore.loadStartPage();
          }
          break;
        default:
          break;
      }
      // Runs after the step's own work and only if that work did not throw.
      super.handleProgress(numArr);
    } catch (Exception e3) {
      e3.printStackTrace();
    }
    // These run at the end of every progress call, even one that failed, so three times for steps
    // 1 to 3.
    PluginInitializer.init();
    DeferredTasks.runAll();
    DeferredTasks.clear();
  }

  @Override
  protected final void handleInitResult(String str) {
    AppConfig config = AppConfig.getInstance();
    Activity activity = BrowserActivity.activeInstance;
    System.out.println("checkNewCountryUser");
    RegionManager.getInstance().update();
    // The country hint is considered only on an update launch.
    boolean isUpdate = LaunchState.getInstance().isUpdate;
    String countryCode = BdApplication.originalLanguage;
    System.out.println("isupdate:" + isUpdate);
    if (isUpdate) {
      boolean isNewCountryUser;
      // An empty originalLanguage never qualifies. Otherwise it must be one of "ru", "es" or "eg".
      if (TextUtils.isEmpty(countryCode)) {
        isNewCountryUser = false;
      } else {
        ArrayList<String> countries = new ArrayList<>();
        countries.add("ru");
        countries.add("es");
        countries.add("eg");
        isNewCountryUser = countries.contains(countryCode);
      }
      if (isNewCountryUser) {
        // The code's position in new_country_user_code picks the name at the same position in
        // new_user_country_name, so both arrays must line up. When the code is not found, index 0
        // is used.
        int found = ContextProvider.indexOf(activity.getResources().getStringArray(R.array.new_country_user_code), countryCode);
        int nameIndex = found == -1 ? 0 : found;
        String[] countryNames = activity.getResources().getStringArray(R.array.new_user_country_name);
        BrowserDialog dialog = new BrowserDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.browser_activity_new_country_user_hint_title));
        dialog.setMessage(String.format(activity.getResources().getString(R.string.browser_activity_new_country_user_hint_content), countryNames[nameIndex]));
        dialog.setPositiveButton(R.string.browser_activity_new_country_user_hint_confirm, new NewCountryConfirmListener(config, activity, countryCode));
        dialog.setNegativeButton(activity.getString(R.string.core_alert_cancel), null);
        dialog.build();
        dialog.show();
      }
    }
    ((BdHomePageView) HomePageManager.getInstance().getHomePageView(this.browserCore.context)).m();
    // The suggest view wiring and onStartupComplete share one try, so a failure while wiring skips
    // onStartupComplete.
    try {
      ((BdAddressBarView) AddressBarManager.getInstance().getAddressBarView(this.browserCore.context)).setSuggestView(this.browserCore.getWindowView().m());
      // The float window's address bar gets the same suggest view, but only when a float window
      // exists.
      if (this.browserCore.getFloatWindow() != null) {
        this.browserCore.getFloatWindow().getAddressBar().setSuggestView(this.browserCore.getWindowView().m());
      }
      this.browserCore.onStartupComplete();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @Override
  protected final Object doInBackground(Object[] objArr) {
    // Forwards to initInBackground. Its String result reaches handleInitResult through
    // onPostExecute.
    return initInBackground((String[]) objArr);
  }

  @Override
  protected final void onPostExecute(Object obj) {
    handleInitResult((String) obj);
  }
}
