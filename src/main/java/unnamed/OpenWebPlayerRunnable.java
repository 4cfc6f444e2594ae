/*
 * Fallback posted to the main handler when URL resolution fails. Only if autoplay was requested,
 * it hides the player's loading view and shows the web player page for the callback's yid in the
 * activity's web view.
 */
package unnamed;

final class OpenWebPlayerRunnable implements Runnable {
    final VideoUrlResolveCallback parent;

    OpenWebPlayerRunnable(VideoUrlResolveCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.autoPlay) {
            parent.activity.playerHelper.hideLoading();
            String url = "http://static.example/mbrowser/mbrowser-video/mbrowser_video.html?yid=" + parent.yid;
            parent.activity.showWebView(url);
        }
    }
}
