/*
 * One-shot view client: when a page finishes, it swaps the view back to the pool's resident
 * client.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * 在onPageFinished的时候切换成常驻的WebViewClient
 */
public final class ClientRestoreViewClient extends BWebViewClient {

	private final BdWebPoolView webPool;

	public ClientRestoreViewClient(BdWebPoolView view) {
		webPool = view;
	}

	@Override
	public final void onPageFinished(BWebView webview, String s) {
		// Does not call super, so this client does nothing else on finish; later pages go to the
		// resident client.
		webview.setWebViewClient(webPool.mWebPoolCustomViewClient);
	}
}
