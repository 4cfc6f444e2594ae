/*
 * Keeps up to three spare web views preloaded with a local home page so one can be handed out
 * quickly. addTempView starts the load under TempPageClient and TempChromeClient, and
 * TempPictureListener flags a view ready once it draws. takeReadyView returns a ready view still
 * on that page. recycleView moves a used view into dirtyViews, and fillIdleView adds a fresh view
 * when none is ready.
 */
package unnamed;

import android.os.Build;

import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebHistoryItem;

import java.util.ArrayList;
import java.util.List;

public final class TempWebViewPool {

	public BdWebPoolView pool;
	/**
	 * Holds BdWebPoolCustomView entries in a raw List; addTempView refuses a fourth entry.
	 */
	public List tempViews;
	public List dirtyViews; 
	TempPictureListener pictureListener;
	
	public TempWebViewPool(BdWebPoolView pool) {
		this.pool = null;
		pictureListener = null;
		this.pool = pool;
		this.tempViews = new ArrayList(3);
		this.dirtyViews = new ArrayList(3); 
		this.pictureListener = new TempPictureListener(this);
	}

	private boolean hasReadyView() {
		boolean result = false;
		int i = 0;
		for (; i < tempViews.size(); i++) {
			BdWebPoolCustomView view = (BdWebPoolCustomView) tempViews.get(i);
			if ((view == null) || (!view.isWebViewIsReady())) {
				continue;
			}
			break;
		}
		
		if (i == tempViews.size()) {
			result = false;
		}else {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns the first ready view whose history entry at index 0 is missing, has no URL or is the
	 * home page, after moving it into the pool and resuming its timers. Ready views on any other
	 * page are removed and destroyed, and i is decremented so the shifted next element is not
	 * skipped. Returns null when no view qualifies.
	 */
	public final BdWebPoolCustomView takeReadyView() {
		for (int i = 0; i < tempViews.size(); i++) {
			BdWebPoolCustomView view = (BdWebPoolCustomView) tempViews.get(i);
			if ((view == null) || (!view.isWebViewIsReady())) {
				continue;
			}
			
			BWebHistoryItem item = view.copyBackForwardList().getItemAtIndex(0);
			BdWebPoolView.debugWaitingOptLog("[getReadyWebView] hist item: " + item);
			if (item != null) {
				BdWebPoolView.debugWaitingOptLog("[getReadyWebView] hist item url: " + item.getUrl());
			}
			
			if ((item == null) || (item.getUrl() == null)
					|| (item.getUrl().equals("file:///android_asset/webkit/html/sailor_home.html"))) {
				tempViews.remove(view);

				pool.addTempWebViewToPool(view);
				pool.getContext();
				view.resumeTimers();
				
				return view;
			}else {
				tempViews.remove(i);
				pool.destoryWebView(view, true);
				i--;
			}
		}
		
		return null;
	}
	
	public final void addJavascriptInterfaceToAll(Object object, String interfaceName) {

			   for(final Object o : this.tempViews) {
			        final BdWebPoolCustomView view = (BdWebPoolCustomView)o;
			        view.addJavascriptInterface(object, interfaceName);
			    }
	}

	/**
	 * Accepts the view only when it is non-null and the temp plus dirty counts stay under three.
	 * For example, 2 temp and 1 dirty gives 3, so the view is rejected and false is returned.
	 */
	public final boolean recycleView(BdWebPoolCustomView view) {
		boolean result = false;
		
		Logger.warn("recycleToTempWebView in, size: " + tempViews.size() + " tempWebView: " + view);
		BdWebPoolView.debugWaitingOptLog("[recycleToTempWebView] in, temp size: " + tempViews.size() + " dirty size: " + dirtyViews.size() +  ", tempWebView: " + view);
		
		if ((view != null) && (tempViews.size() != 3)
				&& (dirtyViews.size() + tempViews.size() < 3)) {

			// The view stops loading and pauses before it leaves the pool, and afterwards its
			// clients and picture listener are cleared.
			view.stopLoading();
			view.onPause();	
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.clearView();
			}
			
			pool.removeWebViewListItem(view);
			pool.removeView(view);
			pool.removeTempWebViewInfo(view);

			this.dirtyViews.add(view);
			view.setWebViewClient(null);
			view.setWebChromeClient(null);
			view.setPictureListener(null);
			result = true;
			BdWebPoolView.debugWaitingOptLog("[recycleToTempWebView] recycled webview, add to dirty list");
		}
		
		return result;
	}
	
	/**
	 * Adds the view while fewer than three are held, gives it a TempPageClient that is stored as
	 * its reusable backup client and a new TempChromeClient, then loads the home page. With
	 * isProtectPrivacy, the view is added to the pool and then set INVISIBLE (4).
	 */
	public final boolean addTempView(BdWebPoolCustomView view, boolean isProtectPrivacy) {
		boolean result = false;
		if ((view != null) && (tempViews.size() != 3)) {
			tempViews.add(view);
			
		    if (view.getBackupWebViewClient() == null){
		        view.setBackupWebViewClient(new TempPageClient(this));
		    }

			view.setWebViewClient(view.getBackupWebViewClient());
			view.setWebChromeClient(new TempChromeClient(this));
			Logger.warn("addToTempWebViewList load HOME_PAGE, tempWebView: " + view);
			BdWebPoolView.debugWaitingOptLog("[addToTempWebViewList] load HOME_PAGE, tempWebView: " + view);
			if (isProtectPrivacy) {
				if ((BdWebPoolView.INVISIBLE_CURWEBVIEW)
						&& (view.getVisibility() != 0)) {
					view.setVisibility(0);
				}
				
				pool.addWebView(view, false, false);
				view.setVisibility(4); 
			}
			
			view.loadUrl("file:///android_asset/webkit/html/sailor_home.html");
			result = true;
		}
		
		return result;
	}
	
	/**
	 * When no ready view exists and fewer than three are held, this creates a view and marks it
	 * ready before its page loads. It then adds the view with privacy handling and removes it from
	 * the pool's list item.
	 */
	public final void fillIdleView() {
		Logger.warn("fillTempWebViewWhenIdle in, hasReady: " + this.hasReadyView());
		BdWebPoolView.debugWaitingOptLog("[fillTempWebViewWhenIdle] in, has ready: " + this.hasReadyView());
		
		if (this.hasReadyView()) {
			Logger.warn("fillTempWebViewWhenIdle has ready view, return !! ");
			BdWebPoolView.debugWaitingOptLog("fillTempWebViewWhenIdle has ready view, return !! ");
		}else {
			BdWebPoolView.debugWaitingOptLog("[genNewTempWebView] size: " + this.tempViews.size());
			if (this.tempViews.size() != 3) {
				BdWebPoolCustomView view = pool.genNewWebView(null, false).view;
				view.setWebViewIsReady(true);

				this.addTempView(view, true);
                pool.removeWebViewListItem(view);
			}
		}
	}
}
