/*
 * Applies the result of an asynchronous image load to a BdAsyncImageView held only through a weak
 * reference, so a pending load does not keep the view from being collected. Start and cancel
 * events are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.browser.video.content.BdAsyncImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public final class WeakImageLoadListener implements ImageLoadingListener {

    WeakReference viewRef;

    public WeakImageLoadListener(BdAsyncImageView v) {
        viewRef = new WeakReference(v);
    }

    @Override
    public final void onLoadingCancelled(String url, View view) {
    }

    @Override
    public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
        BdAsyncImageView targetView = (BdAsyncImageView) viewRef.get();
        // Once the view is collected, results are dropped; the url check skips a bitmap when the
        // view now points at a different image url.
        if (targetView != null) {
            //check url
            if (BdAsyncImageView.getImageUrl(targetView).equals(url)) {
                //record the state
                targetView.loaded = true;
                //show the bitmap
                targetView.showBitmap(bitmap);
            }
        }
    }

    @Override
    public final void onLoadingFailed(String url, View view, FailReason failReason) {
        BdAsyncImageView targetView = (BdAsyncImageView) viewRef.get();
        // A failure shows the fail image without checking the url.
        if (targetView != null) {
            targetView.showFailImage();
        }
    }

    @Override
    public final void onLoadingStarted(String url, View view) {
    }
}
