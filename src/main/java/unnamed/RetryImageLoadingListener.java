/*
 * Listener for StaggeredImageAdapter thumbnails that shows a placeholder while a load starts and
 * retries a failed load once with the same URI, view and options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class RetryImageLoadingListener implements ImageLoadingListener {
	final StaggeredImageAdapter adapter;
	private final int maxRetries = 1;
	int retryCount;

	RetryImageLoadingListener(StaggeredImageAdapter a) {
		adapter = a;
		retryCount = 0;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
	}

	/**
	 * The retry passes this same listener, so retryCount carries over: the first failure retries
	 * and the second stops. getView creates a new listener on every bind, so each bind gets its
	 * own retry.
	 */
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (retryCount > 0)
			return;
		adapter.imageLoader.displayImage(imageUri, (ImageView) view, adapter.options, this);
		retryCount++;
	}

	public final void onLoadingStarted(String s, View view) {
		if (view != null) {
			view.setBackgroundColor(0xFFE6E6E6);
			((ImageView) view).setImageResource(2130838032);
		}
}
}
