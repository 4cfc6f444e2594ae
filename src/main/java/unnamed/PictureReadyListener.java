/*
 * Watches new-picture events to learn when a web view has actually drawn a page. It then marks
 * that view ready, hides the mask, and asks the explore view for a delayed switch from its
 * foreground view. The listener removes itself at that point, so this runs once per registration,
 * and the built-in home asset page never triggers it.
 */
package unnamed;

import android.graphics.Picture;
import android.view.View;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

public final class PictureReadyListener implements BWebView.BPictureListener {
    final BdExploreView exploreView;
    public PictureReadyListener(BdExploreView view) {
        exploreView = view;
    }

    @Override
    public final void onNewPicture(BWebView view, Picture picture) {
        try {
            if (view != null) {
                if (view.getUrl() != null) {
                    Logger.warn("onNewPicture view: " + view);
                    BdWebPoolView.debugWaitingOptLog("[onNewPicture] view: "
                            + view + " url: " + view.getUrl());
                    // A current web view kept INVISIBLE while waiting is made visible on its first
                    // picture, including a picture of the home asset page.
                    if (BdWebPoolView.INVISIBLE_CURWEBVIEW
                            && view.equals(exploreView.mCurWebView)
                            && view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                    // For the home asset page, the listener stays registered, so a later picture
                    // of another URL still triggers the switch.
                    if (!view.getUrl().equals("file:///android_asset/webkit/html/sailor_home.html")) {
                        view.setPictureListener(null);
                        if (exploreView.isPageFinished) {
                            exploreView.isPageFinished = false;
                        }
                        // Any running progress-bar animation is cancelled because the page has
                        // drawn, even if loading continues.
                        if (BrowserFrame.instance != null
                                && BrowserFrame.instance.getSearchProgressBar() != null
                                && BrowserFrame.instance.getSearchProgressBar().getProgressAnimation() != null) {
                            BrowserFrame.instance.getSearchProgressBar()
                                    .getProgressAnimation().cancel();
                        }
                        ((BdWebPoolCustomView) view).setWebViewIsReady(true);
                        // 隐藏遮罩
                        if (!WebEngineState.isZeusEngineActive()
                                    && exploreView.mCurWebView == view) {
                            exploreView.hideMaskView();
                        }

                        // mForegroundWebView is passed as the view to switch from and this one as
                        // the target, after the ready flag and mask have been set.
                        exploreView.switchWebViewDelay(exploreView.mForegroundWebView, (BdWebPoolCustomView) view);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed BdWebPoolCustomView cast, is printed and
            // swallowed.
            e.printStackTrace();
        }
    }
}
