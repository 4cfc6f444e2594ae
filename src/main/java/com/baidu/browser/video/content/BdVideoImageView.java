/*
 * Draws a play icon centred over whatever the async image base class paints. The icon is the
 * per-view bitmap set through setVideoIcon, or else a placeholder that is decoded once and shared
 * by every instance through a static field.
 */
package com.baidu.browser.video.content;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class BdVideoImageView extends BdAsyncImageView {

    private static Bitmap placeholderBitmap;

    private boolean showVideoIcon = true;

    private Bitmap videoIcon;

    public BdVideoImageView(Context context) {
        super(context);
        init();
    }

    public BdVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdVideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.video_image_play_button);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showVideoIcon) {
            Bitmap icon = videoIcon != null ? videoIcon : placeholderBitmap;
            if (icon != null) {
                // Centres the icon on the measured size; for example, a 200×100 view with a 40×40
                // icon draws it at (80, 30).
                int centerX = getMeasuredWidth() / 2;
                int centerY = getMeasuredHeight() / 2;
                canvas.drawBitmap(icon, centerX - icon.getWidth() / 2,
                       centerY - icon.getHeight() / 2, null);
            }
        }
    }

    public void setShowVideoIcon(boolean showVideoIcon) {
        this.showVideoIcon = showVideoIcon;
    }

    /**
     * Ids of 0 or less are ignored and the previous icon is kept. Decode exceptions are printed
     * and leave the icon unchanged.
     */
    public void setVideoIcon(int resourceId) {
        try {
            if (resourceId > 0) {
                videoIcon = BitmapFactory.decodeResource(getResources(), resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
