/*
 * An image loading listener for ImageSelectDialog that ignores every callback, so started,
 * completed, failed and cancelled loads leave the view to the image loader alone.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NoOpImageLoadingListener implements ImageLoadingListener {
	final ImageSelectDialog dialog;

	NoOpImageLoadingListener(ImageSelectDialog imageselectdialog) {
		dialog = imageselectdialog;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
	}

	public final void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	public final void onLoadingStarted(String s, View view) {

	}
}
