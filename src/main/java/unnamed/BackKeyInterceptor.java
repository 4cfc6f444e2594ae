/*
 * Singleton that runs in-page text search for the current web view and hides the search view when
 * event 1600 arrives. getSearchView lazily builds the search view, starts it GONE and makes this
 * object its page searcher. findMatches, findNext and clearHighlights forward to the public
 * webView field and do nothing when it is null. findMatches and setBarVisible dereference
 * searchView, so getSearchView must run first.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.explorer.pagesearch.BdPageSearhView;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;

public final class BackKeyInterceptor implements EventListener {
	private static BackKeyInterceptor instance;
	public BdWebView webView;
	public boolean dismissRequested;
	private BdPageSearhView searchView;
	private Context context;

	private BackKeyInterceptor(Context context) {
		this.context = context;
		EventCenter.getInstance().register(this, 1600);
	}

	/**
	 * The Context from the first call is kept; later calls return the same object and ignore their
	 * argument.
	 */
	public static BackKeyInterceptor getInstance(Context context) {
		if (instance == null) {
			instance = new BackKeyInterceptor(context);
		}

		return instance;
	}

	public final int findMatches(String text) {
		int count = -1;
		if (this.webView != null) {
			count = this.webView.findAll(text);
		}

		// count stays -1 without a web view. The tip shows only for exactly zero matches on
		// non-empty text: "abc" with 0 hits shows it, while -1, a positive count or empty text
		// hides it.
		if (count == 0 && text.length() != 0) {
			this.setBarVisible(true);
		} 
		else {
			this.setBarVisible(false);
		}

		return count;
	}

	public final BdPageSearhView getSearchView() {
		if (this.searchView == null) {
			this.searchView = new BdPageSearhView(this.context);
			this.searchView.setVisibility(8);
			this.searchView.setPageSearcher(this);
		}

		return this.searchView;
	}

	public final void setBarVisible(boolean visible) {
		if (visible) {
			this.searchView.getTipView().setVisibility(0);
		} 
		else {
			this.searchView.getTipView().setVisibility(8);
		}

	}

	public final void clearHighlights() {
		if (this.webView != null) {
			this.webView.clearMatches();
		}

	}

	public final void findNext(boolean forward) {
		if (this.webView != null) {
			this.webView.findNext(forward);
		}

	}

	/**
	 * Returns true only when the view was VISIBLE and has now been set GONE; the listener is told
	 * after hiding.
	 */
	public final boolean dismissSearch() {
		boolean dismissed = false;
		if (this.searchView != null && this.searchView.getVisibility() == 0) {
			this.searchView.setVisibility(8);
			if (this.searchView.getSearchListener() != null) {
				this.searchView.getSearchListener().onPageSearchExit();
			}

			dismissed = true;
		}

		return dismissed;
	}

	@Override
	public final void onEventRecieved(int event) {
		switch (event) {
		case 1600:
			// Checks the static instance rather than this, and acts only when dismissRequested is
			// set.
			if (instance != null && instance.dismissRequested) {
				instance.dismissSearch();
			}
		default:
		}
	}
}
