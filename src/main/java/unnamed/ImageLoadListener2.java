/*
 * Image loader callback for one BdAsyncImageView, which it holds only weakly so that a pending
 * load does not keep the view alive. On success it shows the bitmap only if the view still expects
 * that URL, marks the view loaded and notifies the view's load listener. On failure it shows the
 * fail image and notifies the same listener, and cancel and start events are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.browser.video.content.BdAsyncImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public final class ImageLoadListener2 implements ImageLoadingListener {

    WeakReference viewRef;

    public ImageLoadListener2(BdAsyncImageView view) {
        viewRef = new WeakReference<BdAsyncImageView>(view);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {

    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        BdAsyncImageView asyncImage = (BdAsyncImageView) viewRef.get();
        // Drops results for a URL the view no longer wants, such as when the view was given a new
        // image before this load finished. getImageUrl must return a non-null value here.
        if (asyncImage == null || !BdAsyncImageView.getImageUrl(asyncImage).equals(arg0)) {
            return;
        }
        asyncImage.loaded = true;
        asyncImage.showBitmap(arg2);
        if (BdAsyncImageView.getLoadListener(asyncImage) != null) {
            BdAsyncImageView.getLoadListener(asyncImage).onLoadFinished();
        }
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        BdAsyncImageView asyncImage = (BdAsyncImageView) viewRef.get();
        if (asyncImage == null) {
            return;
        }
        asyncImage.showFailImage();
        if (BdAsyncImageView.getLoadListener(asyncImage) != null) {
            BdAsyncImageView.getLoadListener(asyncImage).onLoadFailed();
        }
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
       
    }
}
