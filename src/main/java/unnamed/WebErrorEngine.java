/*
 * Shows and hides a full-size error page over the web pool according to what a web view reports
 * while loading. createStateView takes a snapshot of the view's event code, error code and URL,
 * and showStateView acts on it: it hides the page when a load starts, shows it when a load
 * finishes with a nonzero error code, and hides it on a title event only for entries whose stored
 * error code is 0. errorPageListener tracks at most one ErrorPageView at a time; the page clears
 * that field itself when it is removed. Tapping the page resets the web view's error code and
 * reloads the pool.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.browserhd.inter.R;

/**
 * Decides from a web view's load state whether its page failed, and then covers it with an error
 * page (tap to retry) inside the web pool. loadState follows the current load: 0 started, 1
 * visited history updated, 2 finished.
 */
public final class WebErrorEngine {

    /**
     * The error page on screen; SSL dialogs hide it.
     */
    public interface ErrorPageListener {
        void onHideErrorPage();
    }

    public int loadState = 0;
    /**
     * Holds the error page while it is on screen. showErrorPage and hideErrorPage recognise it
     * with instanceof ErrorPageView and compare its webView. A listener of any other type stored
     * here is overwritten by the next error page without its onHideErrorPage being called.
     */
    public ErrorPageListener errorPageListener;
    private final BdWebPoolView pool;

    public WebErrorEngine(BdWebPoolView pool) {
        this.pool = pool;
    }

    /**
     * What a web view reports at one point of its load: 1 page started, 4 page finished, 20 page
     * finished without a visited-history update, 8 title received.
     */
    public static final class StateView {
        public final int what;
        public final int errorCode;
        public final String url;

        StateView(int what, int errorCode, String url) {
            this.what = what;
            this.errorCode = errorCode;
            this.url = url;
        }
    }

    /**
     * Copies the error code and URL at the moment of the event, so later changes on the view do
     * not alter what showStateView acts on.
     */
    public static StateView createStateView(BdWebView view, int what) {
        return new StateView(what, view.getErrorCode(), view.getUrl());
    }

    /**
     * A started page hides the error page; a finished page shows it when the load reported an
     * error, and remembers that for the history entry; a title shows it only for such entries.
     */
    public final void showStateView(BdWebView view, StateView state) {
        switch (state.what) {
            case 1:
                hideErrorPage(view);
                break;
            case 4:
            case 20:
                // The error code is stored on the view's list entry before the decision, so a
                // later title event can tell whether this entry failed. A finish with code 0
                // stores 0 and so clears an earlier failure.
                view.setErrorListCode(state.errorCode);
                if (state.errorCode != 0) {
                    showErrorPage(view, state.url);
                } else {
                    hideErrorPage(view);
                }
                break;
            case 8:
                // Title events only hide the page and never show it. An entry whose stored code is
                // nonzero keeps the page it already has.
                if (view.getErrorListCode() == 0) {
                    hideErrorPage(view);
                }
                break;
            default:
                break;
        }
    }

    private void showErrorPage(BdWebView view, String url) {
        // Only the pool's current or foreground web view gets an error page. For other views the
        // error code is still stored by showStateView, but nothing is shown.
        if (view != pool.mCurWebView && view != pool.mForegroundWebView) {
            return;
        }
        if (errorPageListener instanceof ErrorPageView) {
            ErrorPageView shown = (ErrorPageView) errorPageListener;
            // A repeated failure of the same view keeps the page already shown. A page that
            // belongs to another view is removed first, so the pool never holds two.
            if (shown.webView == view) {
                return;
            }
            shown.onHideErrorPage();
        }
        ErrorPageView page = new ErrorPageView(pool.getContext(), view, url);
        // The page is added with match-parent size in both directions, so it covers the pool's
        // whole area.
        pool.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorPageListener = page;
    }

    private void hideErrorPage(BdWebView view) {
        // Only the page that belongs to this view is hidden, so start or finish events from
        // another web view leave the current error page in place.
        if (errorPageListener instanceof ErrorPageView
                && ((ErrorPageView) errorPageListener).webView == view) {
            errorPageListener.onHideErrorPage();
        }
    }

    /**
     * "The page could not be loaded", the address, and a retry on tap.
     */
    private final class ErrorPageView extends TextView implements ErrorPageListener,
            View.OnClickListener {
        final BdWebView webView;

        ErrorPageView(Context context, BdWebView webView, String url) {
            super(context);
            this.webView = webView;
            setBackgroundColor(Color.WHITE);
            setTextColor(Color.DKGRAY);
            setGravity(Gravity.CENTER);
            // Converts 24 dp to pixels: at density 2.0 this is 48 px on each side.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            StringBuilder text = new StringBuilder(context.getString(R.string.page_load_failed));
            if (url != null) {
                text.append("\n\n").append(url);
            }
            // The text is the failure message, then the URL when one is known, then the reload
            // hint, each separated by a blank line.
            text.append("\n\n").append(context.getString(R.string.loading_message_reloading));
            setText(text);
            setOnClickListener(this);
        }

        @Override
        public void onHideErrorPage() {
            // Detaching only when there is a parent makes a second call, or a call after removal,
            // do nothing further.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // The shared field is cleared only when it still points to this page, so an older page
            // that is hidden late cannot drop a newer one.
            if (errorPageListener == this) {
                errorPageListener = null;
            }
        }

        @Override
        public void onClick(View v) {
            // The page is removed and the error code reset to 0 before the reload. A new failure
            // then reaches showErrorPage without an old page in the way.
            onHideErrorPage();
            webView.setErrorCode(0);
            pool.reload();
        }
    }
}
