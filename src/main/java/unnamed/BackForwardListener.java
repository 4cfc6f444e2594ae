/*
 * Records each new history entry of a pooled web view in the owning pool's back/forward list. On
 * each new entry it reads the view's current back/forward index and registers the entry's URL at
 * that index through addBackForwardItem. Only after that does it pass the event on to the base
 * client. Any exception along the way is logged and swallowed, so a failure also skips the
 * superclass call.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebBackForwardListClient;
import com.baidu.webkit.sdk.BWebHistoryItem;

/**
 * 观察后/前进事件的改变
 */
public final class BackForwardListener extends BWebBackForwardListClient {

	private BdWebPoolCustomView customView;
	final BdWebPoolView poolView;

	public BackForwardListener(BdWebPoolView view, BdWebPoolCustomView webPoolCustomView) {
		poolView = view;
		customView = webPoolCustomView;
	}

	@Override
    public final void onNewHistoryItem(BWebHistoryItem bwebhistoryitem) {
        try {
            // Reads the index from a copy of the back/forward list after the entry is created, so
            // it is the position of the new entry.
            int backForwardIndex = customView.copyBackForwardList().getCurrentIndex();
            poolView.addBackForwardItem(customView, bwebhistoryitem.getUrl(), backForwardIndex, true, true);
            // Runs after addBackForwardItem, so the pool already holds the entry before the base
            // client reacts.
            super.onNewHistoryItem(bwebhistoryitem);
        } catch (Exception exception) {
            Logger.error((new StringBuilder()).append("onNewHistoryItem ").append(exception).toString());
        }
    }

}
