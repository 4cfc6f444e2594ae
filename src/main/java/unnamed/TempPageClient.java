/*
 * Web view client used while a temporary view loads its placeholder page. On start it installs the
 * pool's picture listener, and on finish it clears history and switches the view to the pool's
 * custom client.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

final class TempPageClient extends BaseWebViewClient {
	final TempWebViewPool owner;

	TempPageClient(TempWebViewPool owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageFinished(BWebView bwebview, String s) {
		bwebview.clearHistory();
		BdWebPoolView.debugWaitingOptLog("[temp onPageFinished] tempWebView: " + bwebview);
		bwebview.setWebViewClient(this.owner.pool.getCustomViewClient());
	}

	@Override
	public final void onPageStarted(BWebView bwebview, String s, Bitmap bitmap) {
		if (bwebview != null) {
			bwebview.setPictureListener(owner.pictureListener);
		}
	}
}
