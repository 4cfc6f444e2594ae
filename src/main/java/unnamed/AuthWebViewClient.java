/*
 * WebViewClient bound to one AuthWebDialog that handles its page loads and redirects, writing
 * loadingCover and reading dismissed, listener and both URL prefixes straight from the dialog's
 * fields.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

final class AuthWebViewClient extends WebViewClient {
    final AuthWebDialog dialog;

    AuthWebViewClient( AuthWebDialog authwebdialog) {
        this.dialog = authwebdialog;
    }



    @Override
    public final void onPageFinished( WebView webview,  String s) {
        super.onPageFinished(webview, s);
        // Hides the image loader content only while the dialog is still open inside
        // BrowserActivity; removeCover shows it again.
        if (!this.dialog.dismissed && ((Activity) this.dialog.context).getLocalClassName().equals("BrowserActivity")) {
            ShareManager sharemanager = ShareManager.getInstance();
            if (sharemanager.imageLoader != null) {
                sharemanager.imageLoader.contentView.setVisibility(4);
            }
        }
        // At most one white full-window cover is added; later page loads reuse it until
        // removeCover clears the field.
        if (!this.dialog.dismissed && this.dialog.loadingCover == null) {
            FrameLayout framelayout = (FrameLayout) ((Activity) this.dialog.context).getWindow().getDecorView();
            this.dialog.loadingCover = new View(this.dialog.context);
            this.dialog.loadingCover.setBackgroundColor(-1);
            framelayout.addView(this.dialog.loadingCover, new android.widget.FrameLayout.LayoutParams(-1, -1));
        }
        webview.setVisibility(0);
        webview.postInvalidate();
        if (this.dialog.listener != null) {
            this.dialog.listener.onFinished();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading( WebView webview,  String s) {
        boolean flag = false;
        String s1 = this.dialog.successUrlPrefix;
        // An empty or null prefix never matches; the success prefix is tested first, and a
        // matching URL is passed whole to onResult.
        if (!TextUtils.isEmpty(s1) && s.startsWith(s1)) {
            flag = true;
        } else {
            String s2 = this.dialog.cancelUrlPrefix;
            if (!TextUtils.isEmpty(s2) && s.startsWith(s2)) {
                flag = true;
            }
        }
        if (flag) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onResult(s);
            }
            // Cookies set during the flow are flushed before the dialog closes.
            CookieSyncManager.getInstance().sync();
            this.dialog.dismiss();
        }
        // True keeps the WebView from loading a matched URL; any other URL loads normally.
        return flag;
    }
}
