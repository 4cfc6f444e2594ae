/*
 * Starts the browser and routes what reaches it. onCreate publishes this activity in static
 * fields, builds the message handler, the frame and a heap monitor, registers the frame's
 * receiver, and starts the float-window and message services. It then starts the frame and lays
 * the splash view over the window. The starting intent waits in pendingIntent until
 * onStartupFinished removes the splash and runs it; once finishStartup has run, new intents go
 * straight to handleIntent. Keys, activity results and the exit dialog lead to the frame and its
 * helpers. The frame, activeInstance and the resume lock are static and outlive any one instance.
 */
package com.baidu.browser.inter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.browser.favorite.DragListView;
import com.baidu.browser.floatwindow.FloatWindowService;
import com.baidu.browser.framework.BdFrameReceiver;
import com.baidu.browser.message.BdMessageService;
import com.baidu.browser.qrcode.BdCaptureActivity;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.browserhd.inter.R;
import com.baidu.webkit.sdk.BValueCallback;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActivityStack;
import unnamed.AppCacheManager;
import unnamed.AppContextHolder;
import unnamed.AppLifecycle;
import unnamed.BrowserCloseClickListener;
import unnamed.BrowserConfig;
import unnamed.BrowserDialogClickListener;
import unnamed.BrowserFrame;
import unnamed.BrowserMessageHandler;
import unnamed.ClearKeepScreenOnTask;
import unnamed.DefaultBrowserHelper;
import unnamed.FeatureManager;
import unnamed.WebEngineState;
import unnamed.FileChooserHandler;
import unnamed.GlobalConfig;
import unnamed.KeyHandler;
import unnamed.LocaleUtils;
import unnamed.MultiChoiceListener;
import unnamed.SearchBarStatsTask;
import unnamed.SplashCacheLoader;
import unnamed.SplashCallback;
import unnamed.TabPage;
import unnamed.ViewContract;
import unnamed.VoiceSearchManager;
import unnamed.WeatherListCallback;

/**
 * The main window's activity: it holds the frame (BrowserFrame), the message handler, the frame's
 * broadcast receiver, and turns the intents that start it (launcher, links, shortcuts, widget,
 * float window, push, download notification) into what the frame shows.
 */
public class BrowserActivity extends Activity {

    /** The running browser activity; set before any view is built. */
    public static BrowserActivity activeInstance;
    public static Context rootContext;
    /**
     * Fills the parent both ways; addContentView uses it for the splash view.
     */
    public static final ViewGroup.LayoutParams fillLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Static, so one frame serves the process; each onCreate replaces it.
     */
    private static BrowserFrame browserController;
    /**
     * The last text given to runQtSafelyOnce, kept across instances.
     */
    private static String lastOnceMessage;
    /**
     * Cleared by onResume and set by the first tryAcquireResumeLock after it.
     */
    private static boolean resumeLocked;
    private static boolean scrollTipShown;

    private BrowserMessageHandler handler;
    /**
     * Bound to the main looper, so toasts and timed tasks posted through it run on the UI thread,
     * whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BdFrameReceiver frameReceiver;
    private MemoryMonitor memoryMonitor;
    /**
     * Held until startup ends; onNewIntent overwrites it, so of two intents arriving during
     * startup only the second runs.
     */
    private Intent pendingIntent;
    /**
     * Set by finishStartup; until then new intents wait, and onKeyDown and onKeyUp leave keys to
     * the Activity defaults.
     */
    private boolean startupFinished;
    /**
     * Set by markPendingInstall and cleared by installApkForActivity; onResume installs only while
     * it and GlobalConfig.pendingUrl are both set.
     */
    private boolean pendingInstall;
    private AppCacheManager cacheManager;
    private SplashCacheLoader splashLoader;
    private FileChooserHandler fileChooser;
    private View videoLoadingView;

    public static BrowserFrame getBrowserController() {
        return browserController;
    }

    public static void setBrowserController(BrowserFrame frame) {
        browserController = frame;
    }

    /** Shows a short message from any thread. */
    public static void runQtSafely(final String message) {
        // Read into a local so a change of activeInstance before the post runs does not matter;
        // with no activity the message is dropped.
        final BrowserActivity activity = activeInstance;
        if (activity == null || message == null) {
            return;
        }
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Like runQtSafely, but the same message is not shown twice in a row. */
    public static void runQtSafelyOnce(String message) {
        // Example: "A", "A" shows one toast, while "A", "B", "A" shows three. A null message is
        // stored too, which resets the check, and runQtSafely then drops it.
        if (message != null && message.equals(lastOnceMessage)) {
            return;
        }
        lastOnceMessage = message;
        runQtSafely(message);
    }

    public static Handler getUiHandler(BrowserActivity activity) {
        return activity.handler;
    }

    public static void finishStartup(BrowserActivity activity) {
        activity.startupFinished = true;
        GlobalConfig.homeViewAdded = false;
        // The flag is set before the delayed message is queued, so the handler finds startup
        // finished when message 263 arrives.
        activity.handler.sendEmptyMessageDelayed(263, 1000L);
    }

    public static boolean isRefreshNeeded(BrowserActivity activity) {
        return activity.startupFinished;
    }

    public static void installApkForActivity(BrowserActivity activity) {
        activity.pendingInstall = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // GlobalConfig.pendingUrl must hold a file path here, since new File(null) throws;
        // onResume checks this before calling.
        intent.setDataAndType(Uri.fromFile(new File(GlobalConfig.pendingUrl)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Cleared after the installer starts, so a later resume does not start it again.
        GlobalConfig.pendingUrl = null;
    }

    public static void markPendingInstall(BrowserActivity activity) {
        activity.pendingInstall = true;
    }

    public static MemoryMonitor getMemoryMonitor(BrowserActivity activity) {
        return activity.memoryMonitor;
    }

    /** True once per resume: the first caller after the activity resumes gets the lock. */
    public static boolean tryAcquireResumeLock() {
        // Example: after a resume the first caller gets true and every later caller false, until
        // the next onResume clears the flag.
        if (resumeLocked) {
            return false;
        }
        resumeLocked = true;
        return true;
    }

    /** The fast-scroll tip is offered once per run. */
    public static boolean canShowScrollTip() {
        // The flag is static, so only the first call in the process returns true.
        if (scrollTipShown) {
            return false;
        }
        scrollTipShown = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the helpers set up below can already reach this activity through the
        // static fields.
        activeInstance = this;
        rootContext = this;
        ActivityStack.registerActivity(this);
        AppContextHolder.getInstance().init(this);
        LocaleUtils.applyLanguage();
        // Must come before any content is added, here the splash view at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FeatureManager.init(this);
        // The downloads of earlier runs are back in the daemon's queue, for the manager to list.
        FeatureManager.getInstance();

        // Made before the frame, so getHandler and getUiHandler already return it while the frame
        // is built.
        handler = new BrowserMessageHandler(this);
        setBrowserController(new BrowserFrame(this));
        memoryMonitor = new MemoryMonitor();
        // The first heap check runs 30 seconds later.
        memoryMonitor.start();

        frameReceiver = new BdFrameReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Unregistered in onDestroy with the same receiver object.
        registerReceiver(frameReceiver, filter);
        // The floating ball's watcher and the server message check run beside the browser.
        startService(new Intent(this, FloatWindowService.class));
        startService(new Intent(this, BdMessageService.class));

        // Held back until onStartupFinished, so a link that started the browser opens only after
        // the frame's startup is over.
        pendingIntent = getIntent();
        browserController.start();
        // The dated splash image of the splash cache covers the window until startup has ended.
        splashLoader = new SplashCacheLoader();
        // The callback is empty: the splash leaves when onStartupFinished removes it, not when the
        // loader completes.
        splashLoader.start(this, getFilesDir().getAbsolutePath() + "/splash", false, new SplashCallback() {
            @Override
            public void onComplete() {
            }
        });
        // Added over whatever content the frame has set, so it covers the window until it is
        // removed.
        addContentView(splashLoader.getView(), fillLayoutParams);
    }

    /** The frame's startup is over (message 514): the intent that started the activity runs now. */
    public final void onStartupFinished() {
        View splash = splashLoader.getView();
        // Only a splash that is still attached is removed and stopped, so a second call skips this
        // step.
        if (splash.getParent() != null) {
            ((ViewGroup) splash.getParent()).removeView(splash);
            splashLoader.stopSplash();
        }
        Intent intent = pendingIntent;
        // Cleared before handling, so a second call does not run the same intent twice.
        pendingIntent = null;
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        if (startupFinished) {
            handleIntent(intent);
        } else {
            pendingIntent = intent;
        }
    }

    /** Opens what an outside caller asked for; a plain launcher intent opens nothing extra. */
    final void handleIntent(Intent intent) {
        String action = intent.getAction();
        // A launcher start carries ACTION_MAIN, which no branch below matches, so nothing extra
        // opens.
        if (action == null) {
            return;
        }
        // Read once for the branches that fall back on it: browse and push notifications.
        String url = intent.getStringExtra("url");
        if (Intent.ACTION_VIEW.equals(action)) {
            // The helper sees every view intent first; when it returns true no tab is opened.
            if (DefaultBrowserHelper.handleDefaultBrowserResult(intent, this)) {
                return;
            }
            if (intent.getDataString() != null) {
                browserController.openNewTab(intent.getDataString());
            }
        } else if ("com.baidu.browser.inter.INVOKE".equals(action)) {
            String openUrl = intent.getStringExtra("open_url");
            if (!TextUtils.isEmpty(openUrl)) {
                browserController.openNewTab(openUrl);
            }
        } else if ("widget.searchbar.searchbar".equals(action)
                || "action.floatwindow.searchbar".equals(action)) {
            // Posted to the main handler with the action and the "param" extra; this branch opens
            // no page itself.
            mainHandler.post(new SearchBarStatsTask(this, action, intent.getStringExtra("param")));
        } else if ("widget.searchbar.browse".equals(action) || "action.floatwindow.browse".equals(action)) {
            // The intent's data wins over the "url" extra; with data null and "url" set, the
            // extra's value opens.
            String target = intent.getDataString() != null ? intent.getDataString() : url;
            if (!TextUtils.isEmpty(target)) {
                browserController.openNewTab(target);
            }
        } else if ("widget.searchbar.qrcode".equals(action) || "action.floatwindow.qrcode".equals(action)) {
            startActivity(new Intent(this, BdCaptureActivity.class));
        } else if ("widget.searchbar.voice".equals(action) || "action.floatwindow.voice".equals(action)) {
            Intent voice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            voice.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Request code 100 brings the result back to onActivityResult.
            startActivityForResult(voice, 100);
        } else if ("action.floatwindow.category".equals(action)) {
            browserController.homePageView.scrollGalleryToLast();
        } else if ("action.floatwindow.setting".equals(action)) {
            startActivity(new Intent(this, BrowserPreferenceActivity.class));
        } else if (action.startsWith("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_")) {
            if (!TextUtils.isEmpty(url)) {
                browserController.openNewTab(url);
            }
        } else if ("ViewDownload".equals(action)) {
            browserController.showDownloadView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (fileChooser != null && fileChooser.callback != null) {
                // Example: OK with data gives the data's URI; OK without data but with a camera
                // path gives that file's URI; anything else gives null.
                Uri result = resultCode == RESULT_OK && data != null ? data.getData() : null;
                if (result == null && resultCode == RESULT_OK && fileChooser.cameraImagePath != null) {
                    result = Uri.fromFile(new File(fileChooser.cameraImagePath));
                }
                // Null is delivered too, so the page's file input is answered even when the user
                // cancels; clearing the callback keeps it to one answer per request.
                fileChooser.callback.onReceiveValue(result);
                fileChooser.callback = null;
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // With a listener set, it gets the whole list, which may be null; otherwise the
                // first result is searched, so ["a", "b"] searches "a".
                WeatherListCallback listener = VoiceSearchManager.getInstance().listener;
                if (listener != null) {
                    listener.onResult(results);
                } else if (results != null && !results.isEmpty()) {
                    browserController.search(results.get(0));
                }
            }
        } else if ((requestCode == 7 || requestCode == 8) && resultCode == RESULT_OK && data != null) {
            // The bookmark list's folder (7) and bookmark (8) prompts: a new one, or a folder renamed.
            DragListView list = browserController.getBookmarkPanel().getBookmarkList();
            // Request 8 adds a link from "keyword" and "urlinfo"; for 7, an absent "_id" reads as
            // 0 and makes a new folder, while any other id renames that item.
            String title = data.getStringExtra("keyword");
            int id = data.getIntExtra("_id", 0);
            if (requestCode == 8) {
                list.addLinkToCurrent(title, data.getStringExtra("urlinfo"));
            } else if (id != 0) {
                list.renameItem(id, title);
            } else {
                list.addFolder(title);
            }
        } else if (requestCode == 4097) {
            // These two codes go on to DefaultBrowserHelper without any look at the result code.
            DefaultBrowserHelper.onDefaultBrowserSettingsReturn(this);
        } else if (requestCode == 4098) {
            DefaultBrowserHelper.checkDefaultBrowserOnResume(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reopens the lock and makes this instance the active one again.
        resumeLocked = false;
        activeInstance = this;
        if (pendingInstall && GlobalConfig.pendingUrl != null) {
            installApkForActivity(this);
        }
    }

    /**
     * A key goes first to the handlers of what is open on the window, the top-most first; Back
     * that none of them takes goes back in the page, or at the first page asks to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before startup ends, keys go straight to the Activity defaults; after that, the window's
        // views get the first chance.
        if (startupFinished && handleKey(browserController.getWindowView(), keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && startupFinished) {
            // A Back that no view took walks the page's history first; only at its start is the
            // exit prompt shown.
            if (browserController.canGoBack()) {
                browserController.goBack();
            } else {
                exitWithPrompt(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The frame's views take keys as KeyHandlers (which pass them on to their children) and the
     * download pages as ViewContracts; the plain layers between them are walked, the last child first.
     */
    private static boolean handleKey(View view, int keyCode, KeyEvent event) {
        // A KeyHandler or ViewContract answers for its whole subtree, so its children are not
        // walked here. Children go last to first, the one drawn on top first, and the walk stops
        // at the first that takes the key.
        if (view instanceof KeyHandler) {
            return ((KeyHandler) view).dispatchKey(keyCode, event);
        }
        if (view instanceof ViewContract) {
            return ((ViewContract) view).handleKey(keyCode, event);
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (handleKey(((ViewGroup) view).getChildAt(i), keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The MENU key opens the main menu (the open menu's MenuKeyListener closes it). */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acted on at key up; before startup ends, MENU goes to the Activity default.
        if (keyCode == KeyEvent.KEYCODE_MENU && startupFinished) {
            browserController.handleMenuClick(false, false, true, true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (frameReceiver != null) {
            // Pairs with registerReceiver in onCreate; the field is cleared so the receiver is not
            // unregistered twice.
            unregisterReceiver(frameReceiver);
            frameReceiver = null;
        }
        if (memoryMonitor != null) {
            // Stops the heap checks, which would otherwise keep posting themselves on the main
            // looper.
            memoryMonitor.stop();
        }
        ActivityStack.unregisterActivity(this);
        WebEngineState.getInstance().deleteObserver(browserController);
        super.onDestroy();
    }

    /** Makes the tab's page the window's content again (after a sub window closes or a back step). */
    public static void attachToController(TabPage tab) {
        // The null checks let this run before the frame exists or with no tab.
        if (browserController != null && tab != null) {
            browserController.showContentView(tab.getExploreView());
        }
    }

    public final void rebindCurrentTab() {
        // With no current tab, nothing changes.
        attachToController(browserController.getCurrentTab());
    }

    /** A page opened a window of its own inside the tab: the frame shows it. */
    public final void onSubWindowOpened(TabPage tab) {
        browserController.refreshWindow();
    }

    /** The budget for pages' application caches. */
    public final AppCacheManager getCacheManager() {
        // Made on first use and kept.
        if (cacheManager == null) {
            cacheManager = new AppCacheManager(this);
        }
        return cacheManager;
    }

    /** The current tab's page, for the night mode switch to dismiss. */
    public final KeyHandler getCurrentPageView() {
        TabPage tab = browserController.getCurrentTab();
        // Null when there is no tab or its active view is not a KeyHandler.
        View view = tab != null ? tab.getActiveView() : null;
        return view instanceof KeyHandler ? (KeyHandler) view : null;
    }

    /** A picture of the start page, for pages that ask how the main page looks. */
    public final Bitmap getDefaultBitmap() {
        View home = browserController.homePageView;
        // Before layout the start page has no size, and null is returned rather than an empty
        // bitmap.
        if (home == null || home.getWidth() == 0 || home.getHeight() == 0) {
            return null;
        }
        // RGB_565 takes two bytes a pixel with no alpha, so 800 × 1280 needs about 2 MB. Each call
        // makes a new bitmap for the caller.
        Bitmap bitmap = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.RGB_565);
        home.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** What a page shows while one of its videos loads: a spinner, made once. */
    public final View getInflatedView() {
        if (videoLoadingView == null) {
            // The same spinner is returned every time, so it can sit in only one parent at once.
            videoLoadingView = new ProgressBar(this);
        }
        return videoLoadingView;
    }

    public final void openFileChooser(BValueCallback callback) {
        // Empty accept type and capture, so the chooser is given an empty type.
        openFileChooserWithCapture(callback, "", "");
    }

    public final void openFileChooserWithAccept(BValueCallback callback, String acceptType) {
        openFileChooserWithCapture(callback, acceptType, "");
    }

    /** A page's file input: FileChooserHandler asks the user, and onActivityResult (11) answers the page. */
    public final void openFileChooserWithCapture(BValueCallback callback, String acceptType, String capture) {
        if (fileChooser == null) {
            fileChooser = new FileChooserHandler(this);
        }
        String type = acceptType == null ? "" : acceptType;
        if (capture != null && capture.length() > 0) {
            type = type + ";capture=" + capture;
        }
        fileChooser.onShowFileChooser(callback, type);
    }

    public final Handler getHandler() {
        return handler;
    }

    /**
     * The server announced a splash image ("url|size|from|to|order"): it is fetched into the
     * splash cache (files/splash) unless that cache already holds it.
     */
    public final void pushSplash(String urlInfo) {
        // A loader of its own, apart from the startup splashLoader, but on the same cache folder.
        SplashCacheLoader loader = new SplashCacheLoader();
        loader.setCacheDir(getFilesDir().getAbsolutePath() + "/splash");
        loader.parseUrl(urlInfo);
        loader.prepareCache();
    }

    public final Handler getMainHandler() {
        return mainHandler;
    }

    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; it replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Keeps the screen on for the given time, then lets it go (ClearKeepScreenOnTask). */
    public final void keepScreenAwake(int millis) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BrowserConfig.getInstance().setKeepScreenOn(true);
        mainHandler.removeCallbacksAndMessages(ClearKeepScreenOnTask.class);
        // Example: keepScreenAwake(60000) queues ClearKeepScreenOnTask to run one minute later on
        // the main thread.
        mainHandler.postDelayed(new ClearKeepScreenOnTask(this), millis);
    }

    /** Stores the exit dialog's "do not ask again" choice. */
    public final void saveRemindWhenExit() {
        // Writes the current GlobalConfig.multiChoiceValue, which exitWithPrompt sets to false
        // before showing the dialog; commit writes synchronously on the calling thread.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("exit_no_remind", GlobalConfig.multiChoiceValue).commit();
    }

    /** Leaves the browser, first asking when prompt is set and the user did not turn the question off. */
    public final void exitWithPrompt(boolean prompt) {
        boolean noRemind = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("exit_no_remind", false);
        // With no prompt wanted, or when the user chose not to be asked, the close listener runs
        // with no dialog and index 0, and the browser exits at once.
        if (!prompt || noRemind) {
            new BrowserDialogClickListener(this).onClick(null, 0);
            AppLifecycle.getInstance().exitBrowser();
            return;
        }
        // Reset so the stored value matches the unchecked box the dialog starts with.
        GlobalConfig.multiChoiceValue = false;
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_dialog_title)
                .setMultiChoiceItems(new CharSequence[] {getString(R.string.exit_dialog_no_remind)},
                        new boolean[] {false}, new MultiChoiceListener(this))
                .setPositiveButton(R.string.dialog_ok, new ExitClickListener(this))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /** Saves the open tabs and closes the window. */
    public final void saveStateAndFinish() {
        if (browserController != null) {
            // The tabs are saved before finish; this step is skipped when no frame exists yet.
            browserController.saveState();
        }
        finish();
    }

    public final void finishAndKill() {
        finish();
        // The process ends right after finish, so callbacks that finish would bring later may not
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The exit dialog's OK: BrowserCloseClickListener's work, then leaving. */
    static final class ExitClickListener implements android.content.DialogInterface.OnClickListener {
        private final BrowserCloseClickListener close;

        ExitClickListener(BrowserActivity activity) {
            close = new BrowserCloseClickListener(activity);
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The close listener's work runs first, and only then does the browser exit.
            close.onClick(dialog, which);
            AppLifecycle.getInstance().exitBrowser();
        }
    }

    /** Watches the heap while the browser runs and marks low memory in GlobalConfig. */
    public static final class MemoryMonitor implements Runnable {
        /**
         * Posts to the main looper, so the checks run on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        final void start() {
            running = true;
            // The first check runs 30 seconds after start, then one every 30 seconds.
            handler.postDelayed(this, 30000L);
        }

        public final void stop() {
            running = false;
            // Clearing the flag also stops a run already taken off the queue from posting itself
            // again.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            Runtime runtime = Runtime.getRuntime();
            long used = runtime.totalMemory() - runtime.freeMemory();
            // Memory counts as low when the used heap passes nine tenths of the maximum. With a
            // 200 MB limit, 185 MB used sets it, and 150 MB clears it again at the next check.
            GlobalConfig.lowMemory = used > runtime.maxMemory() * 9 / 10;
            handler.postDelayed(this, 30000L);
        }
    }
}
