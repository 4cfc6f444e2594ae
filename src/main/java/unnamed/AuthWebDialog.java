/*
 * Dialog that loads one URL in a WebView and reports the outcome through an AuthCallback.
 * AuthWebViewClient works directly on its package fields: it adds loadingCover after each page
 * load and, once a URL starts with one of the two prefixes, reports that URL and dismisses the
 * dialog. dismiss and the back key both remove the cover; back also reports "user_cancel".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页授权对话框
 */
public final class AuthWebDialog extends CustomAlertDialog {
    /**
     * Null when no cover is shown, so removeCover may run more than once.
     */
    View loadingCover;

    Context context;

    AuthCallback listener;

    /**
     * Set by dismiss so that a page load finishing afterwards adds no new cover.
     */
    boolean dismissed;

    private String authUrl;

    String successUrlPrefix;

    String cancelUrlPrefix;

    public AuthWebDialog( Context ctx,  String url,  String url1,  String url2,  AuthCallback oauthcallback) {
        super(ctx);
        this.loadingCover = null;
        this.context = ctx;
        this.authUrl = url;
        this.successUrlPrefix = url1;
        this.cancelUrlPrefix = url2;
        this.listener = oauthcallback;
        this.dismissed = false;
    }

    private void removeCover() {
        // Casts context to Activity, so the dialog needs an Activity context; inside
        // BrowserActivity it shows again the image loader content that onPageFinished hid.
        if (((Activity) this.context).getLocalClassName().equals("BrowserActivity")) {
            ShareManager sharemanager = ShareManager.getInstance();
            if (sharemanager.imageLoader != null) {
                sharemanager.imageLoader.showContent();
            }
        }
        if (this.loadingCover != null) {
            ((FrameLayout) ((Activity) this.context).getWindow().getDecorView()).removeView(this.loadingCover);
            this.loadingCover = null;
        }
    }

    @Override
    public final void dismiss() {
        this.dismissed = true;
        this.removeCover();
        super.dismiss();
    }

    @Override
    public final void onBackPressed() {
        this.removeCover();
        super.onBackPressed();
        if (this.listener != null) {
            this.listener.onResult("user_cancel");
        }
    }

    @Override
    protected final void onCreate( Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130903138);
        CookieSyncManager.createInstance(this.context);
        WebView webview = (WebView) findViewById(2131231217);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new AuthWebViewClient(this));
        webview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 9) {
            webview.setOverScrollMode(2);
        }
        webview.loadUrl(this.authUrl);
    }
}
