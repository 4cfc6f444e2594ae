/*
 * An ImageView that fetches its picture by URL through the shared Universal Image Loader instance.
 * Each constructor runs init(), which gets that instance and creates an ImageLoadListener2 bound
 * to this view. setAsyncImageUrl records the URL, hands it to the loader with that callback, and
 * shows an optional placeholder resource meanwhile. showBitmap and showFailImage set a finished
 * picture or the optional failure resource, and the static getters expose the URL and the
 * ImageLoadCallback to outside code.
 */
package com.baidu.browser.video.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoadListener2;

public class BdAsyncImageView extends ImageView {
    private int defaultImageResId = 0;
    private int failImageResId = 0;
    private String asyncImageUrl = null;
    private ImageLoader imageLoader;
    private ImageLoadListener2 loadingCallback;
    private ImageLoadCallback loadListener;
    public boolean loaded = false;

    public BdAsyncImageView(Context context) {
        super(context);
        init();
    }

    public BdAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static String getImageUrl(BdAsyncImageView view) {
        // Holds the URL from the latest setAsyncImageUrl call, or null before any.
        return view.asyncImageUrl;
    }

    public static ImageLoadCallback getLoadListener(BdAsyncImageView view) {
        return view.loadListener;
    }

    private void init() {
        imageLoader = ImageLoader.getInstance();
        loadingCallback = new ImageLoadListener2(this);
    }

    public final void showFailImage() {
        // Zero means no failure image was set, so the current drawable is left as it is.
        if (failImageResId != 0) {
            setImageResource(failImageResId);
        }
    }

    public final void showBitmap(Bitmap b) {
        // A recycled bitmap cannot be drawn, so null and recycled input both leave the view
        // unchanged.
        if (b != null && !b.isRecycled()) {
            Drawable drawable = new BitmapDrawable(b);
            setImageDrawable(drawable);
        }
    }

    /**
     * The overloads chain down with a null size and then null options, leaving those choices to
     * the loader.
     */
    public void setAsyncImageUrl(String url) {
        setAsyncImageUrl(url, null);
    }

    public void setAsyncImageUrl(String url, ImageSize targetImageSize) {
        setAsyncImageUrl(url, targetImageSize, null);
    }

    public void setAsyncImageUrl(String url, ImageSize targetImageSize, DisplayImageOptions options) {
        asyncImageUrl = url;
        // Universal Image Loader's loadImage works asynchronously and reports to loadingCallback;
        // bm is not assigned from it here.
        Bitmap bm = null; imageLoader.loadImage(asyncImageUrl, targetImageSize, options, loadingCallback);
        // With bm null, the default resource is shown if nonzero and loaded is set to false.
        if (bm == null || bm.isRecycled()) {
            if (defaultImageResId != 0 ) {
                setImageResource(defaultImageResId);
            }
            loaded = false;
        } else {
            loaded = true;
            showBitmap(bm);
            if (loadListener != null) {
                loadListener.onLoadFinished();
            }
        }
    }

    public void setDefaultImageResourceId(int defaultId) {
        defaultImageResId = defaultId;
    }

    public void setFailImageResourceId(int failId) {
        failImageResId = failId;
    }

    public void setLoadImageListener(ImageLoadCallback listener) {
        loadListener = listener;
    }
}
