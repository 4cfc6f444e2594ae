/*
 * A Robolectric shadow that replaces WebView's loadUrl, getTitle and saveWebArchive, so page
 * loads, titles and offline saving behave in the tests. A normal load clears the stored title, so
 * getTitle answers null until receiveTitle, called by PanelTouch.openPage after each load, stores
 * a title and passes it to the chrome client. saveWebArchive copies the current URL's bytes to the
 * given path and answers through the callback on the calling thread.
 */
package com.baidu.browser.favorite;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The platform web engine's part that Robolectric's web view lacks: a "javascript:" URL runs in the
 * page and leaves the page's address as it is, the view answers the title the page reported, and
 * saveWebArchive writes the page (as the stand-in server serves it) to the file named and reports
 * that file.
 */
@Implements(WebView.class)
public class PageEngineShadow extends ShadowWebView {
    private String title;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // A "javascript:" URL is dropped and never reaches super, so the view's URL stays that of
        // the page.
        if (!url.startsWith("javascript:")) {
            title = null;
            super.loadUrl(url);
        }
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }

    /** The loaded page's title was read: the view keeps it and tells its chrome client. */
    static void receiveTitle(WebView view, String title) {
        // Shadow.extract returns this class's instance bound to the view; the view must already
        // have a chrome client, since it is called without a null check.
        PageEngineShadow engine = Shadow.extract(view);
        engine.title = title;
        engine.getWebChromeClient().onReceivedTitle(view, title);
    }

    @Implementation
    protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        String saved = null;
        try (InputStream in = new URL(getUrl()).openStream();
                OutputStream out = new FileOutputStream(basename)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            saved = basename;
        } catch (Exception e) {
            // Any failure, whether the URL won't open or the file can't be written, makes the
            // callback receive null, which the caller can take as a failed save.
            saved = null;
        }
        if (callback != null) {
            callback.onReceiveValue(saved);
        }
    }
}
