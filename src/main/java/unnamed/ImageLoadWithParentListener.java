/*
 * Video-tile counterpart of ImageLoadListener. When a load starts it records the view's parent and
 * sets a background drawable. On completion it passes the bitmap's size, or 222 by 142 when the
 * bitmap is missing or recycled, to BdRightScreenView.resizeVideoTile. Cancel and failure leave
 * the view as it is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoadWithParentListener implements ImageLoadingListener {
    final BdRightScreenView screen;
    ViewGroup parentLayout;

    public ImageLoadWithParentListener(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        float f1 = 222f;
        float f2 = 142f;
        // FIT_XY applies only to a usable bitmap. The fallback path resizes the tile but keeps the
        // current scale type.
        if (bitmap != null && !bitmap.isRecycled()) {
            f1 = bitmap.getWidth();
            f2 = bitmap.getHeight();
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        BdRightScreenView.resizeVideoTile(this.screen, view, f1, f2);
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failreason) {
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        // parentLayout is overwritten on each load start, so it holds the parent from the most
        // recent load.
        parentLayout = (ViewGroup) view.getParent();
        if (view != null) {
            ((ImageView) view).setBackgroundDrawable(screen.getResources().getDrawable(2130838032));
        }
    }
}
