/*
 * Web pool callback for one tab; most events go to WebPoolCallback unchanged. It records
 * statistics when a web view initialises and tags history entries with the tab's explore mode. It
 * routes back on the first page to the tab's special-mode exit. After a page finishes or commits,
 * it copies the entry's URL and title into both search boxes and the tab, hides the progress bar
 * and mask, and redraws the back and forward buttons.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browser.webpool.BdWebPoolView;

final class TabWebPoolListener extends WebPoolCallback {

	final TabPage tab;

	public TabWebPoolListener(TabPage tab, BdExploreView bdexploreview) {
		super(bdexploreview);
		this.tab = tab;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(BdWebPoolView bdwebpoolview, String s) {
		return super.shouldOverrideUrlLoading(bdwebpoolview, s);
	}

	@Override
	public final void onWebViewInit(BdWebPoolView bdwebpoolview) {
		BrowserStats.getInstance().record( BrowserFrame.instance );
		super.onWebViewInit(bdwebpoolview);
	}

	@Override
	public final void onAddHistoryExtras(HistoryItem3 historyItem3) {
		// Saved under LAYOUT_TYPE so that each history entry keeps the explore mode active when it
		// was added.
		historyItem3.getExtras().putInt(
				"LAYOUT_TYPE", tab.getExploreMode());
	}

	@Override
	public final boolean handleBackOnFirstPage() {
		// True means the special tab was cleared and the back is handled; false lets normal
		// first-page handling go on.
		return tab.tryLeaveSpecialMode();
	}

	@Override
	public final void onPageStarted(BdWebPoolView bdwebpoolview, String s) {
		super.onPageStarted(bdwebpoolview, s);
	}

	@Override
	public final void onPageFinished(BdWebPoolView bdwebpoolview, HistoryItem3 historyItem3) {
		super.onPageFinished(bdwebpoolview, historyItem3);
		applyPageInfo(historyItem3);
	}

	@Override
	public final void onPageCommitted(BdWebPoolView bdwebpoolview, HistoryItem3 historyItem3) {
		super.onPageCommitted(bdwebpoolview, historyItem3);
		applyPageInfo(historyItem3);
	}

	/**
	 * A null item skips the URL and title updates, but the mask is still hidden and the buttons
	 * refreshed.
	 */
	private void applyPageInfo(HistoryItem3 historyItem3) {
		if (historyItem3 != null) {
			if (tab.controller != null
					&& tab.controller.getSearchBoxView() != null) {
				tab.controller.getSearchBoxView().setUrlAndTitle(
						historyItem3.url, historyItem3.getTitle());
			}
			if (tab.searchBox != null) {
				tab.searchBox.setUrlAndTitle(historyItem3.url,
						historyItem3.getTitle());
			}
			// Both fields are overwritten from the item, so a null title here also clears the
			// previous title.
			tab.currentUrl = historyItem3.url;

			tab.currentTitle = historyItem3.getTitle();
		}
		// The controller may be unset; the progress bar and toolbar are then skipped.
		if (tab.controller != null) {
			tab.controller.getSearchProgressBar().hide();
		}
		// Runs whatever the controller's state, but relies on the tab's explore view still
		// existing.
		tab.getExploreView().hideMaskView();
		if (tab.controller == null) {
			return;
		}
		Toolbar toolbar = tab.getController().getWindowView().getMainView()
				.getToolbar();
		if (toolbar != null) {
			// postInvalidate makes the back and forward buttons redraw on the UI thread to match
			// the new history state.
			toolbar.getBackButton().postInvalidate();
			toolbar.getForwardButton().postInvalidate();
		}
	}
}
