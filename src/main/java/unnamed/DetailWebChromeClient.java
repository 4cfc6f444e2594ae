/*
 * Web chrome client for the video detail activity's web view. It forwards window creation,
 * full-screen custom views, titles and text-selection events to the activity, and turns console
 * messages into back and reload commands. Each progress report cancels the pending LoadTimeoutTask
 * and, while loading is incomplete, schedules it again 20 seconds out, so the task fires only if
 * progress stalls. Several callbacks fall back to the base behaviour when no activity is held.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.video.content.BdVideoDetailActivity;
import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

public final class DetailWebChromeClient extends JsBridgeChromeClient {

    BdVideoDetailActivity activity = null;

    /**
     * Created on the constructing thread, so the timeout task runs on that thread's looper.
     */
    protected Handler handler = new Handler();

    /**
     * The last web view seen in onProgressChanged. LoadTimeoutTask and the selection fallback send
     * synthetic touches to it, and it stays null until the first progress report.
     */
    BWebView webView = null;

    public DetailWebChromeClient(BdVideoDetailActivity activityParam) {
        activity = activityParam;
    }

    /**
     * A single shared instance, so removeCallbacks in onProgressChanged cancels exactly the task
     * posted earlier.
     */
    private Runnable timeoutTask = new LoadTimeoutTask(this);

    @Override
    public View getVideoLoadingProgressView() {
        if (activity != null) {
            return activity.getFloatView();
        }
        return null;
    }

    @Override
    public boolean onConsoleMessage(BConsoleMessage consoleMessage) {
        String message = consoleMessage.message();
        if (!TextUtils.isEmpty(message)) {
            String command = "";
            if (message.startsWith("FLYFLOW-JSI:")) {
                String data = message.substring("FLYFLOW-JSI:".length());
                // A message such as FLYFLOW-JSI:onReload:x gives the command onReload, the text
                // between the prefix and the next colon. With no colon after the prefix, the
                // command stays empty.
                int index = data.indexOf(':');
                if (index != -1) {
                    command = data.substring(0, index);
                }
            } else if (message.contains("onGoBack")) {
                command = "onGoBack";
            } else if (message.contains("onReload")) {
                command = "onReload";
            }
            // Empty commands are passed along too, and handleConsoleCommand ignores them.
            handleConsoleCommand(command);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(BWebView view, int newProgress) {
        Logger.debug("current progress: " + newProgress);
        webView = view;
        // Removing first keeps at most one timeout pending, so the 20-second window restarts from
        // the latest report.
        handler.removeCallbacks(timeoutTask);
        // A report of 40 schedules the timeout, while a later report of 100 (or one of 0) only
        // cancels it.
        if (newProgress != 100 && newProgress > 0) {
            handler.postDelayed(timeoutTask, 20000);
        }
        if (activity != null && activity.loadPending) {
            // 页面进度显示到70%则认为页面加载完毕
            if (newProgress > 70) {
                activity.hideLoading();
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (activity != null) {
            // The activity decides whether a new window is opened and takes charge of resultMsg.
            return activity.createWebWindow(resultMsg);
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onReceivedTitle(BWebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitleText(title);
    }

    @Override
    public void onShowCustomView(View view, BWebChromeClient.BCustomViewCallback callback) {
        if (activity != null) {
            activity.showCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (activity != null) {
            activity.exitCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public void showSelectionActionDialog(final BWebView view, final int left, final int top, final int right, final int bottom,
            final String text) {
        if (activity != null) {
            // The float button is placed using the view height and the selection's top-left
            // corner; right, bottom and text go only to the base class.
            activity.updateFloatPosition(view.getHeight(), left, top);
        } else if (webView != null) {
            // Without an activity, a synthetic down at the web view's top right is sent, followed
            // by a move and an up 30 pixels lower, the same gesture LoadTimeoutTask sends.
            dispatchTouchAt(webView, MotionEvent.ACTION_DOWN, webView.getRight(), webView.getTop());
            dispatchTouchAt(webView, MotionEvent.ACTION_MOVE, webView.getRight(), (webView.getTop() + 30));
            dispatchTouchAt(webView, MotionEvent.ACTION_UP, webView.getRight(), (webView.getTop() + 30));
        }
        super.showSelectionActionDialog(view, left, top, right, bottom, text);
    }

    @Override
    public void hideSelectionActionDialog(final BWebView webView) {
        if (activity != null) {
            activity.hideFloatButton();
        }
        super.hideSelectionActionDialog(webView);
    }

    /**
     * Returns true only when the command is onGoBack or onReload and the activity call completes.
     * An exception from those calls is printed, and the method returns false.
     */
    private boolean handleConsoleCommand(final String command) {
        try {
            if (activity != null && !TextUtils.isEmpty(command)) {
                // handle console output message here
                if (command.equals("onGoBack")) {
                    activity.goBackOrFinish();
                    return true;
                } else if (command.equals("onReload")) {
                    activity.reloadPage();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a single-pointer MotionEvent with both its down time and event time set to now, then
     * dispatches it to the view. A null view means nothing is sent, and exceptions are printed,
     * not rethrown.
     */
    static void dispatchTouchAt(BWebView view, final int action, final float x, final float y) {
        try {
            if (view != null) {
                long eventTime = SystemClock.uptimeMillis();
                MotionEvent motionEvent = MotionEvent.obtain(eventTime, eventTime, action, x, y, 0);
                view.dispatchTouchEvent(motionEvent);
                // Recycled after dispatch because obtain takes the event from a shared pool.
                motionEvent.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
