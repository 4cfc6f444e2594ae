/*
 * Shows one page in an activity of its own and hands the user on to the main browser. onCreate
 * stacks a BdWebView and a ClearFocusMenu in a FrameLayout, gives the web view's two clients and
 * the menu this activity, then picks an address from the intent and loads it. selectUrl and
 * selectUrlAlternate each start BrowserActivity and then finish this activity. The static
 * accessors let other classes reach the private web view and menu; after onDestroy the web view
 * reads as null.
 */
package com.baidu.browser.explorer;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.framework.ClearFocusMenu;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;

import unnamed.SubjectWebCallback;
import unnamed.SubjectWebViewClient;

/**
 * A subject (topic) page shown in an activity of its own: the page named by the intent ("url", or
 * "Content") with a long-press menu. Links the page opens and text the user searches go to the
 * browser, and this activity closes.
 */
public class subject extends Activity {

    private BdWebView webView;
    private ClearFocusMenu focusMenu;
    private String contentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new BdWebView(this);
        webView.setWebViewClient(new SubjectWebViewClient(this, (byte) 0));
        webView.setWebChromeClient(new SubjectWebCallback(this, (byte) 0));
        // Both children fill the frame; the menu is added second, so it is drawn above the page
        // and is offered touches first.
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        focusMenu = new ClearFocusMenu(this, null);
        focusMenu.setSub(this);
        focusMenu.setSubject(true);
        focusMenu.setWebView(webView);
        root.addView(focusMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The address is the "url" extra, else the "Content" extra, else the intent's data; the
        // first non-null one wins, so an intent carrying both "url" and data loads "url".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            contentUrl = extras.getString("url");
            if (contentUrl == null) {
                contentUrl = extras.getString("Content");
            }
        }
        if (contentUrl == null && getIntent().getData() != null) {
            contentUrl = getIntent().getData().toString();
        }
        // With no address nothing is loaded: the page stays blank and getContentUrl returns null.
        if (contentUrl != null) {
            webView.loadUrl(contentUrl);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared so getWebWrapper and getWebViewOf return null rather than a destroyed view.
            webView = null;
        }
        super.onDestroy();
    }

    public static ClearFocusMenu getFocusMenuOf(subject owner) {
        return owner.focusMenu;
    }

    public static BdWebView getWebViewOf(subject owner) {
        return owner.webView;
    }

    public final BdWebView getWebWrapper() {
        return webView;
    }

    public final String getContentUrl() {
        return contentUrl;
    }

    /**
     * Opens url in the browser.
     */
    public final void selectUrl(String url) {
        if (url == null) {
            return;
        }
        // The parsed link goes as ACTION_VIEW data to BrowserActivity, whose handleIntent opens a
        // data string in a new tab unless DefaultBrowserHelper takes the intent first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, BrowserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Searches text in the browser.
     */
    public final void selectUrlAlternate(String text) {
        if (text == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, text);
        intent.setClass(this, BrowserActivity.class);
        startActivity(intent);
        finish();
    }
}
