/*
 * Card that shows HTML in a BdWebView with a refresh button pinned to the right edge; pressing the
 * button calls refresh on the HomeListener given to setEventListener. The constructor sets up the
 * web view with WebAppViewClient and WebAppChromeClient, both given this view, and adds it with a
 * 10 dp margin. It then applies settings: JavaScript, UTF-8, an app cache sized by the activity's
 * cache manager, and directories for databases, geolocation and the app cache, the last chosen by
 * which web engine is active. loadHtml feeds the content in, and onTouchEvent consumes touches
 * that reach the layout itself.
 */
package com.baidu.browser.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.browser.framework.ui.BdShineButton;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.webkit.sdk.BWebSettings;

import unnamed.AppContextHolder;
import unnamed.BaseListener;
import unnamed.HomeListener;
import unnamed.Logger;
import unnamed.WebEngineState;
import unnamed.WebAppChromeClient;
import unnamed.WebAppViewClient;

public class BdWebAppContentIntroView extends RelativeLayout implements View.OnClickListener {
    private BdWebView webView;
    private BdShineButton refreshButton;
    private BdWebAppLoadingView loadingView;
    private HomeListener eventListener;

    public BdWebAppContentIntroView(Context context) {
        this(context, null);
    }

    public BdWebAppContentIntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdWebAppContentIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(2130838331);
        this.webView = new BdWebView(context);
        this.webView.setBackgroundColor(-855569);
        this.webView.setWebViewClient(new WebAppViewClient(this));
        this.webView.setWebChromeClient(new WebAppChromeClient(this));
        LayoutParams params = new LayoutParams(-1, -1);
        // Converts 10 dp to pixels: at density 2.0 each side gets a 20 px margin.
        int margin = Math.round(10.0f * AppContextHolder.getDensity());
        params.setMargins(margin, margin, margin, margin);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(33554432);
        addView(this.webView, params);
        this.refreshButton = new BdShineButton(context);
        this.refreshButton.setNormalResource(2130838333);
        this.refreshButton.setPressResource(2130838334);
        LayoutParams btnStrategyParams = new LayoutParams(-2, -2);
        // Rule 11 aligns the button to the parent's right edge, over the web view.
        btnStrategyParams.addRule(11);
        this.refreshButton.setOnClickListener(this);
        addView(this.refreshButton, btnStrategyParams);
        setSettings();
    }

    /**
     * Static accessor that lets code outside the class read loadingView.
     */
    public static BdWebAppLoadingView getLoadingView(BdWebAppContentIntroView view) {
        return view.loadingView;
    }

    /**
     * Logs the HTML through Logger.error, then loads it with no base URL and no history URL.
     */
    public final void loadHtml(String html) {
        Logger.error(html);
        this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void onClick(View v) {
        if (v.equals(this.refreshButton)) {
            if (this.eventListener != null) {
                this.eventListener.refresh();
            }
        }
    }

    public void setEventListener(BaseListener listener) {
        // A listener that is not a HomeListener makes this cast throw ClassCastException.
        this.eventListener = (HomeListener) listener;
    }

    public void setSettings() {
        BWebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        Context context = getContext();
        settings.setAppCacheEnabled(true);
        // Reads the quota from BrowserActivity.activeInstance, so an active activity must already
        // exist when this view is constructed.
        long appCacheMaxSize = BrowserActivity.activeInstance.getCacheManager().maxQuota;
        String databasePath = getContext().getDir("databases", 0).getPath();
        settings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        settings.setDatabasePath(databasePath);
        settings.setAppCacheMaxSize(appCacheMaxSize);
        WebEngineState.getInstance();
        // Gives the two web engines separate app cache directories.
        if (WebEngineState.isZeusEngineActive()) {
            settings.setAppCachePath(context.getDir("appcache_zeus", 0).getPath());
        } else {
            settings.setAppCachePath(context.getDir("appcache_sys", 0).getPath());
        }
    }

    /**
     * Returns true so touches that fall through the web view and button go no further back.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
