/*
 * Shows a video detail page in a web view. onCreate reads the transcoded URL, original URL, title,
 * icon URL, source type and card from the launching Intent. It then builds a hidden floating copy
 * button, creates and configures a BdVideoDetailWebView and loads the URL. The web clients, the
 * DetailHandler and the dialog listeners are all given this activity, and its public methods and
 * static accessors let them drive loading indicators, page-load bookkeeping, new windows,
 * fullscreen custom views and the copy button. Playback requests pass through onPlayVideo, which
 * may ask for confirmation on a non-WiFi network before it hands the URL to playRunnable through
 * pendingPlayUrl.
 */
package com.baidu.browser.video.content;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.bbm.util.BdActivity;
import com.baidu.browser.framework.ui.BdToolbarButton;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import unnamed.NetworkHelper2;
import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;

import unnamed.NightModeManager;
import unnamed.VideoDataManager;
import unnamed.DetailUrlTask;
import unnamed.DetailHandler;
import unnamed.DetailAnimationListener;
import unnamed.ShowPanelTask;
import unnamed.ConfirmPlayListener;
import unnamed.CancelClickListener;
import unnamed.MobileNetworkTipsListener;
import unnamed.BlockingFrameLayout;
import unnamed.DetailWebChromeClient;
import unnamed.DetailWebViewClient;
import unnamed.HardwareSupport;
import unnamed.Logger;
import unnamed.BrowserConfig;
import unnamed.BrowserSettings;
import unnamed.WebConfig;
import unnamed.LifecycleHelper;
import unnamed.CustomAlertDialog;
import unnamed.LocaleUtils;
import unnamed.VideoKey;
import unnamed.AppConfig;

/**
 * Registered as the web view's download listener in both onCreate and createWebWindow. Of its
 * download callbacks, only onPlayVideo has a body.
 */
public class BdVideoDetailActivity extends BdActivity implements View.OnClickListener,
        View.OnTouchListener, BDownloadListener {

    /**
     * Read from outside only through getRefreshValue; STOP_VALUE is likewise read only through
     * getStopValue.
     */
    private static final String REFRESH_VALUE = "refresh";

    private static final String STOP_VALUE = "stop";

    /**
     * A single static instance is reused for both the custom view and its container in
     * showCustomView.
     */
    protected static final FrameLayout.LayoutParams matchParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

    private BdVideoDetailWebView webView = null;

    private CustomAlertDialog dialog = null;

    private RelativeLayout rootLayout = null;

    private View loadingOverlay = null;
    private ImageView loadingIcon = null;
    private View loadingMask = null;

    /**
     * Current page URL, first taken from the Intent and then replaced by onPageLoaded and
     * setCurrentUrl. It is null when the extra is missing, and reloadPage loads it when the web
     * view has no URL of its own.
     */
    private String url = "";

    /**
     * Passed to VideoDataManager.recordClick together with the card each time a page finishes
     * loading.
     */
    private String originalUrl = "";

    private String title = "";

    private String iconUrl = "";

    /**
     * Set to true by hideLoading and markLoadingPending, and reset to false by reloadPage. Outside
     * code also reads and writes it through isLoadingPending and setLoadingPending.
     */
    private boolean loadingFlag = false;

    private LinearLayout floatLayout = null;
    private RelativeLayout.LayoutParams floatParams = null;
    private TextView copyButton = null;
    /**
     * Caches which background the float layout has: 1 means floatbutton_bg_under and 0 means
     * floatbutton_bg_center. updateFloatPosition calls setBackgroundResource only when this value
     * changes.
     */
    private int floatBackgroundState = 0;
    private ClipboardManager clipboard = null;

    private CustomAlertDialog mobileTipsDialog = null;

    /**
     * Loaded lazily from the default shared preferences the first time onPlayVideo runs off WiFi,
     * unless a value was already set through setPreferences.
     */
    private SharedPreferences preferences;

    /**
     * These extra names double as the keys used in onSaveInstanceState and onRestoreInstanceState.
     */
    public static String cardExtraKey = "card";
    public static String transcodeUrlKey = "video_transcode_url";
    public static String originalUrlKey = "video_original_url";
    public static String titleKey = "video_title";
    public static String iconUrlKey = "video_icon_url";
    public static String sourceKey = "source";

    /**
     * Comes from the source extra and defaults to 0. A value of 2 turns off history navigation in
     * canWebViewGoBack.
     */
    private int sourceType;
    private BdToolbarButton reloadButton;
    private BdToolbarButton stopButton;


    /**
     * Applies the browser-wide settings to a web view. It is called both for the first view in
     * onCreate and for each view made by createWebWindow, so new windows behave the same. It does
     * nothing when the view or its settings are null.
     */
    private void configureWebView(BdVideoDetailWebView webView) {
        if (webView == null) {
            return;
        }

        BWebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }

        settings.setUseGLRendering(BrowserSettings.getInstance().isGlRendering());
        NightModeManager.getInstance();
        settings.setNightModeEnabled(NightModeManager.isNightMode());
        HardwareSupport.getInstance();
        if (HardwareSupport.isZeusKernel()) {
            settings.setDefaultTextEncodingName("UTF-8");
        }
        settings.setLightTouchEnabled(false);
        settings.setNeedInitialFocus(true);
        settings.setLoadsImagesAutomatically(BrowserConfig.getInstance().loadImageEnabled);
        settings.setSupportZoom(true);
        settings.setWorkersEnabled(true);
        settings.setShowUnderLine(true);
        settings.setMarkSubjectEnabled(false);

        settings.setDefaultTextEncodingName("ISO-8859-1");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setForcePageCanBeScaled(true);
        settings.setCollectMainAction(true);

        settings.setRenderPriority(BWebSettings.BRenderPriority.NORMAL);

        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(BrowserSettings.getInstance().isJsEnabled());
        settings.setSupportMultipleWindows(true);

        // Each database, geolocation and cache directory is a private per-app directory obtained
        // with getDir, which creates it if needed.
        String databasePath = getDir("databases", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(databasePath);
        // The app-cache quota is copied from the main browser's cache manager only while
        // BrowserActivity.activeInstance exists; otherwise the engine default stays.
        if (BrowserActivity.activeInstance != null) {
            settings.setAppCacheMaxSize(BrowserActivity.activeInstance.getCacheManager().maxQuota);
        }
        HardwareSupport.getInstance();
        // The Zeus kernel and the system kernel each get a separate app-cache directory.
        if (HardwareSupport.isZeusKernel()) {
            settings.setAppCachePath(getDir("appcache_zeus",
                    Context.MODE_PRIVATE).getPath());
        } else {
            settings.setAppCachePath(getDir("appcache_sys",
                    Context.MODE_PRIVATE).getPath());
        }

        // With autoFlash off, plugins load on demand instead of automatically.
        if (WebConfig.getInstance().autoFlash) {
            settings.setPluginState(BWebSettings.BPluginState.ON);
        } else {
            settings.setPluginState(BWebSettings.BPluginState.ON_DEMAND);
        }

        settings.setPageCacheCapacity(5);
        settings.setLoadsImagesAutomatically(true);
    }

    /**
     * FLAG_FULLSCREEN is passed as the mask, so enabled=false clears only that flag and leaves the
     * other window flags alone.
     */
    private static void setFullScreen(Activity act, boolean enabled) {
        act.getWindow().setFlags(enabled ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Static get and set pair that gives helper classes, such as the mobile-network tip listener,
     * access to the private preferences field.
     */
    public static SharedPreferences getPreferences(BdVideoDetailActivity activity) {
        return activity.preferences;
    }

    public static SharedPreferences setPreferences(BdVideoDetailActivity activity, SharedPreferences preferences) {
        activity.preferences = preferences;
        return preferences;
    }

    /**
     * Returns false when there is no active network. The active network info is fetched twice,
     * once for the null check and once to read it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo().isAvailable() : false;
    }

    /**
     * When offline, posts message 2048 to the DetailHandler and leaves the overlay hidden. When
     * online, shows the overlay, icon and mask and disables reload until onPageLoaded enables it
     * again.
     */
    public final void showLoading(){
        if(!isNetworkAvailable()){
            handler.sendMessage(handler.obtainMessage(2048));
            return;
        }
        loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
        loadingOverlay.getBackground().setAlpha(180);
        loadingOverlay.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingMask.setVisibility(View.VISIBLE);
        reloadButton.setEnabled(false);
        DetailAnimationListener animationListener = new DetailAnimationListener(this);
        // A single 800 ms linear turn pivoting on the icon's centre; further behaviour is left to
        // DetailAnimationListener.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(800);
        animation.setAnimationListener(animationListener);
        loadingIcon.startAnimation(animation);
    }

    /**
     * Places the copy button horizontally centred; the shift by 1 halves the spare width. If
     * statusBarHeight is below the button height and 1.5×button height + viewTop fits within
     * height, the button goes 0.6×button height below viewTop with the "under" background. For
     * example, with button 40, viewTop 100 and height 800, 160 < 800 gives topMargin 124.
     * Otherwise it is centred vertically in height. When statusBarHeight is at least the button
     * height, topMargin becomes statusBarHeight minus the app title bar height.
     */
    public final void updateFloatPosition(int height, int statusBarHeight, int viewTop){
        int floatHeight = floatLayout.getMeasuredHeight();
        // The drawing cache enabled here is released again in hideFloatButton.
        floatLayout.setDrawingCacheEnabled(true);
        floatParams.leftMargin = (rootLayout.getWidth() - floatLayout.getWidth())>>1;
        if (statusBarHeight < floatHeight) {
            if ((int) (floatHeight * 1.5f) + viewTop < height) {
                floatParams.topMargin = (int) (floatHeight * 0.6f) + viewTop;
                if (1 != floatBackgroundState) {
                    floatLayout.setBackgroundResource(R.drawable.floatbutton_bg_under);
                }
                floatBackgroundState = 1;
            } else {
                floatParams.topMargin = (height - floatHeight)>>1;
                if (0 != floatBackgroundState) {
                    floatLayout.setBackgroundResource(R.drawable.floatbutton_bg_center);
                }
                floatBackgroundState = 0;
            }
        } else {
            floatParams.topMargin = statusBarHeight - AppConfig.getInstance().titleBarHeight;
            if (0 != floatBackgroundState) {
                floatLayout.setBackgroundResource(R.drawable.floatbutton_bg_center);
            }
            floatBackgroundState = 0;
        }
        rootLayout.updateViewLayout(floatLayout, floatParams);
        floatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only one custom view is allowed at a time; a second request is refused at once through its
     * own callback.
     */
    public final void showCustomView(View view, BWebChromeClient.BCustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The orientation saved here is restored by exitCustomView.
        savedOrientation = getRequestedOrientation();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The view is wrapped in a BlockingFrameLayout and attached to the decor view, so it
        // covers the whole window, toolbar included.
        customViewContainer = new BlockingFrameLayout(this);
        customViewContainer.addView(view, matchParams);
        decor.addView(customViewContainer, matchParams);

        customView = view;
        setFullScreen(this, true);
        customViewCallback = callback;
        setRequestedOrientation(savedOrientation);
    }

    /**
     * Re-enables reload, stores the loaded URL and records a click for the card when one was
     * passed in. It then asks the handler to run ShowPanelTask after 50 ms and clears loadPending,
     * which onCreate set.
     */
    public final void onPageLoaded(String url) {
        reloadButton.setEnabled(true);
        this.url = url;
        String originalUrl = this.originalUrl;
        if (card != null) {
            VideoDataManager.getInstance().recordClick(card, originalUrl);
        }
        handler.postDelayed(new ShowPanelTask(this), 50);
        if(loadPending){
            loadPending = false;
        }
    }

    /**
     * Replaces the current web view with a freshly configured one to serve a new-window request.
     * The new view is inserted at index 0 so the float layout and loading views stay above it. It
     * is handed to the requester through the BWebViewTransport in msg.obj, and windowOpened is
     * set, which turns off back-in-history for the rest of the activity.
     */
    public final boolean createWebWindow(Message msg) {

        if (webView != null) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
        }

        webView = new BdVideoDetailWebView(this);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(this);
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new DetailWebChromeClient(this));
        configureWebView(webView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webView, 0, params);

        webView.applyDefaults();

        BdVideoDetailWebView newWebView = webView;
        if (newWebView != null) {
            // msg.obj must be a BWebViewTransport, because this cast is outside the try. Only
            // setWebView failures are swallowed, and the message is still sent.
            BWebView.BWebViewTransport transport = (BWebView.BWebViewTransport) msg.obj;
            try {
                transport.setWebView(newWebView);
            } catch (Exception e) {
                // the message is still delivered below
            }
            msg.sendToTarget();
            windowOpened = true;
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyLanguage();
        setContentView(R.layout.video_detail_web_activity);
        rootLayout = (RelativeLayout) findViewById(R.id.video_detail_root_layout);
        loadingOverlay = findViewById(R.id.loading_overlay);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        loadingMask = findViewById(R.id.loading_mask);
        reloadButton = (BdToolbarButton) findViewById(R.id.video_detail_reload);
        stopButton = (BdToolbarButton) findViewById(R.id.video_detail_stop);

        // get parameter
        Intent intent = this.getIntent();
        // getStringExtra returns null for missing extras, so the string fields can become null
        // here instead of "".
        if (intent != null) {
            this.url = intent.getStringExtra(transcodeUrlKey);
            this.originalUrl = intent.getStringExtra(originalUrlKey);
            this.title = intent.getStringExtra(BdVideoDetailActivity.titleKey);
            this.iconUrl = intent.getStringExtra(iconUrlKey);
            sourceType = intent.getIntExtra(sourceKey, 0);
            cardIndex = intent.getIntExtra("card_index", 0);

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.card = (VideoKey) bundle.getSerializable(cardExtraKey);
            }
        }

        clipboard = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Builds the float layout: the copy TextView with 6 px margins, then a 1 px divider. It
        // starts INVISIBLE and is shown by updateFloatPosition.
        floatLayout = new LinearLayout(this);
        floatLayout.setBackgroundResource(R.drawable.floatbutton_bg_center);
        floatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        copyButton = new TextView(this);
        copyButton.setText(BdApplication.context.getResources()
                .getString(R.string.selecttext_copy_string));
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        copyButton.setTextColor(Color.WHITE);
        copyButton.setOnClickListener(this);
        copyButton.setBackgroundResource(R.drawable.bdbrowser_btn_select);
        LinearLayout.LayoutParams copyButtonParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        copyButtonParam.setMargins(6, 6, 6, 6);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);
        floatLayout.addView(copyButton, copyButtonParam);
        View dividerView = new View(this);
        dividerView.setBackgroundColor(0xff1a1e21);
        floatLayout.addView(dividerView, dividerParam);
        rootLayout.addView(floatLayout, floatParams);
        floatLayout.setVisibility(View.INVISIBLE);

        // Stays true until the first onPageLoaded.
        loadPending = true;
        // Init webview
        webView = new BdVideoDetailWebView(this);
        // If the wrapper has no underlying engine view, the web kit factory is initialised with
        // engine 0 and the wrapper is built again. If that fails, the activity finishes with no
        // web view attached.
        if (webView.getWebView() == null) {
            try {
                BWebKitFactory.init(BdApplication.getInstance(), BdApplication.getInstance().getPackageName());
                BWebKitFactory.setEngine(0);
            } catch (Exception e) {
                finish();
                return;
            }
            this.webView = new BdVideoDetailWebView(this);
        }

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(this);
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new DetailWebChromeClient(this));
        configureWebView(webView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 keeps the web view beneath the float layout and the layout's loading views.
        rootLayout.addView(webView, 0, params);
        webView.loadUrl(this.url);
        webView.applyDefaults();
    }

    public final void setTitleText(String title) {
        this.title = title;
    }

    /**
     * Returns early if any of the three loading views is missing. Otherwise it stops the spin,
     * hides all three views and sets loadingFlag.
     */
    public final void hideLoading() {
        if (loadingOverlay == null || loadingIcon == null || loadingMask == null) {
            return;
        }
        loadingFlag = true;
        loadingIcon.clearAnimation();
        loadingOverlay.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {

        // The view is detached and destroyed before its clients are cleared and the field is
        // nulled, so later calls that check webView skip it.
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView = null;
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * History navigation is allowed only if no new window was opened, the source type is not 2 and
     * a web view exists. Any exception from canGoBack is logged and counts as false.
     */
    private boolean canWebViewGoBack() {
        boolean canGoBack = false;
        if (!windowOpened && sourceType != 2 && webView != null) {
            try {
                canGoBack = webView.canGoBack();
            } catch (final Exception e) {
                Logger.debug("canWebViewGoBack..." + e.getMessage());
            }
        }
        return canGoBack;
    }

    private void webViewGoBack() {
        if (webView != null) {
            try {
                webView.goBack();
            } catch (final Exception e) {
                Logger.debug("webViewGoBack..." + e.getMessage());

            }
        }
    }

    public final void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public static boolean isLoadingPending(BdVideoDetailActivity activity) {
        return activity.loadingFlag;
    }

    public static boolean setLoadingPending(BdVideoDetailActivity activity, boolean pending) {
        activity.loadingFlag = pending;
        return pending;
    }

    public final void hideFloatButton() {
        floatLayout.destroyDrawingCache();
        floatLayout.setVisibility(View.INVISIBLE);
    }

    public final void setCurrentUrl(String url) {
        this.url = url;
    }

    /**
     * Reloads when the web view already has a URL. Otherwise it loads the stored url if that is
     * non-empty. loadingFlag is reset whenever a web view exists, even if nothing was loaded.
     * Exceptions are only logged.
     */
    public final void reloadPage() {
        BdVideoDetailWebView currentWebView = webView;

        try {
            if (currentWebView != null) {
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    webView.reload();
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                }
                loadingFlag = false;
            }
        } catch (final Exception e) {
            Logger.debug("webViewReload..." + e.getMessage());
        }
    }

    /**
     * Applies the same rule as the back key, apart from the custom-view step: go back in history
     * only when it is allowed and the network is up, otherwise close the activity.
     */
    public final void goBackOrFinish() {
        if (canWebViewGoBack() && isNetworkAvailable()) {
            webViewGoBack();
        } else {
            finish();
        }
    }

    /**
     * Nulls the field after dismissing, so onPlayVideo always builds a fresh dialog.
     */
    public final void dismissMobileTipsDialog() {
        if (mobileTipsDialog != null && mobileTipsDialog.isShowing()) {
            try {
                mobileTipsDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mobileTipsDialog = null;
        }
    }

    /**
     * Returns false only when no custom view is showing. Once a view exists it returns true even
     * if a step below throws. The fields are cleared before the callback is told the view is
     * hidden, and the saved orientation is restored last.
     */
    public final boolean exitCustomView() {
        try {
            if (customView == null) {
                return false;
            }

            setFullScreen(this, false);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            setRequestedOrientation(savedOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Inflated once on first use and cached in popupView afterwards.
     */
    public final View getFloatView() {
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.video_detail_popup, null);
        }
        return popupView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Copies the web view's selected text to the clipboard, and shows the copy-done string
        // through BrowserActivity.runQtSafely only while the main browser instance exists.
        // Selection mode is exited and the button hidden whether or not anything was copied.
        if(v.equals(copyButton)){
            if (webView != null) {
                String selectText = webView.getSelectedText();
                if (clipboard != null && selectText != null) {
                    clipboard.setText(selectText);
                    if (BrowserActivity.activeInstance != null) {
                        BrowserActivity.runQtSafely(
                                getResources().getString(R.string.selecttext_copy_done));
                    }
                }
                webView.exitSelectionMode();
            }
            hideFloatButton();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {

    }

    @Override
    public void onDownloadFlash(String url) {

    }

    @Override
    public void onPlayVideo(String videoSrc) {
        // A null source is ignored. Off WiFi, while the is_remand_mobile_network_tips preference
        // is true (the default when unset), a dialog offers play, cancel and a never-remind
        // checkbox, and playback is left to ConfirmPlayListener.
        if(videoSrc != null){
            if (!NetworkHelper2.isWifiConnected(BdApplication.getInstance())) {
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(this);
                }
                if (preferences.getBoolean("is_remand_mobile_network_tips", true)) {
                    dismissMobileTipsDialog();
                    mobileTipsDialog = new CustomAlertDialog(this);
                    mobileTipsDialog.setTitle(R.string.dialog_tip);
                    mobileTipsDialog.setMessage(R.string.video_image_mobile_network_tips);
                    mobileTipsDialog.setPositiveButton(R.string.video_image_mobile_network_tips_play,
                            new ConfirmPlayListener(this, videoSrc));
                    mobileTipsDialog.setNegativeButton(R.string.cancel, new CancelClickListener(this));
                    mobileTipsDialog.setMultiChoiceItems(
                            new CharSequence[]{getString(R.string.video_image_mobile_network_tips_forever)},
                            new boolean[]{false}, new MobileNetworkTipsListener(this));
                    mobileTipsDialog.applyParams();
                    mobileTipsDialog.show();
                    return;
                }
            }
            // Removing the callback before reposting means several requests within 20 ms lead to
            // one playRunnable run with the latest URL.
            pendingPlayUrl = videoSrc;
            handler.removeCallbacks(playRunnable);
            handler.postDelayed(playRunnable, 20);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle events are forwarded to LifecycleHelper only when hardware support is enabled;
        // onResume uses the same check.
        if (HardwareSupport.getInstance().isEnabled()) {
            LifecycleHelper.getInstance(this).onPause();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the four strings are restored. The card, source type and card index come from the
        // Intent in onCreate.
        this.url = savedInstanceState.getString(transcodeUrlKey);
        this.originalUrl = savedInstanceState.getString(originalUrlKey);
        this.title = savedInstanceState.getString(titleKey);
        this.iconUrl = savedInstanceState.getString(iconUrlKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(HardwareSupport.getInstance().isEnabled()){
            LifecycleHelper.getInstance(this).onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nulls are stored as "", so a restored activity never gets null for these four fields.
        outState.putString(transcodeUrlKey, url != null ? url : "");
        outState.putString(originalUrlKey, originalUrl != null ? originalUrl : "");
        outState.putString(titleKey, title != null ? title : "");
        outState.putString(iconUrlKey, iconUrl != null ? iconUrl : "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes a custom view, then goes back in history when allowed and
        // online. Otherwise it finishes the activity and still passes the key to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (exitCustomView()) {
                return true;
            } else if (canWebViewGoBack() && isNetworkAvailable()) {
                webViewGoBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These four fields are set together in showCustomView and cleared in exitCustomView. A
     * non-null customView means fullscreen content is showing.
     */
    private View customView;
    private BWebChromeClient.BCustomViewCallback customViewCallback;
    private int savedOrientation;
    private FrameLayout customViewContainer;

    private int cardIndex;

    /**
     * Receives message 2048 from showLoading and runs the delayed ShowPanelTask and playRunnable.
     */
    private Handler handler = new DetailHandler(this);

    private VideoKey card;

    private View popupView;

    private String pendingPlayUrl;

    /**
     * Posted by onPlayVideo only after pendingPlayUrl has been set.
     */
    Runnable playRunnable = new DetailUrlTask(this);
    public final void markLoadingPending() {
        this.loadingFlag = true;
    }

    public boolean loadPending;
    /**
     * Once true it is never reset here, so the back key and goBackOrFinish close the activity
     * instead of going back in history.
     */
    public boolean windowOpened = false;


    /**
     * Static accessors that give helper classes access to this activity's private state and
     * constants.
     */
    public static String getPendingPlayUrl(BdVideoDetailActivity activity) {
        return activity.pendingPlayUrl;
    }

    public static String getRefreshValue() {
        return REFRESH_VALUE;
    }

    public static View getLoadingOverlay(BdVideoDetailActivity activity) {
        return activity.loadingOverlay;
    }

    public static ImageView getLoadingIcon(BdVideoDetailActivity activity) {
        return activity.loadingIcon;
    }

    public static View getLoadingMask(BdVideoDetailActivity activity) {
        return activity.loadingMask;
    }

    public static String getStopValue() {
        return STOP_VALUE;
    }

    public static BdToolbarButton getStopButton(BdVideoDetailActivity activity) {
        return activity.stopButton;
    }



}
