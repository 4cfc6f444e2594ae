/*
 * ImageView that wraps each background and image drawable in a DrawableWrapper bound to this view,
 * and swallows clicks while disabled. setImageResource is sent through setImageDrawable, so
 * resource images get wrapped as well.
 */
package com.baidu.browser.video.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.DrawableWrapper;

public class VideoImageView extends ImageView {

    public VideoImageView(Context context) {
        super(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A disabled view reports the click as handled without running its listener.
     */
    @Override
    public boolean performClick() {
        boolean result;
        if (!isEnabled()) {
            result = true;
        } else {
            result = super.performClick();
        }
        return result;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(new DrawableWrapper(VideoImageView.this, background));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(new DrawableWrapper(VideoImageView.this, drawable));
    }

    /**
     * Loading the drawable here sends it through the wrapping setImageDrawable above.
     */
    @Override
    public void setImageResource(int resId) {
        setImageDrawable(getResources().getDrawable(resId));
    }
}
