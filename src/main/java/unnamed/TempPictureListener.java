/*
 * Picture listener that marks a pooled view ready on its first drawn picture and then detaches
 * itself, so later pictures are ignored. Errors, including a failed cast to BdWebPoolCustomView,
 * are printed and swallowed.
 */
package unnamed;

import android.graphics.Picture;

import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

public final class TempPictureListener implements BWebView.BPictureListener {
	final TempWebViewPool owner;
	
	public TempPictureListener(TempWebViewPool owner) {
		this.owner = owner;
	}

	@Override
	public final void onNewPicture(BWebView bwebview, Picture picture) {
		if (bwebview == null){
			return;
		}
		
		try {
			BdWebPoolView.debugWaitingOptLog("[TempPictureListner onNewPicture] aView: " + bwebview + ", url: " + bwebview.getUrl());
			((BdWebPoolCustomView) bwebview).setWebViewIsReady(true);
			bwebview.setPictureListener(null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
