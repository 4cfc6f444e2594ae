/*
 * Sets the search box's quick-link focus to match whether the query is a bookmarked URL or a
 * home-page item.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.browser.searchbox.BdSearchBoxView;

public final class PostUrlTask implements Runnable {
    final BdSearchBoxView boxView;
    final String query;

    public PostUrlTask(BdSearchBoxView view, String query) {
        this.boxView = view;
        this.query = query;
    }

    @Override
    public final void run() {
        // A null or empty query skips both lookups and clears the focus.
        if (!TextUtils.isEmpty(this.query)
                && (BookmarkManager.getInstance().hasUrl(this.query)
                        || HomePageManager.getInstance().containsItem(this.query))) {
            BdSearchBoxView.getQuickLinkOf(this.boxView).setFocus(true);
        } else {
            BdSearchBoxView.getQuickLinkOf(this.boxView).setFocus(false);
        }
    }
}
