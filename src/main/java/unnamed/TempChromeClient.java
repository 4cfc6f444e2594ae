/*
 * Chrome client attached to pooled temporary web views; once a page reaches 100 percent progress,
 * it hands the view back to the chrome client bridge that BdWebView provides.
 */
package unnamed;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

final class TempChromeClient extends JsBridgeChromeClient {
	final TempWebViewPool owner;

	TempChromeClient(TempWebViewPool owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(BWebView bwebview, int i) {
		if (i != 100) {
			return;
		}
		BdWebPoolView.debugWaitingOptLog("[temp onProgressChanged] tempWebView: "
                + bwebview);
		bwebview.setWebChromeClient(((BdWebView) bwebview)
                .getWebChromeClientBridge());	
	}
}
