/*
 * Hosts a detail web page inside a container from its inflated layout, with a rotating loading
 * indicator. Each loadUrl call tears down the previous web view and builds a new one. It starts
 * the web engine if the view came up without one, applies browser-wide settings, adds the view to
 * the container and loads the page. The web view client and chrome client are given this view, and
 * the loading indicator is hidden through onPageFinished or hideLoadingIfSysKernel. The container
 * and loading views are found in onFinishInflate, so this view must come from a layout before
 * loadUrl or the loading methods are used.
 */
package com.baidu.browser.video.detailnative;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.video.content.BdVideoDetailWebView;
import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;

import unnamed.BrowserConfig;
import unnamed.BrowserSettings;
import unnamed.DetailWebViewClient2;
import unnamed.HardwareSupport;
import unnamed.LoadProgressListener;
import unnamed.ProgressWebChromeClient;
import unnamed.NightModeManager;

public class BdVideoDetailNativeWebView extends FrameLayout {
    /**
     * Passed to each web view that loadUrl creates; set it before loading, because an existing web
     * view is not updated.
     */
    private BDownloadListener downloadListener;
    /**
     * Notified through onLoadStart when a page finishes; it may be null.
     */
    private LoadProgressListener eventListener;
    /**
     * Inflated on first use by getInflatedView and reused after that.
     */
    private View inflatedView;
    private Animation loadingAnim;
    private View loadingLayout;
    private ImageView progressView;
    private LinearLayout webContainer;
    /**
     * The current web view; null until the first loadUrl and after destroyWebView.
     */
    private BdVideoDetailWebView webView;
    /**
     * Kept from the constructor and used to build web views and to resolve data directories.
     */
    private Context context;
    public BdVideoDetailNativeWebView(Context context) {
        super(context);
        webView = null;
        this.context = context;
    }

    public BdVideoDetailNativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        webView = null;
    }

    public BdVideoDetailNativeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        webView = null;
    }

    /**
     * Detaches the view from the container only when it has a parent, then destroys it, drops its
     * clients and clears the field. Calling it again, or before any load, does nothing.
     */
    protected final void destroyWebView() {
        if (this.webView != null) {
            if (this.webView.getParent() != null) {
                this.webContainer.removeView(this.webView);
                this.webView.removeAllViews();
            }
            this.webView.destroy();
            this.webView.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            this.webView = null;
        }
    }

    /**
     * Each call discards the previous web view, so settings and history do not carry over between
     * URLs.
     */
    public final void loadUrl(String url) {
        if (this.webView != null && this.webView.getParent() != null) {
            this.webContainer.removeView(this.webView);
            this.webView.removeAllViews();
        }
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.webView = new BdVideoDetailWebView(context);
        // If the web kit engine fails to initialise, the view is added without configuration.
        configure: {
            // A null inner web view means no engine is ready, so the factory is initialized with
            // the application and the view is built once more.
            if (this.webView.getWebView() == null) {
                try {
                    BWebKitFactory.init(BdApplication.getInstance(), BdApplication.getInstance().getPackageName());
                    BWebKitFactory.setEngine(0);
                } catch (Exception e) {
                    // Leaves the labelled block and skips every setting below; the view is still
                    // added and loaded.
                    break configure;
                }
                this.webView = new BdVideoDetailWebView(context);
            }
            this.webView.setScrollbarFadingEnabled(true);
            this.webView.setScrollBarStyle(0);
            this.webView.setDownloadListener(this.downloadListener);
            this.webView.setWebViewClient(new DetailWebViewClient2(BdVideoDetailNativeWebView.this));
            this.webView
                    .setWebChromeClient(new ProgressWebChromeClient(BdVideoDetailNativeWebView.this));
            if (this.webView != null) {
                BWebSettings webSettings = this.webView.getSettings();
                if (webSettings != null) {
                    boolean zeusKernel = false;
                    // Rendering, night mode, image loading and JavaScript follow the global
                    // settings as they are when this call runs.
                    webSettings.setUseGLRendering(BrowserSettings.getInstance().isGlRendering());
                    NightModeManager.getInstance();
                    webSettings.setNightModeEnabled(NightModeManager.isNightMode());
                    HardwareSupport.getInstance();
                    if (HardwareSupport.isZeusKernel()) {
                        zeusKernel = true;
                    }
                    if (zeusKernel) {
                        webSettings.setDefaultTextEncodingName("UTF-8");
                    }
                    webSettings.setLightTouchEnabled(false);
                    webSettings.setNeedInitialFocus(true);
                    webSettings.setLoadsImagesAutomatically(BrowserConfig.getInstance().loadImageEnabled);
                    webSettings.setSupportZoom(true);
                    webSettings.setWorkersEnabled(true);
                    webSettings.setShowUnderLine(true);
                    webSettings.setMarkSubjectEnabled(false);
                    webSettings.setDefaultTextEncodingName("ISO-8859-1");
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setForcePageCanBeScaled(true);
                    webSettings.setCollectMainAction(true);
                    webSettings.setRenderPriority(BWebSettings.BRenderPriority.NORMAL);
                    webSettings.setGeolocationEnabled(true);
                    webSettings.setDatabaseEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setAppCacheEnabled(false);
                    webSettings.setJavaScriptEnabled(BrowserSettings.getInstance().isJsEnabled());
                    webSettings.setSupportMultipleWindows(true);
                    String databasePath = context.getDir("databases", 0).getPath();
                    String geolocationPath = context.getDir("geolocation", 0).getPath();
                    webSettings.setGeolocationDatabasePath(geolocationPath);
                    webSettings.setDatabasePath(databasePath);
                    // The cache quota comes from the active browser activity; when there is none,
                    // this setting is left alone.
                    if (BrowserActivity.activeInstance != null) {
                        webSettings.setAppCacheMaxSize(BrowserActivity.activeInstance.getCacheManager()
                                .maxQuota);
                    }
                    HardwareSupport.getInstance();
                    if (HardwareSupport.isZeusKernel()) {
                        zeusKernel = true;
                    }
                    // Under the Zeus kernel, the app cache gets its own directory and the user
                    // agent becomes the second configured string, if the array holds at least two.
                    // Otherwise a separate system-kernel directory is used.
                    if (zeusKernel) {
                        webSettings.setAppCachePath(context.getDir("appcache_zeus", 0)
                                .getPath());
                        String[] uas = getResources().getStringArray(R.array.useragentstrings);
                        if (uas.length > 1) {
                            webSettings.setUserAgentString(uas[1]);
                        }
                    } else {
                        webSettings.setAppCachePath(context.getDir("appcache_sys", 0).getPath());
                    }
                    webSettings.setPluginState(BWebSettings.BPluginState.OFF);
                    webSettings.setPageCacheCapacity(5);
                    webSettings.setLoadsImagesAutomatically(BrowserConfig.getInstance().loadImageEnabled);
                }
            }
            this.webView.applyDefaults();
        }
        // Reached whether or not configuration ran; it requires onFinishInflate to have found the
        // container.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        this.webContainer.addView(this.webView, lp);
        this.webView.loadUrl(url);
    }

    /**
     * On the Zeus kernel this does nothing, so the indicator stays up until another call hides it.
     */
    public final void hideLoadingIfSysKernel() {
        HardwareSupport.getInstance();
        if (!HardwareSupport.isZeusKernel()) {
            hideLoading();
        }
    }

    /**
     * Hides the loading indicator first, then notifies the event listener through onLoadStart if
     * one is set.
     */
    public final void onPageFinished() {
        hideLoading();
        if (this.eventListener != null) {
            this.eventListener.onLoadStart();
        }
    }

    /**
     * Needs onFinishInflate to have run, since that finds these views and loads the rotation.
     */
    public final void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressView.startAnimation(this.loadingAnim);
    }

    /**
     * Inflates the load layout once, without a parent, and returns the same view on later calls.
     */
    public final View getInflatedView() {
        if (this.inflatedView == null) {
            this.inflatedView = LayoutInflater.from(context).inflate(
                    R.layout.bd_vidio_detail_load, null);
        }
        return this.inflatedView;
    }

    public final void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        this.progressView.clearAnimation();
    }

    protected void onFinishInflate() {
        this.loadingLayout = findViewById(R.id.video_loading);
        this.progressView = (ImageView) findViewById(R.id.video_refresh_head_progressbar);
        this.webContainer = (LinearLayout) findViewById(R.id.webview_container);
        this.loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bd_video_refresh_rotate);
        // A linear interpolator keeps the spinner turning at a steady speed.
        this.loadingAnim.setInterpolator(new LinearInterpolator());
    }

    public void setDownloadListener(BDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setWebViewEventListener(LoadProgressListener listener) {
        this.eventListener = listener;
    }
}
