/*
 * Main dispatcher for pool requests: each message's what code picks an action, and its obj carries
 * the pool or a params bundle. It drops a null message or null obj before the switch, so each case
 * can cast obj directly. The cast must match the code; a wrong type throws ClassCastException.
 * Messages are posted from elsewhere, for example PoolAnimationListener posts code 10 when a
 * switch animation ends. Codes without a case, such as 6, 9, 11 and 14, fall to default and are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;

/**
 * 处理BdWebPoolView模块的各种请求
 */
public final class WebPoolMessageHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            Logger.warn("msg is null.");
            return;
        }

        Object o = msg.obj;
        if (o == null) {
            Logger.warn("msg obj is null.");
            return;
        }

        // Cases 1 to 7 return and the rest break; both end handling, since nothing follows the
        // switch.
        switch (msg.what) {
            case 1:
                WebPoolActions.goBack((BdWebPoolView) o);
                return;
            case 2:
                WebPoolActions.goForward((BdWebPoolView) o);
                return;
            case 3:
                WebPoolActions.navigateSteps((BdWebPoolView) o, msg.arg1);
                return;
            case 4:
                WebPoolActions.reload((BdWebPoolView) o);
                return;
            case 5:
                WebPoolActions.onClickEvent((ClickParams) o);
                return;
            case 7:
                WebPoolActions.preloadWebView((PreloadParams) o);
                return;

            case 8:
                BdWebPoolView self = (BdWebPoolView) o;
                if (self != null) {
                    // Runs the preload-finished color change for the pool's current item.
                    self.setItemPreloadFinishColorChanged(self.getCurItem());
                }
                break;
            case 10: // 完成控件切换
                BdWebPoolView poolview = (BdWebPoolView) o;
                if (poolview != null) {
                    // Completes the switch between the old and new views first, then clears the
                    // animation flags.
                    poolview.finishSwitchWebView(poolview.getOldWebView(), poolview.getNewWebView(), true);

                    // 动画完事了，复原会动画前的样子
                    poolview.setAnimating(false);
                    // Clearing these lets later navigation and drawing stop treating the pool as
                    // mid-animation.
                    poolview.setGoBackOrForSingle(false);
                    poolview.invalidate();

                    if (poolview.mWebPoolChromeClient != null) {
                        // The chrome client keeps its own animating flag, so it is cleared too.
                        poolview.mWebPoolChromeClient.setAnimating(false);
                    }
                }
                break;
            case 12:
                final BdWebPoolView view = (BdWebPoolView) o;
                if (view != null) {
                    BdWebPoolView.debugWaitingOptLog("msg: " + view.mForegroundWebView + ", " + view.mCurWebView);
                    // Switches from the foreground view to the current view through
                    // switchWebViewDelay.
                    view.switchWebViewDelay(view.mForegroundWebView, view.mCurWebView);
                }
                break;

            case 13:
                CustomViewParams curView = (CustomViewParams) o;
                if (curView != null) {
                    final BdWebPoolCustomView custom = curView.customView;
                    final BdWebPoolView poolView = curView.poolView;
                    if (custom != null && poolView != null) {
                        // A view that became current again since posting is kept; only a view no
                        // longer current is detached.
                        if (poolView.getCurrentCustomView() != custom) {
                            if (custom.getParent() != null) {
                                ((ViewGroup) custom.getParent()).removeView(custom);
                                // Reset only after removal from its parent, so a view without a
                                // parent keeps its flag.
                                custom.setIsGoingToDelete(false);
                            }
                        }
                    }
                }
                break;

            case 15: // 填充临时的WebView
                BdWebPoolView poolView = (BdWebPoolView) o;
                if (poolView != null) {
                    // Fills a temp view on idle only when resetting the existing one returns
                    // false.
                    if (!poolView.resetTempWebView()) {
                        poolView.fillTempWebViewWhenIdle();
                    }
                }
                break;
            case 16:
                final BdWebPoolView poolview1 = (BdWebPoolView) o;
                if (poolview1 != null) {
                    poolview1.removeVideoCopyRight();
                }
                break;

            case 17:
                WebViewRemoveParams params = (WebViewRemoveParams) o;
                if (params != null) {
                    BdWebPoolView bdWebPoolView = params.poolView;
                    if (bdWebPoolView != null) {
                        // Destroys the view before removing its history item at itemIndex.
                        bdWebPoolView.destoryWebView(params.webView, false);
                        bdWebPoolView.removeItem(params.itemIndex);
                        // With keepCurrentView false, the pool's current view is cleared only when
                        // it is the removed view.
                        if (!params.keepCurrentView) {
                            if (params.webView == bdWebPoolView.getCurrentCustomView()) {
                                bdWebPoolView.setCurrentCustomView(null);
                            }
                        }
                    }
                }
                break;
            case 20:
                TempReadyParams atr = (TempReadyParams) o;
                if (atr != null) {
                    BdWebPoolCustomView view1 = atr.customView;
                    if (null != view1) {
                        BdWebPoolView.debugWaitingOptLog("[handle MSG_POST_SET_TEMP_READY] view: " + view1);
                        // Marks the temp custom view ready for use.
                        view1.setWebViewIsReady(true);
                    }
                }
                break;

            case 18:
                BdWebPoolView poolView1 = (BdWebPoolView) o;
                if (poolView1 != null) {
                    // arg1 and arg2 are the x and y scroll targets.
                    poolView1.scrollTo(msg.arg1, msg.arg2);
                }
                break;
            case 19:
                BdWebPoolView fm = (BdWebPoolView) o;
                // Does nothing when the pool has no preload manager.
                if (fm != null && fm.getPreloadViewManager() != null) {
                    fm.getPreloadViewManager().showPreloadedView(fm, fm.getCurrentCustomView());
                }
                break;

            /**
             * READ MODE MSG
             */
            case 101:
                // Codes 101, 102, 104 and 105 each carry a ReadModeParams bundle for the matching
                // read-mode action.
                WebPoolActions.onReadModeDetected((ReadModeParams) o);
                break;
            case 102:
                WebPoolActions.onReadModeFinished((ReadModeParams) o);
                break;
            case 105:
                WebPoolActions.onReadModeTagException((ReadModeParams) o);
                break;
            case 104:
                WebPoolActions.onReadModeSignalViewHandler((ReadModeParams) o);
                break;

            default: // 未定义请求
                break;
        }
    }
}
