/*
 * Hides the current page's search box a few seconds after a page finishes, and brings it back when
 * the user touches the title bar, a new page finishes or the settings reload. Every entry point
 * works on the one shared instance and first drops any pending hide message, so at most one
 * delayed hide is queued at a time. A hide is queued only from recordFrame, called directly or
 * through update, and the handler carries it out on the main thread. state records what the last
 * hide or show did, so the other methods know whether the box must be made visible again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Auto-hide of the title bar while a page is read (the "auto_hide_titlebar" setting, kept in
 * AppSettings.debugMode): a finished page in the foreground starts a timer that hides the search
 * box; a touch of the title bar or a new page shows it again. state: 0 shown, 1 hidden by the
 * timer, 2 shown again after being hidden.
 */
public final class BrowserStats {

    private static final int MSG_HIDE_TITLEBAR = 1;
    private static final long HIDE_DELAY = 3000;

    private static BrowserStats instance;

    public int state = 0;
    public boolean inForeground = true;
    private BrowserFrame frame;

    /**
     * Bound to the main looper, so hideTitlebar touches the view on the UI thread whatever thread
     * queued the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_TITLEBAR) {
                hideTitlebar((BrowserFrame) msg.obj);
            }
        }
    };

    private BrowserStats() {
    }

    public static synchronized BrowserStats getInstance() {
        if (instance == null) {
            instance = new BrowserStats();
        }
        return instance;
    }

    /**
     * Checked both when a hide is queued and again when it fires, so turning the setting off or
     * entering full screen during the delay stops the hide.
     */
    private static boolean isAutoHideOn() {
        return AppSettings.getInstance().debugMode && !GlobalConfig.fullScreen;
    }

    /**
     * Called when the settings are loaded.
     */
    public final void init(BrowserFrame frame) {
        this.frame = frame;
        handler.removeMessages(MSG_HIDE_TITLEBAR);
        if (state == 1) {
            showTitlebar(frame);
        }
        // Reset after the show, because showTitlebar leaves state at 2; a reload therefore always
        // starts from 0.
        state = 0;
    }

    /**
     * The user worked with the title bar: it stays until the next finished page.
     */
    public final void record(BrowserFrame frame) {
        this.frame = frame;
        handler.removeMessages(MSG_HIDE_TITLEBAR);
        if (state == 1) {
            showTitlebar(frame);
        }
    }

    /**
     * A page finished: the title bar hides after a while when auto-hide is on.
     */
    public final void recordFrame(BrowserFrame frame) {
        this.frame = frame;
        handler.removeMessages(MSG_HIDE_TITLEBAR);
        if (state == 1) {
            showTitlebar(frame);
        }
        // With HIDE_DELAY at 3000 ms, a page that finishes at time t hides the box at t + 3 s,
        // unless another call removes the message first.
        if (isAutoHideOn() && inForeground && frame != null) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_TITLEBAR, frame), HIDE_DELAY);
        }
    }

    /**
     * The web view came to the foreground or left it (see inForeground).
     */
    public final void update(BrowserFrame frame) {
        if (inForeground) {
            recordFrame(frame);
        } else {
            handler.removeMessages(MSG_HIDE_TITLEBAR);
        }
    }

    private void hideTitlebar(BrowserFrame frame) {
        if (frame == null || !isAutoHideOn() || frame.getSearchBoxView() == null) {
            return;
        }
        TabPage tab = frame.getCurrentTab();
        // A tab in view mode 0 keeps its box, and state is then left as it was.
        if (tab == null || tab.getViewMode() == 0) {
            return;
        }
        frame.getSearchBoxView().setVisibility(View.GONE);
        state = 1;
    }

    private void showTitlebar(BrowserFrame frame) {
        if (frame != null && frame.getSearchBoxView() != null) {
            frame.getSearchBoxView().setVisibility(View.VISIBLE);
        }
        state = 2;
    }
}
