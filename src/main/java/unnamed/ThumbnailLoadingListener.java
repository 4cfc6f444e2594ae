/*
 * Image-loader listener for video thumbnails. When loading starts it shows a grey background with
 * a centred placeholder drawable, and when a bitmap arrives it switches the view to FIT_XY so the
 * image fills it. Cancelled or failed loads change nothing, so the placeholder stays.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ThumbnailLoadingListener implements ImageLoadingListener {
    final RelatedVideoAdapter adapter;

    ThumbnailLoadingListener(RelatedVideoAdapter videoGridAdapter) {
        this.adapter = videoGridAdapter;
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        if (view != null) {
            view.setBackgroundColor(0xffe6e6e6);
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ImageView) view).setImageResource(R.drawable.material_thumb_error);
        }
    }
}
