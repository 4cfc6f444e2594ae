/*
 * Helpers for the panel tests: synthetic touches dispatched to a view, looper driving, and a page
 * load with a reported title. A gesture is a run of MotionEvents sharing one down time, sent by
 * send and followed by advancing Robolectric's main looper: idle runs only tasks already due,
 * while tap and the long presses also move the clock forward. settle mixes real sleeps, so worker
 * threads can run, with clock advances that deliver their results. openPage chains these steps:
 * load, find the tab's WebView, report the title, then settle.
 */
package com.baidu.browser.favorite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import unnamed.BrowserFrame;

/** A finger and the web engine's reports for the panel tests. */
final class PanelTouch {
    private PanelTouch() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the database worker finish its queued work and delivers its answers. */
    static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms sleep and a 20 ms clock advance: about 300 ms of real time and 200
        // ms of looper time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void send(View view, int action, long downTime, float x, float y) {
        // Every event of one gesture carries the same downTime, so the view treats them as one
        // gesture; the meta state is 0, and the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Down and up are sent without the clock moving, so the long-press timeout never passes
        // and the gesture counts as a tap.
        send(view, MotionEvent.ACTION_DOWN, down, x, y);
        send(view, MotionEvent.ACTION_UP, down, x, y);
        // one frame, so a list whose rows changed is laid out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Puts a finger down at (x, ys[0]), moves it through the other ys and lifts it at the last. */
    static void drag(View view, float x, float... ys) {
        long down = SystemClock.uptimeMillis();
        // ys needs at least one value: drag(v, 10, 100, 200, 300) puts the finger down at 100,
        // moves it to 200 and 300 and lifts it at 300, while a single value gives a press and a
        // lift only.
        send(view, MotionEvent.ACTION_DOWN, down, x, ys[0]);
        for (int i = 1; i < ys.length; i++) {
            send(view, MotionEvent.ACTION_MOVE, down, x, ys[i]);
        }
        send(view, MotionEvent.ACTION_UP, down, x, ys[ys.length - 1]);
        idle();
    }

    static void longPress(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.ACTION_DOWN, down, x, y);
        // The clock moves 100 ms past the long-press timeout, so the view's long-press callback
        // fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        send(view, MotionEvent.ACTION_UP, down, x, y);
        idle();
    }

    /** A long press whose finger, once the menu is open, slides to toY and lifts there. */
    static void longPressThenSlide(View view, float x, float y, float toY) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.ACTION_DOWN, down, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The move arrives after the long press has fired, so the slide happens over the menu it
        // opened.
        send(view, MotionEvent.ACTION_MOVE, down, x, toY);
        send(view, MotionEvent.ACTION_UP, down, x, toY);
        idle();
    }

    /**
     * Depth-first search of the view tree; the first WebView found is returned, and null if there
     * is none.
     */
    static WebView webViewOf(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webViewOf(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address bar opens url in the current tab, and the engine reports the page's title. */
    static void openPage(BrowserFrame frame, String url, String title) throws InterruptedException {
        frame.loadUrl(url);
        // The load is drained before the WebView is looked up, so the title goes to the view that
        // shows the new page.
        idle();
        WebView web = webViewOf(frame.getCurrentTab().getExploreView());
        PageEngineShadow.receiveTitle(web, title);
        settle();
    }
}
