/*
 * Image view that wraps every background and image drawable in a PressedStateDrawable bound to
 * this view, and that swallows clicks while disabled.
 */
package com.baidu.browser.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.PressedStateDrawable;

public class VideoImageView extends ImageView {

    public VideoImageView(final Context context) {
        super(context);
    }

    public VideoImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // 禁用View时，拦截Click事件
        if (!isEnabled()) {
            // Returning true reports the click as handled, so no click listener runs while the
            // view is disabled.
            return true;
        }
        return super.performClick();
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(new PressedStateDrawable(this, background));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(new PressedStateDrawable(this, drawable));
    }

    @Override
    public void setImageResource(int resId) {
        // Routing through setImageDrawable gives resource images the same wrapping as drawables
        // set directly.
        setImageDrawable(getResources().getDrawable(resId));
    }
}
