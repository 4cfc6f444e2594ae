/*
 * Answers WebView.requestFocusNodeHref under Robolectric from the static url and title fields,
 * writing both into the message's data bundle before sending it. Because the fields are static,
 * the values outlive a test and apply to every shadowed WebView until they are reassigned.
 */
package com.baidu.browser.inter;

import android.os.Message;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The platform web engine's answer that Robolectric's web view lacks: requestFocusNodeHref fills
 * the message with the address and title of the node the finger is on (set by the test as the
 * long-pressed link) and sends it.
 */
@Implements(WebView.class)
public class FocusNodeShadow extends ShadowWebView {
    static String url;
    static String title;

    @Implementation
    protected void requestFocusNodeHref(Message hrefMsg) {
        hrefMsg.getData().putString("url", url);
        hrefMsg.getData().putString("title", title);
        hrefMsg.sendToTarget();
    }
}
