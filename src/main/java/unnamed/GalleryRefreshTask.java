/*
 * Runnable whose run call starts auto-scrolling on the home gallery given to the constructor,
 * alongside a protocol view reference.
 */
package unnamed;

import com.baidu.browser.framework.ui.BdUserProtocolView;
import com.baidu.browser.homepage.BdHomeGallery;

public final class GalleryRefreshTask implements Runnable {
	final BdUserProtocolView protocolView;
	final BdHomeGallery gallery;

	public GalleryRefreshTask(BdUserProtocolView view, BdHomeGallery gallery) {
		protocolView = view;
		this.gallery = gallery;
	}

	public final void run() {
		gallery.startAutoScroll();
	}
}
