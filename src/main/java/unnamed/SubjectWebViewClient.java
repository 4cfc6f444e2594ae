/*
 * Web view client for a subject page that intercepts every URL navigation. It stops the current
 * load, passes the URL to the subject's selectUrl and returns true. Page starts reset cookie sync,
 * resource loads are ignored, and shouldShowSubject always returns false.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.browser.explorer.subject;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

public final class SubjectWebViewClient extends BWebViewClient {
	final subject subject;

	private SubjectWebViewClient(subject owner) {
		this.subject = owner;
	}

	public SubjectWebViewClient(subject owner, byte unused) {
		this(owner);
	}

	@Override
	public final void onLoadResource(BWebView view, String url) {
	}

	@Override
	public final void onPageStarted(BWebView view, String url, Bitmap favicon) {
		BCookieSyncManager.getInstance().resetSync();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(BWebView view, String url) {
		view.stopLoading();
		this.subject.selectUrl(url);
		return true;
	}

	@Override
	public final boolean shouldShowSubject(BWebView view, String first,
			String second, String third) {
		return false;
	}
}
