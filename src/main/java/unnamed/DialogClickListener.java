/*
 * Confirms a dialog action on the bookmark/history view according to its state. The primary mode
 * deletes the current item. The secondary mode calls clearAsync on HistoryManager and then
 * refreshes the current list. Any other state does nothing, and which is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.favorite.BdBookmarkHistoryView;

/**
 * Dialog click handler for the bookmark/history view, acting on its current mode.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
	final BdBookmarkHistoryView bookmarkView;

	public DialogClickListener(BdBookmarkHistoryView view) {
		bookmarkView = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (BdBookmarkHistoryView.getState(bookmarkView) == BdBookmarkHistoryView.MODE_PRIMARY) {
			bookmarkView.deleteCurrentItem();
		}
		else if (BdBookmarkHistoryView.getState(bookmarkView) == BdBookmarkHistoryView.MODE_SECONDARY) {
			HistoryManager.getInstance().clearAsync();
			bookmarkView.refreshCurrentList();
		}
	}
}
