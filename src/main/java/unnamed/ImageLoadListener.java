/*
 * Image-loading callback for picture tiles on the right screen. While a load runs it shows a
 * loading drawable. When the load completes it passes the bitmap's width and height to
 * BdRightScreenView.resizePictureTile. Cancel and failure do nothing, so the loading drawable
 * stays.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoadListener implements ImageLoadingListener {
    final BdRightScreenView screen;

    public ImageLoadListener(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // 222 by 142 are the fallback dimensions used when the bitmap is null or recycled, so the
        // tile is still resized.
        float imageWidth = 222f;
        float imageHeight = 142f;
        if (loadedImage == null || loadedImage.isRecycled()) {
        } else {
            imageWidth = (float) loadedImage.getWidth();
            imageHeight = (float) loadedImage.getHeight();
            ImageView imageView = (ImageView) view;
            // FIT_XY is set only when there is a real bitmap, so the image stretches to whatever
            // size the tile is given.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        BdRightScreenView.resizePictureTile(this.screen, view, imageWidth, imageHeight);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // The view is cast to ImageView only after the null check.
        if (view != null) {
            ImageView v = (ImageView) view;
            v.setImageResource(R.drawable.bg_img_loading);
        }
    }
}
