/*
 * Static helpers for the job tests. find, text and button search a view tree depth first, testing
 * the view itself before its children, and return the first match or null. tapMenuItem finds an
 * item in the frame's open pop menu, either by id or by label. touch and pressBack deliver
 * synthetic input and then drain the main looper. waitFor polls a condition against the looper and
 * the wall clock.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdPopMenu;

import java.util.concurrent.Callable;

import unnamed.BrowserFrame;

/** View and looper helpers the job tests share. */
public final class TestViews {

    private TestViews() {
    }

    /** The first view of type under view (depth first, view itself included), else null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Pre-order: a matching parent is returned before any of its children are searched.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first ListView under view, else null. */
    public static ListView findList(View view) {
        return find(view, ListView.class);
    }

    /** The first TextView (or Button) under view whose text equals text, else null. */
    public static TextView text(View view, String text) {
        // The match is exact, on getText().toString(). A Button is a TextView, so buttons match
        // too; a null text argument throws here.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a TextView under view (visible or not) has exactly this text. */
    public static boolean hasText(View view, String text) {
        return text(view, text) != null;
    }

    /** The first Button under view whose text equals text, else null. */
    public static Button button(View view, CharSequence text) {
        // Only Button instances qualify. The CharSequence argument is compared through toString,
        // so a spanned label still matches its plain text.
        if (view instanceof Button && text.toString().equals(((TextView) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches (down, up) the item with id action in the frame's open pop menu, then runs the main looper. */
    public static void tapMenuItem(BrowserFrame frame, int action) {
        BdPopMenu menu = frame.getPopMenuLayout().getCurrentMenu();
        assertNotNull(menu);
        View item = null;
        // Only the menu's direct children are checked, and the loop does not stop at a match, so
        // with repeated ids the last one wins.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i).getId() == action) {
                item = menu.getChildAt(i);
            }
        }
        assertNotNull(item);
        touch(item);
    }

    /** Touches the item of the frame's open pop menu whose label reads words. */
    public static void tapMenuItem(BrowserFrame frame, String words) {
        BdPopMenu menu = frame.getPopMenuLayout().getCurrentMenu();
        assertNotNull(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // hasText searches each child's whole subtree, so a label nested inside the item
            // matches; the touch goes to the item itself, and the first matching item is used.
            if (hasText(menu.getChildAt(i), words)) {
                touch(menu.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + words);
    }

    /** A finger down and up on the view. */
    public static void touch(View item) {
        // Both events are at (1, 1), inside the view near its top-left corner, with time 0. This
        // is a DOWN and UP with no movement.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the back key through the activity's key dispatch, then runs the main looper. */
    public static void pressBack(Activity activity) {
        // Only the ACTION_DOWN of the back key is sent; no ACTION_UP follows.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, up to 100 rounds 50 ms apart; whether it held. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds with 50 ms sleeps, about 5 s of real time. The condition is tested
        // right after each idle, there is no sleep once it holds, and an exception from call ends
        // the wait.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
