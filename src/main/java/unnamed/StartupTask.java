/*
 * Runs the browser's startup as a task in three phases. onPreExecute builds the content window,
 * attaches the home page view and records whether the window is hardware accelerated.
 * runInBackground loads home page, menu and navigation data, sends a navigation update request and
 * sets up the web engine, publishing stages 1, 2 and 3 along the way. handleProgress builds the
 * navigation folders for stage 1, picks float-view tips and counts launches for stage 2, and calls
 * cleanupZeus for stage 3. finishStartup may offer a country dialog after an upgrade, links the
 * suggest views and starts a silent update check.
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

import com.baidu.browser.core.ui.BdFolderCtrl;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each phase reads and changes the owner frame's view stub, window view, tabs and float-view
 * controller.
 */
final class StartupTask extends BaseAsyncTask {

    StartupTask(BrowserFrame owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Receives the result of runInBackground. Users flagged by outsideUpgrade whose original
     * language is in the short list below get a country dialog. The home page is prepared and the
     * suggest views are linked in every case.
     */
    @Override
    protected final void finishStartup(String result) {
        AppSettings settings = AppSettings.getInstance();
        final Activity ns = BrowserActivity.activeInstance;
        System.out.println("checkNewCountryUser");
        FolderCounter.getInstance().refresh();
        boolean isUpdate = AppVersionState.getInstance().outsideUpgrade;
        String varr = BdApplication.originalLanguage;
        System.out.println("isupdate:" + isUpdate);
        if (isUpdate) {
            boolean match = false;
            // Only "ru", "es" and "eg" trigger the dialog; TextUtils.isEmpty also treats a null
            // language as empty and skips it.
            if (!TextUtils.isEmpty(varr)) {
                ArrayList list = new ArrayList();
                list.add("ru");
                list.add("es");
                list.add("eg");
                match = list.contains(varr);
            }
            if (match) {
                // A language missing from country_codes gives -1 and falls back to index 0, so a
                // name is always picked. For example, a code found at index 2 picks
                // country_names[2], and an absent code picks country_names[0].
                int ffh = -1;
                String[] arya =
                        ns.getResources().getStringArray(R.array.country_codes);
                int ffh2 = UrlUtil.indexOf(arya, varr);
                if (ffh2 != -1) {
                    ffh = ffh2;
                }
                if (ffh == -1) {
                    ffh = 0;
                }
                String[] cns =
                        ns.getResources().getStringArray(R.array.country_names);
                final CustomAlertDialog builder = new CustomAlertDialog(ns);
                builder.setTitle(ns.getResources().getString(R.string.ffh_title));
                // The chosen country name fills the single format argument of ffh_msg.
                builder.setMessage(String.format(ns.getResources().getString(R.string.ffh_msg), cns[ffh]));
                // The positive button hands the settings, the activity and the language to
                // CountryDialogClickListener; the cancel button has no listener.
                builder.setPositiveButton(R.string.ffh_set_pic,
                        new CountryDialogClickListener(settings, ns, varr));
                builder.setNegativeButton(ns.getString(R.string.cancel), null);
                builder.applyParams();
                builder.show();
            }
        }
        ((BdHomePageView) HomePageManager.getInstance().getHomePageView(
                owner.viewStub)).onPrepare();
        // Errors while linking the suggest views are printed and skipped, so the update check
        // below still starts.
        try {
            BdAddressBarView addressBarView =
                    (BdAddressBarView) AddressBarHolder.getInstance()
                            .getAddressBarView(owner.viewStub);
            addressBarView.setSuggestView(owner.getWindowView()
                    .getSuggestView());
            // The search box may be absent, so its URL bar is linked to the window's suggest view
            // only when it exists.
            if (owner.getSearchBoxView() != null) {
                owner.getSearchBoxView().getUrlbar().setSuggestView(
                        owner.getWindowView().getSuggestView());
            }
            owner.preconnectUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The silent launch check (type 1) brings the server config of update.php.
        new UpdateChecker(owner.viewStub, 1).execute();
    }

    /**
     * An exception at any step skips every later step, including any stage not yet published, but
     * the base result is still returned and passed on to finishStartup.
     */
    @Override
    protected final String runInBackground(String... params) {
        try {
            HomePageManager.getInstance().onInit(owner.viewStub);
            HomePageManager homePageManager = HomePageManager.getInstance();
            homePageManager.gridData.loadItems();
            // 菜单图标项：标题与图标
            MenuIconGroup iconGroup = homePageManager.menuIcons;
            iconGroup.firstEntry = new MenuIconEntry(iconGroup);
            iconGroup.firstEntry.setTitle(StringResourceUtil.getString(2131427749));
            iconGroup.firstEntry.setIcon(2130837514);
            iconGroup.secondEntry = new MenuIconEntry(iconGroup);
            iconGroup.secondEntry.setTitle(StringResourceUtil.getString(2131427474));
            iconGroup.secondEntry.setIcon(2130837512);
            iconGroup.thirdEntry = new MenuIconEntry(iconGroup);
            iconGroup.thirdEntry.setTitle(StringResourceUtil.getString(2131427491));
            iconGroup.thirdEntry.setIcon(2130837513);
            NaviHotsiteManager.getInstance().loadHotsite(owner.viewStub);

            // Stage 1 follows the home page, grid, menu and hotsite loads above; handleProgress
            // case 1 then builds folder views from NaviHotsiteManager's groups.
            publishProgress(new Integer[]{1});
            // Menu icon resources are deleted on an inner version change and, through the static
            // method, on an outside upgrade; both can run on the same start.
            if (AppVersionState.getInstance().isInnerVersionChanged()) {
                owner.deleteBigIconResForMenuIfnessary();
            }
            if (AppVersionState.getInstance().outsideUpgrade) {
                BrowserFrame.deleteBigIconResOldForMenuIfnessary();
            }
            publishProgress(new Integer[]{2});
            AppContextHolder appContextHolder = AppContextHolder.getInstance();
            // The status bar height comes from the top of the visible display frame, and a top of
            // 0 keeps the earlier value. For example, a frame whose top is 48 stores 48.
            if (appContextHolder.activity != null) {
                Rect frame = new Rect();
                appContextHolder.activity.getWindow()
                        .getDecorView()
                        .getWindowVisibleDisplayFrame(frame);
                if (frame.top != 0) {
                    appContextHolder.statusBarHeight = frame.top;
                }
            }
            MainPageStore.getInstance().refreshState();
            owner.loadResourceOnThread();

            // 检查导航数据更新
            NaviCache naviData = NaviHotsiteManager.getInstance().hotsiteStore;
            // The navigation check fills the locale key and the cached state into nav.php. For
            // example, key "k" with state 5 gives serverUrl + "nav.php?loca=k&ver=5". The writer
            // is set as the request's own listener, so it receives the response.
            NaviFileWriter checkTask = new NaviFileWriter(naviData, (byte) 0);
            String urlFormat = GlobalConfig.serverUrl + "nav.php?loca=%s&ver=%d";
            // Request setup errors are swallowed so that the remaining startup steps still run.
            try {
                checkTask.task = new HttpRequest4();
                checkTask.naviName = NaviCache.getNaviKey();
                String url = String.format(urlFormat, checkTask.naviName,
                        Integer.valueOf(checkTask.naviCache.state));
                checkTask.task.url = url;
                checkTask.task.listener = checkTask;
                checkTask.task.method = 1;
                // Tells the server it may reply compressed with gzip or deflate.
                checkTask.task.addHeader("accept-encoding", "gzip,deflate");
                new HttpDispatcher().execute(checkTask.task);
                String message = "check navi " + url;
            } catch (Exception e1) {
            }

            // Stage 3 is published before the font settings, the pending tasks and the web engine
            // setup below.
            publishProgress(new Integer[]{3});
            BrowserFrame.getFontSettings();
            // 执行延后到主线程的一些任务
            TaskQueue.runPendingTasks();
            // The engine gets its context before initialize is called on it.
            WebEngineState.getInstance().setContext(context);
            WebEngineState.getInstance().initialize(context);

            // On the first launch all engine cookies are removed; createInstance comes before
            // getInstance().sync() is used.
            if (AppVersionState.getInstance().firstLaunch) {
                BCookieSyncManager.createInstance(BrowserActivity.activeInstance);
                BCookieManager.getInstance().removeAllCookie();
                BCookieSyncManager.getInstance().sync();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.runInBackground(params);
    }

    /**
     * Does the UI work for each stage number that runInBackground publishes. An exception in any
     * stage is printed, and GcmUtil.checkGcmState runs after every stage, even one that failed.
     */
    @Override
    protected final void handleProgress(Integer... values) {
        try {
            switch (values[0]) {
                case 1:
                    HomePageManager homePageManager = HomePageManager.getInstance();
                    // The home page view is fetched once and cached in the manager for later
                    // stages.
                    if (homePageManager.homePageView == null) {
                        homePageManager.homePageView = (BdHomePageView) homePageManager
                                .getHomePageView(owner.viewStub);
                    }
                    // In state 0 the view replays a scroll-state change for its current page;
                    // other states do nothing here.
                    switch (homePageManager.homePageView.getState()) {
                        case 0:
                            homePageManager.homePageView.onScrollStateChanged(homePageManager.homePageView.getCurrentPage());
                            break;
                        default:
                            break;
                    }

                    // 构建导航文件夹页面
                    NaviHotsiteManager naviManager = NaviHotsiteManager.getInstance();
                    BdNaviView naviView = (BdNaviView) naviManager.naviView;
                    // The previous folder control is kept so that it can be taken off the kept
                    // navigation home view before the new control is added.
                    BdNaviFolderCtrl oldFolderCtrl = naviManager.folderCtrl;
                    naviManager.folderCtrl = new BdNaviFolderCtrl(owner.viewStub);
                    SharedPreferences prefs =
                            PreferenceManager.getDefaultSharedPreferences(naviManager.context);
                    // NaviFolderState holds one character per folder. An 'x' gives state 2, and
                    // any other or missing character gives state 1. For example, "x x" with three
                    // folders gives 2, 1, 2, and the default " " gives state 1 for every folder.
                    // NaviTab defaults to 3.
                    char[] folderStates = prefs.getString("NaviFolderState", " ").toCharArray();
                    int naviTab = prefs.getInt("NaviTab", 3);
                    int folderCount = naviManager.groups.size();
                    for (int i = 0; i < folderCount; i++) {
                        int folderState = i < folderStates.length && folderStates[i] == 'x' ? 2 : 1;
                        NaviGroup folder = (NaviGroup) naviManager.groups.get(i);
                        // A folder's grid page is reused on later starts by clearing its views; it
                        // is created only the first time.
                        if (folder.gridPage != null) {
                            folder.gridPage.removeAllViews();
                        } else {
                            folder.gridPage = new BdNaviFolderGridPage(naviManager.context);
                        }
                        int itemCount = folder.items.size();
                        for (int j = 0; j < itemCount; j++) {
                            View view = ((NaviItemBase) folder.items.get(j))
                                    .createView(NaviHotsiteManager.getInstance().context);
                            // Items whose createView returns null are left out. Each other view is
                            // cast to BdNaviFolderGridItem and gets the grid page as its click and
                            // long-click listener.
                            if (view != null) {
                                ((BdNaviFolderGridItem) view).setOnClickListener(folder.gridPage);
                                ((BdNaviFolderGridItem) view).setOnLongClickListener(folder.gridPage);
                                folder.gridPage.addView(view);
                            }
                        }
                        folder.refresh();
                        // Folders are added in group order, each with its state and the control's
                        // group vertical padding.
                        naviManager.folderCtrl.addGroup(folder.groupName, folder.gridPage,
                                folderState, BdFolderCtrl.getGroupVerticalPadding(naviManager.folderCtrl));
                    }
                    // The first build inflates the navigation home view, sets its listener, resets
                    // it, adds the folder control and selects the saved tab.
                    if (naviManager.naviHomeView == null) {
                        naviManager.naviHomeView = (BdNBHView) BrowserActivity.activeInstance
                                .getLayoutInflater().inflate(2130903065, null);
                        naviManager.naviHomeView.setListener();
                        naviManager.naviHomeView.onReset();
                        naviManager.naviHomeView.addFolderCtrl(naviManager.folderCtrl);
                        naviManager.naviHomeView.selectTab(naviTab);
                        naviManager.naviHomeView.requestLayout();
                    } else {
                        // A later start replaces the folder control that the kept NBH view shows.
                        if (oldFolderCtrl != null && oldFolderCtrl.getParent() != null) {
                            ((android.view.ViewGroup) oldFolderCtrl.getParent()).removeView(oldFolderCtrl);
                        }
                        naviManager.naviHomeView.addFolderCtrl(naviManager.folderCtrl);
                        naviManager.naviHomeView.requestLayout();
                    }
                    // The navigation view is attached and naviViewReady is set only after every
                    // folder has been built.
                    naviView.attachToManager();
                    GlobalConfig.naviViewReady = true;
                    break;

                case 2:
                    // Runs only when a float-view controller exists. It adds tip priorities 2, 4,
                    // 32 and 64 and writes the launch count.
                    if (owner.floatViewController != null) {
                        boolean needUpdate = false;
                        FloatViewController flagOj = owner.floatViewController;
                        AppConfig misc = AppConfig.getInstance();
                        // The config edit opened here stays open until launch_count is written and
                        // close is called below.
                        misc.beginEdit();
                        // An inner version change resets launch_count and refuse_rate_count to 0
                        // and sets first_launch_date to today, so the day counts below start from
                        // this launch.
                        if (AppVersionState.getInstance().isInnerVersionChanged()) {
                            misc.putInt("launch_count", 0);
                            misc.putInt("first_launch_date",
                                    Calendar.getInstance().get(
                                            Calendar.DAY_OF_YEAR));
                            misc.putInt("refuse_rate_count", 0);
                        }
                        // The count includes this launch; for example, a stored 4 gives 5, and the
                        // value is written back further down.
                        int launchCount = misc.getInt("launch_count", 0) + 1;
                        // A non-empty LattestVisitedUrl adds priority 2.
                        if (!misc.getString("LattestVisitedUrl", "").equals("")) {
                            flagOj
                                    .addPriority((short) 2);
                        }
                        // Priority 4 needs checkZeusUpdate to be on, the Zeus engine inactive,
                        // feed enabled, an engine tag other than "j2", a shownCount other than 1,
                        // and UrlUtil support.
                        if (GlobalConfig.checkZeusUpdate) {
                            WebEngineState.getInstance();
                            if (!WebEngineState.isZeusEngineActive()) {
                                if (AppSettings.getInstance().feedEnabled) {
                                    if (!WebEngineState.getInstance().getEngineTag().equals("j2")) {
                                        if (flagOj.shownCount != 1) {
                                            if (UrlUtil.isSupported()) {
                                                int today =
                                                        Calendar.getInstance().get(
                                                                Calendar.DAY_OF_YEAR);
                                                int fld =
                                                        misc
                                                                .getInt("first_launch_date",
                                                                        0);
                                                int lastShowZeusTipDate =
                                                        misc
                                                                .getInt(
                                                                        "zeus_tip_date",
                                                                        0);
                                                // The day-of-year count wraps by adding 365. For
                                                // example, a first launch on day 360 with today on
                                                // day 5 gives 370 - 360 = 10.
                                                if (today < fld) {
                                                    today += 365;
                                                }
                                                int diff = today - fld;
                                                // The tip is due on days 0, 3, 7 and 10 after the
                                                // first launch unless zeus_tip_date already equals
                                                // today. An inner version change forces it, while
                                                // skipZeusUpdate or a download task for 0 cancels
                                                // it.
                                                if (lastShowZeusTipDate != today) {
                                                    if (diff == 0 || diff == 3
                                                            || diff == 7
                                                            || diff == 10) {
                                                        needUpdate = true;
                                                    }
                                                }
                                                if (AppVersionState
                                                        .getInstance()
                                                        .isInnerVersionChanged()) {
                                                    needUpdate = true;
                                                }
                                                if (GlobalConfig.skipZeusUpdate) {
                                                    needUpdate = false;
                                                }
                                                NetworkHelper2
                                                        .getInstance(flagOj.context);
                                                if (DownloadTaskStore.getInstance().hasTask(0)) {
                                                    needUpdate = false;
                                                }
                                                if (needUpdate) {
                                                    flagOj
                                                            .addPriority((short) 4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // Priority 32 needs no rate mark, fewer than 90 days since the first
                        // launch, the 5th, 10th or 15th launch, and a FlagHolder flag other than
                        // 2.
                        boolean isRateMark = misc.getBoolean("rate_mark", false);
                        int refuseCount =
                                misc.getInt("refuse_rate_count", 0);
                        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                        int fld = misc.getInt("first_launch_date", 0);
                        if (today < fld)
                            today += 365;
                        int diff = today - fld;
                        if (!isRateMark) {
                            if (diff < 90
                                    && (launchCount == 5 || launchCount == 10 || launchCount == 15)
                                    && refuseCount < 4 // 拦过4次 不再显示
                                    && FlagHolder.getFlag() != 2) {
                                flagOj.addPriority((short) 32);
                            }
                        }

                        boolean isDefaultBrowser =
                                DefaultBrowserHelper.isDefaultBrowser(AppContextHolder.getInstance().activity);

                        // The day difference is worked out again, in the same way, for the
                        // default-browser prompt.
                        today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                        fld = misc.getInt("first_launch_date", 0);
                        if (today < fld) {
                            today += 365;
                        }
                        diff = today - fld;
                        int showDefaultBrowserCount = misc.getInt("showDefaultBrowserDialogCount", 0);
                        // The prompt is due when the day difference equals showDays at the stored
                        // shown count: day 0 for count 0, day 5 for count 1, day 14 for count 2,
                        // and never once the count reaches 3. It also needs a launch count above 1
                        // and the browser not being the default. For example, count 1 with diff 5
                        // adds priority 64.
                        int[] showDays = {0, 5, 14};
                        if (!isDefaultBrowser && launchCount > 1
                                && showDefaultBrowserCount < showDays.length
                                && diff == showDays[showDefaultBrowserCount]) {
                            System.out.println("lauchcount:" + launchCount);
                            flagOj
                                    .addPriority((short) 64);
                        }
                        // The new launch count is written and the edit closed before the float
                        // view can be shown.
                        misc.putInt("launch_count", launchCount);
                        misc.close();
                        Logger.error("----launch count=" + launchCount);

                        // The controller gets the shared context holder before show is called.
                        owner.floatViewController.contextHolder = AppContextHolder.getInstance();

                        BdHomePageView homePageBoard = (BdHomePageView) HomePageManager
                                .getInstance().getHomePageView(owner.viewStub);
                        // The first launch shows the user protocol before any tip.
                        if (AppVersionState.getInstance().firstLaunch) {
                            homePageBoard.showUserProtocol();
                        }
                        // The float view is shown only when the user protocol is not up (its
                        // button shows them once accepted) and some priority was added.
                        if (!homePageBoard.isUserProtocolShown()) {
                            if (owner.floatViewController.hasPriority()) {
                                owner.floatViewController.show(true, null);
                            }
                        }
                    }
                    // refreshFrame runs for stage 2 even when no controller exists.
                    owner.refreshFrame();
                    break;

                // Stage 3 calls cleanupZeus only while the user protocol is not shown.
                case 3:
                    BdHomePageView homePageView = (BdHomePageView) HomePageManager
                            .getInstance().getHomePageView(owner.viewStub);
                    if (!homePageView.isUserProtocolShown()) {
                        owner.cleanupZeus();
                    }
                    break;
                default:
                    break;
            }
            // The base handler receives every stage, after the stage's own work.
            super.handleProgress(values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GcmUtil.checkGcmState();
    }

    /**
     * The untyped task callbacks cast their arguments and hand them to runInBackground,
     * handleProgress and finishStartup.
     */
    @Override
    protected final Object doInBackground(Object[] objects) {
        return runInBackground((String[]) objects);
    }

    @Override
    protected final void onPostExecute(Object result) {
        finishStartup((String) result);
    }

    /**
     * Builds the window before the background work. It loads the content window, stores the
     * isShowWindowbar preference (default true) in autoUpdateEnabled, refreshes the tab list and
     * places the home page view. Errors are printed so that the acceleration check below still
     * runs.
     */
    @Override
    protected final void onPreExecute() {
        try {
            owner.loadContentWindow();
            final AppSettings misc = AppSettings.getInstance();
            misc.initDefaultPrefs();
            misc.autoUpdateEnabled = misc.readBoolean("isShowWindowbar",
                    true);
            misc.saveAndRelease();
            // The window tab is linked to the search box only when the preference is on, a window
            // tab exists and the search box has a parent.
            if (AppSettings.getInstance().autoUpdateEnabled) {
                final BdWindowTab nav = TabMenuManager.getInstance().getWindowTab();
                if (nav != null
                        && owner.windowView.getMainView().getSearchBox()
                        .getParent() != null) {
                    owner.windowView.getMainView().getSearchBox()
                            .setWindowTab(nav);
                }
            }
            owner.refreshTabList();

            Logger.error("--------loadContentWindow() completed");

            // The home page view from HomePageManager is stored on the owner and given to the
            // current tab when there is one.
            owner.homePageView = (BdHomePageView) HomePageManager.getInstance()
                    .getHomePageView(owner.viewStub);
            if (owner.currentTab != null) {
                owner.currentTab.setHomePageView(owner.homePageView);
            }

            // The view is detached first because Android refuses to add a view that already has a
            // parent.
            if (owner.animator != null) {
                // The home page view is kept for the process; a window made again takes it from the old one.
                if (owner.homePageView.getParent() != null) ((android.view.ViewGroup) owner.homePageView.getParent()).removeView(owner.homePageView);
                owner.animator.addView(owner.homePageView);
            }

            BrowserFrame.reportFirstLaunch();

            ConfigManager.getInstance().init(owner.viewStub);

            // Platform notifications are enabled only when the Zeus engine is active.
            if (WebEngineState.getInstance().isZeusEngineActive()) {
                BdWebView.enablePlatformNotifications();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On API 14 and above, isHardwareAccelerated is called on the window view by reflection.
        // Only a true result sets the global flag, so this code never clears it, and any failure
        // is printed.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                BdWindowView windowView = BrowserActivity.getBrowserController()
                        .getWindowView();
                boolean gpu = false;
                String methodName = "isHardwareAccelerated";
                Method method = windowView.getClass().getMethod(methodName);
                Object result = method.invoke(windowView);
                if (result != null && (result instanceof Boolean)) {
                    gpu = ((Boolean) result).booleanValue();
                }
                if (gpu) {
                    GlobalConfig.hardwareAccelerated = true;
                }
                Logger.warn("hw acc=" + GlobalConfig.hardwareAccelerated);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        handleProgress((Integer[]) values);
    }

    final BrowserFrame owner;
}
