/*
 * Manages read mode for the pool's current page. It shows or removes two custom scrollers overlaid
 * on the pool and records read-mode flags in each custom view's ViewState. When a page is restored
 * it reruns site detection or the single-view script, and it also reports read-mode page views. An
 * item is shown or hidden according to its snapshot's detected state, and each show or hide acts
 * only on the pool's current item. The topScroller and bottomScroller fields are built during a
 * show when missing or detached, and reused while attached.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.browser.sailor.feature.readmode.BdReadModeScroller;
import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;

public final class ReadModeManager implements EventListener2 {
    public BdWebPoolView pool;
    private HistoryItem3 currentItem;
    public BdReadModeScroller topScroller = null;
    public BdReadModeScroller bottomScroller = null;

    public ReadModeManager(BdWebPoolView view) {
        this.pool = view;
    }

    /**
     * Stores y as the view's read-mode scroll position; any view that is not a pool custom view is
     * ignored.
     */
    public static void setScrollY(BdWebView aWebView, final int y) {
        if (aWebView != null && aWebView instanceof BdWebPoolCustomView) {
            BdWebPoolCustomView customView = (BdWebPoolCustomView) aWebView;
            if (customView != null) {
                String message = "setCustViewReadModeItemVisibleScrollY y:" + y;
                customView.getReadModeFlags().position = y;
            }
        }
    }

    /**
     * Sets the enabled flag in the view's ViewState; only pool custom views are affected.
     */
    public static void setReadModeDetected(BdWebView aWebView, boolean flag) {
        if (aWebView != null && aWebView instanceof BdWebPoolCustomView) {
            BdWebPoolCustomView customView = (BdWebPoolCustomView) aWebView;
            if (customView != null) {
                String message = "setIsReadModeDetectedView flag:" + flag;
                customView.getReadModeFlags().enabled = flag;
            }
        }
    }

    /**
     * Turns off the scroller's bar and detaches its wrapping layout; when the layout has no
     * parent, the pool's removeView is still called. The scroller field itself is not cleared
     * here.
     */
    private static void removeScroller(BdWebPoolView view, BdReadModeScroller aScroller) {
        if (aScroller != null) {
            aScroller.setScrollBarOff();
            LinearLayout scrollerLinearLayout = aScroller.getParentLayout();
            if (scrollerLinearLayout != null) {
                if (scrollerLinearLayout.getParent() == null) {
                    view.removeView(scrollerLinearLayout);
                } else {
                    FrameLayout parentLayout = (FrameLayout) scrollerLinearLayout.getParent();
                    if (parentLayout != null)
                        parentLayout.removeView(scrollerLinearLayout);
                }
            }
        }
    }

    /**
     * If the scroller is attached, its layout is removed from its current parent, re-added to the
     * pool with its saved parameters, which puts it last among the pool's children, and reset.
     * Otherwise a new scroller and wrapper are built, docked at the right edge (horizontal flag)
     * or bottom, and stored in topScroller or bottomScroller.
     */
    private void showScroller(BdWebPoolView view, BdReadModeScroller aScroller, BdWebView aWebView,
            boolean aIsHorizontal) {
        if (aScroller != null && aScroller.isAttached()) {
            LinearLayout layout = aScroller.getParentLayout();
            if (layout != null) {
                if (layout.getParent() != null) {
                    FrameLayout parentLayout = (FrameLayout) layout.getParent();
                    if (parentLayout != null) {
                        parentLayout.removeView(layout);
                    } else {
                        return;
                    }
                }

                view.addView(layout, aScroller.getScrollerLayoutParams());
            }
            aScroller.reset();
        } else {
            // Type 1 goes with the right-edge scroller and type 2 with the bottom one; the width
            // follows the web view's vertical scrollbar.
            int type = aIsHorizontal ? 1 : 2;
            int scrollerWidth = aWebView.getVerticalScrollbarWidth();
            Resources res = aWebView.getContext().getResources();
            final DisplayMetrics displayMetrics = res.getDisplayMetrics();
            final int width = displayMetrics.widthPixels;
            final int height = displayMetrics.heightPixels;
            int shorter = width;
            if (height < shorter) {
                shorter = height;
            }
            // The height scales with the shorter screen side; for 720 by 1280 pixels this is 720 *
            // 3 / 320 = 2160 / 320 = 6 under integer division.
            int readModeScrollerHeight = Math.round(shorter * 3 / 320);
            aScroller = new BdReadModeScroller(view.getContext(), type, scrollerWidth, readModeScrollerHeight);
            LinearLayout linearLayout = new LinearLayout(view.getContext());
            // The wrapper is laid out vertically for the right-edge scroller and horizontally for
            // the bottom one.
            linearLayout
                    .setOrientation(aIsHorizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams flp;
            if (aIsHorizontal) {
                flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                flp.gravity = Gravity.RIGHT;
            } else {
                flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                flp.gravity = Gravity.BOTTOM;
            }

            view.addView(linearLayout, flp);

            linearLayout.addView(aScroller);
            aScroller.setScrollerLinearLayout(linearLayout);
            // The parameters are saved on the scroller so a later reattach reuses the same
            // placement.
            aScroller.setScrollerLayoutParams(flp);
            if (aIsHorizontal) {
                topScroller = aScroller;
            } else {
                bottomScroller = aScroller;
            }
        }
    }

    /**
     * Null settings count as read mode disabled.
     */
    public static boolean isReadModeEnabled(BdWebView webView) {
        BdWebSettings settings = webView.getWebSettings();
        return settings == null ? false : settings.getReadModeSetting();
    }

    /**
     * Compares by identity: an equal but separate item object does not match, and a null current
     * item gives false.
     */
    public static boolean isCurrentItem(BdWebPoolView view, HistoryItem3 curItem) {
        HistoryItem3 item = view.getCurItem();
        return item != null && item == curItem;
    }

    /**
     * Once the first page finishes, the view runs its automatic read-mode page loading, but only
     * when the item's snapshot is detected.
     */
    public final void onPageLoaded(BdWebPoolCustomView aFinishFirstView) {
        final HistoryItem3 item = pool.getBackForwardItemForWebView(aFinishFirstView);
        if (item != null && item.snapshot.isDetected()) {
            aFinishFirstView.runReadModeAutoLoadPage();
        }
    }

    /**
     * For the current item only: marks the view as detected, shows both scrollers and turns off
     * the view's native bar for each scroller that exists. The fields are read after showScroller
     * may have created them, so the native bars are hidden on the first show too.
     */
    public final void onItemShown(BdWebPoolView view, BdWebView aWebView, HistoryItem3 aItem) {
        if (isCurrentItem(view, aItem)) {
            ReadModeManager.setReadModeDetected(aWebView, true);
            showScroller(view, topScroller, aWebView, true);
            showScroller(view, bottomScroller, aWebView, false);

            if (topScroller != null) {
                aWebView.setVerticalScrollBarEnabled(false);
                setScrollerVisible(true);
            }
            if (bottomScroller != null) {
                aWebView.setHorizontalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Finds the view's item and shows or hides read mode from its snapshot's detected state; an
     * item without a snapshot is left alone.
     */
    public final void updateReadModeView(BdWebPoolView view, BdWebPoolCustomView aView) {
        HistoryItem3 item = view.getBackForwardItemForWebView(aView);
        if (item != null) {
            final ReadModeInfo info = item.snapshot;
            if (info != null) {
                if (info.isDetected())
                    onItemShown(view, aView, item);
                else
                    onItemHidden(view, aView, item);
            }
        }
    }

    /**
     * Reverses onItemShown for the current item: clears the detected flag, detaches both
     * scrollers, turns the native scroll bars back on and hides the top scroller.
     */
    public final void onItemHidden(BdWebPoolView view, BdWebView aWebView, HistoryItem3 aItem) {
        if (isCurrentItem(view, aItem)) {
            setReadModeDetected(aWebView, false);
            removeScroller(view, topScroller);
            removeScroller(view, bottomScroller);
            // enable scroll bars
            aWebView.setVerticalScrollBarEnabled(true);
            aWebView.setHorizontalScrollBarEnabled(true);
            setScrollerVisible(false);
        }
    }

    /**
     * With read mode on, the item current and a mobile site: a detected page or the NOVEL category
     * reloads the single-view script, NOT_DETECT reruns detection only for the two categories
     * tested below, TAG_EXCEPTION hides read mode, and any other status reruns detection. If those
     * conditions fail, preserveState stays false and read mode is hidden.
     */
    public final void restoreReadMode(BdWebPoolView view, BdWebPoolCustomView webView) {
        boolean preserveState = false;
        if (webView != null) {
            HistoryItem3 item = view.getBackForwardItemForWebView(webView);
            if (item != null) {
                BdWebView thisWebView = item.webView;
                if (thisWebView != null) {
                    // restore read mode status.
                    BdWebSettings settings = thisWebView.getWebSettings();
                    if (settings != null) {
                        if (settings.getReadModeSetting()) {
                            if (ReadModeManager.isCurrentItem(pool, item) && item.webView != null
                                    && item.webView.isMobileSite()
                                    && ReadModeManager.isReadModeEnabled(item.webView)) {
                                final ReadModeInfo info = item.snapshot;
                                String t = "last state: aFinishItem.getReadModeStatesItem():"
                                        + info.status;
                                // This branch clears the detected flag, sets the snapshot's
                                // enabled flag and loads the single-view script when one exists.
                                // preserveState stays false, so onItemHidden then removes the
                                // scrollers too.
                                if (info.isDetected() || info.site == ReadModeSite.READMODE_SITE_BD_NOVEL) {
                                    ReadModeManager.setReadModeDetected(webView, false);
                                    String singleViewScript = null;
                                    info.enabled = true;
                                    singleViewScript = ReadModeScriptLoader
                                            .getSingleViewScript(webView);
                                    if (singleViewScript != null) {
                                        webView.loadUrl(singleViewScript);
                                    }
                                } else if (info.status == ReadModeStatus.READMODE_NOT_DETECT) {
                                    // do read mode detection on Tieba and
                                    // weibo.
                                    if (info.site == ReadModeSite.READMODE_SITE_BD_TIEBA
                                            || info.site == ReadModeSite.READMODE_SITE_WEIBO) {
                                        preserveState = true;
                                    } else {
                                        preserveState = false;
                                    }
                                } else if (info.status == ReadModeStatus.READMODE_TAG_EXCEPTION) {
                                    preserveState = false;
                                } else {
                                    preserveState = true;
                                }
                            }

                            if (preserveState) {
                                ReadModeDetector.detectReadModeSite(item, webView);
                            } else {
                                onItemHidden(view, webView, item);
                            }
                        } else if (item.snapshot.isDetected()) {
                            webView.runReadModeExit();
                            item.snapshot.reset();
                            onItemHidden(view, webView, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the item at the new back-forward index carried in the event data; every other event
     * type is ignored.
     */
    @Override
    public final void onEvent(Event event) {
        switch (event.type) {
        case 1003: {
            int index = event.data.getInt("ON_BACKFORWARD_INDEX_CHANGED");
            currentItem = pool.getBackForwardList().getItemAtIndex(index);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Counts one page view for the title or the url and then clears that field, so reporting the
     * same info twice counts once. When the pool is null the count is skipped, but the field is
     * still cleared.
     */
    public final void reportReadModePv(ReadModeInfo info, boolean isTitle) {
        if (isTitle) {
            if (info.title != null) {
                if (pool != null)
                    pool.readModePvCount(info.title);
                info.title = null;
            }
        } else {
            if (info.url != null) {
                if (pool != null)
                    pool.readModePvCount(info.url);
                info.url = null;
            }
        }
    }

    /**
     * Only the top scroller is toggled; INVISIBLE keeps its layout space, unlike GONE.
     */
    public final void setScrollerVisible(boolean visible) {
        if (topScroller != null) {
            if (visible) {
                topScroller.setVisibility(View.VISIBLE);
            } else {
                topScroller.setVisibility(View.INVISIBLE);
            }
        }
    }
}
