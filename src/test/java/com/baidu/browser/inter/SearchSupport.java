/*
 * Static helpers that act as the user and as the host for the search tests: a tap, timed waiting,
 * starting the browser from an intent, and ending page loads. Each helper finishes by idling the
 * main looper, so posted work has run before the caller asserts. The private constructor keeps the
 * class from being instantiated.
 */
package com.baidu.browser.inter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** What the search tests do as the user and the host: taps, waiting, starting from an intent. */
final class SearchSupport {
    private SearchSupport() {
    }

    /** A finger down and up on the view, as the touch screen delivers them. */
    static void tap(View view) {
        // Down and up share one timestamp and the point (1, 1) near the view's top-left corner, so
        // the gesture is a tap with no movement.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Both events go back to the pool once they have been dispatched.
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about millis while background work (network, database) answers. */
    static void settle(long millis) throws InterruptedException {
        // Idles, then sleeps 50 ms per round. For example, settle(100) sleeps twice and idles
        // three times, settle(120) rounds up to 150 ms, and settle(0) idles only once.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host starts BrowserActivity with intent (a widget or float-window tap) and startup ends. */
    static BrowserActivity start(Intent intent) throws InterruptedException {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Polls every 50 ms until isRefreshNeeded reports true, capped at 200 rounds (about ten
        // seconds); at the cap it returns anyway without failing.
        for (int i = 0; i < 200 && !BrowserActivity.isRefreshNeeded(activity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The web engine's part when the shown page has loaded: the tab's web views report progress
     * 100 and the finished page to their clients (Robolectric's web view loads nothing itself).
     */
    static void finishPageLoads(View view) {
        // Depth-first search of the view tree, so every web view under the tab is reached, however
        // deeply nested.
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            ShadowWebView engine = shadowOf(web);
            // A web view without a client is skipped rather than failing.
            if (engine.getWebChromeClient() != null) {
                engine.getWebChromeClient().onProgressChanged(web, 100);
            }
            if (engine.getWebViewClient() != null) {
                // The page reported as finished is the web view's current URL.
                engine.getWebViewClient().onPageFinished(web, web.getUrl());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishPageLoads(group.getChildAt(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
