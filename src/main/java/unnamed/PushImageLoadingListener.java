/*
 * An image loading listener for push notifications. When the notification image loads,
 * GcmIntentService shows the notification for the data with that bitmap. If loading fails, a
 * bundled drawable is decoded and used instead, so a notification appears either way. A cancelled
 * load shows no notification.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.browser.push.GcmIntentService;
import com.baidu.browser.push.PushNotificationData;
import com.baidu.global.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class PushImageLoadingListener implements ImageLoadingListener {
	final GcmIntentService service;
	final PushNotificationData data;

	public PushImageLoadingListener(GcmIntentService gcmintentservice, PushNotificationData pushnotificationdata) {
		service = gcmintentservice;
		data = pushnotificationdata;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
		GcmIntentService.showNotificationFor(service, bitmap, data);
	}

	public final void onLoadingFailed(String s, View view, FailReason failreason) {
		GcmIntentService.showNotificationFor(service, BitmapUtil.getImage(service, 2130838010), data);
	}

	public final void onLoadingStarted(String s, View view) {
	}
}
