/*
 * Single holder of one reused short toast, a second toast and a main-looper handler. Each
 * showToast call resolves its text and starts a new thread. That thread posts a ToastDisplayTask
 * to the handler, so the toast is always shown on the main thread whichever thread called.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.browser.inter.BdApplication;

public final class ToastHelper {
    public static ToastHelper instance;

    Handler handler = null;
    Toast shortToast = null;
    Toast longToast = null;

    /**
     * Zero-length array used only as the monitor that ToastDisplayTask synchronizes on.
     */
    byte[] lock = new byte[0];

    private ToastHelper() {
        Context ctx = BdApplication.getContext();
        // Duration 0 is Toast.LENGTH_SHORT; this one toast is reused for every message.
        shortToast = Toast.makeText(ctx, "", 0);
        // Built without a view; ToastDisplayTask only ever cancels it.
        longToast = new Toast(ctx);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized, so concurrent first calls create only one helper.
     */
    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    /**
     * duration is passed unchanged to Toast.setDuration, so it should be LENGTH_SHORT or
     * LENGTH_LONG.
     */
    public static void showToast(int resId, int duration) {
        ToastHelper helper = getInstance();
        Context ctx = BdApplication.getContext();
        String text = BdApplication.getContext().getString(resId);
        helper.showToastOnThread(text, duration);
    }

    public static void showToast(String s) {
        ToastHelper helper = getInstance();
        Context ctx = BdApplication.getContext();
        String text = s;
        helper.showToastOnThread(text, 0);
    }

    public static void showToast(int resId) {
        ToastHelper helper = getInstance();
        Context ctx = BdApplication.getContext();
        String text = BdApplication.getContext().getString(resId);
        helper.showToastOnThread(text, 0);
    }

    private void showToastOnThread(String tip, int duration) {
        // Every call starts a fresh thread whose only work is to post to the main handler.
        Thread th = new Thread(new ToastPostTask(this, tip, duration));
        th.start();
    }
}
