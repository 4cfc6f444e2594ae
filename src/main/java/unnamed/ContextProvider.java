/*
 * Static helpers with no state of their own. Each call forwards to the application context,
 * ScreenUtil, DeviceInfo or the package manager, or works a value out of its arguments. Nothing is
 * cached, so results follow the current screen, window and installed apps at the time of the call.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.util.ScreenUtil;

/**
 * Small helpers for code that needs the application context or screen facts: the context itself,
 * screen size and status bar height, a download percentage as text, the channel key, opening an
 * app by package, and whether the platform can play video in a view.
 */
public final class ContextProvider {

    private ContextProvider() {
    }

    public static Context getContext() {
        return BdApplication.getContext();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    /**
     * Height of the status bar above the activity's window content: the top of the visible
     * frame, or the system dimension while the window is not laid out yet.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Before the decor view is laid out, the visible frame is empty and its top is 0, so the
        // platform's status_bar_height dimension is used instead.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimension does not exist; the height is then 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The margin a floating window keeps from the screen edge: the status bar height.
     */
    public static int getBottomMargin(Activity activity) {
        return getStatusBarHeight(activity);
    }

    /**
     * How much of a download is done, as text: 512 of 2048 bytes gives "25%"; an unknown total
     * gives "0%".
     */
    public static String formatSpeed(long current, long total) {
        // Multiplying in long keeps large byte counts from overflowing before the division.
        // Integer division truncates, so 1 of 3 gives "33%", and a current value above the total
        // gives more than "100%".
        int percent = total > 0 ? (int) (current * 100L / total) : 0;
        return percent + "%";
    }

    /**
     * The channel the build was published through, which also keys channel-specific content.
     */
    public static String getChannelKey() {
        return DeviceInfo.getChannel();
    }

    /**
     * Position of value in the array, or -1.
     */
    public static int indexOf(String[] array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // A null value never matches, so the result is then -1.
                if (array[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Opens the launcher activity of the given package; false if it is not installed.
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Needed because the context may not be an activity, and Android refuses to start an
        // activity from a non-activity context unless it goes into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // A launch intent that no activity can handle is reported as false instead of
            // throwing.
            return false;
        }
    }

    /**
     * Whether the platform's media player can draw video into a view: from Android 2.2 (API 8)
     * on.
     */
    public static boolean isVideoViewSupported() {
        return Build.VERSION.SDK_INT >= 8;
    }
}
