/*
 * Reacts to one page's image load by tagging the GestureImageView with a state number, setting the
 * StaggeredLoadingView status and asking the activity to refresh its controls. Started sets tag 1
 * and status 2. Completion sets tag 3 and status 4 and fits the bitmap to the screen. Cancellation
 * sets tag 4. Failure sets tag 2 and stores the failed position and views on the activity. The
 * constructor also registers the activity as reload listener and hands it the controls.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.baidu.browser.pic.detail.PicDetailActivity;
import com.baidu.global.net.NetClient;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selretro.library.views.StaggeredLoadingView;
import com.polites.android.GestureImageView;

/**
 * 图片查看器的图片加载监听器
 */
public final class PicDetailImageListener implements ImageLoadingListener {

    final PicDetailActivity activity;
    private GestureImageView imageView = null;
    private StaggeredLoadingView loadingView = null;
    int position;

    public PicDetailImageListener(PicDetailActivity picDetailActivity, GestureImageView view, StaggeredLoadingView loading, final int position,
            final PicDetailControls controls) {
        activity = picDetailActivity;
        imageView = null;
        loadingView = null;
        imageView = view;
        loadingView = loading;
        // loading must be non-null, since it is used here without a check.
        loadingView.setOnReloadListener(picDetailActivity);
        this.position = position;
        PicDetailActivity.setControls(picDetailActivity, controls);
        Log.d("ImagePreviewListener constractor ", "mPosition = " + this.position);
    }

    public final void onLoadingCancelled(final String imageUri, final View view) {
        imageView.setTag(Integer.valueOf(4));
    }

    public final void onLoadingComplete(final String bit, final View mImg, final Bitmap mBitmap) {
        if (imageView != null) {
            imageView.setTag(Integer.valueOf(3));
        }
        PicDetailActivity.refreshControls(activity);
        if (loadingView != null) {
            loadingView.setStatus(4);
        }
        if (mBitmap != null) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            Resources resources = activity.getApplicationContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Fits the whole image on screen by taking the smaller ratio. For a 2000x1000 bitmap
            // on a 1080x1920 screen, XScale is 0.54 and YScale 1.92, so the starting scale is
            // 0.54.
            float XScale = (float) screenWidth / (float) width;
            float YScale = (float) screenHeight / (float) height;
            float mScale = Math.min(XScale, YScale);
            imageView.setStartingScale(mScale);
            Log.d("", "start scale = " + mScale);
        }

    }

    public final void onLoadingFailed(final String blob, final View loadingImage, final FailReason failReason) {
        imageView.setTag(Integer.valueOf(2));
        PicDetailActivity.setFailedPosition(this.activity, position);
        PicDetailActivity.setFailedImageView(this.activity, imageView);
        PicDetailActivity.setFailedLoadingView(this.activity, loadingView);
        PicDetailActivity.refreshControls(this.activity);
        // Offline: the settings dialog appears only when the tip state allows it, and the loading
        // view ends at status 1 either way.
        if (!NetClient.isNetworkConnected(this.activity.getApplicationContext())) {
            if (!PicDetailActivity.getTipState(activity).shouldShowOfflineTip(1)) {
                loadingView.setStatus(1);
                return;
            }
            NetworkHelper.getInstance().showSettingsDialog(activity);
            loadingView.setStatus(1);
            return;
        }
        // Online: an error toast appears when the tip state allows it and BrowserFrame.instance is
        // set; the loading view then ends at status 3.
        if (PicDetailActivity.getTipState(activity).shouldShowErrorTip(1)) {
            if (BrowserFrame.instance != null) {
                NetworkHelper.getInstance();
                NetworkHelper.showErrorToast();
            }
        }
        loadingView.setStatus(3);
    }

    public final void onLoadingStarted(String imageUri, View view) {
        imageView.setTag(Integer.valueOf(1));
        PicDetailActivity.refreshControls(activity);
        loadingView.setStatus(2);
    }
}
