/*
 * Sizes itself to keep the drawable's aspect ratio. When the width spec is bounded, the width is
 * fixed and the height is derived, capped by any available height, and the view switches to
 * CENTER_CROP. Otherwise the width is derived from the given height, minus the grandparent's
 * vertical padding. Constructors start with CENTER_INSIDE, and an absent or zero-width drawable
 * falls back to default measuring.
 */
package com.baidu.browser.pic.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.ImageChangeListener;

public class ScaleImageView extends ImageView {

    /**
     * Set on each measure from the spec modes; width mode wins when both specs are bounded.
     */
    private boolean matchParentWidth = false;
    private ImageChangeListener imageChangeListener;

    public ScaleImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.CENTER_INSIDE);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.CENTER_INSIDE);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // When neither spec is bounded, the exception is caught and printed, so matchParentWidth
        // keeps whatever value the previous measure left.
        try {
            if (widthMode == MeasureSpec.EXACTLY
                    || widthMode == MeasureSpec.AT_MOST) {
                matchParentWidth = true;
            } else if (heightMode == MeasureSpec.EXACTLY
                    || heightMode == MeasureSpec.AT_MOST) {
                matchParentWidth = false;
            } else {
                throw new IllegalStateException(
                        "width or height needs to be set to match_parent or a specific dimension");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The zero-width check keeps the width-mode division below from dividing by zero.
        if (getDrawable() == null
                || getDrawable().getIntrinsicWidth() == 0) {
            // no usable drawable, fall back to default measuring
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (matchParentWidth) {
                width = widthSize;
                // set height to preserve aspect ratio
                int intrinsicWidth = getDrawable().getIntrinsicWidth();
                int intrinsicHeight = getDrawable().getIntrinsicHeight();
                // Integer math: widthSize 300 and a 200x400 drawable give height 600. With
                // heightSize 500 the cap applies, giving width 500*200/400 = 250 and height 500.
                height = width * intrinsicHeight / intrinsicWidth;
                if (heightSize > 0 && height > heightSize) {
                    // fill the height
                    width = heightSize * intrinsicWidth / intrinsicHeight;
                    height = heightSize;
                }
                this.setScaleType(ScaleType.CENTER_CROP);
            } else {
                height = heightSize;
                int offHeight = 0;
                // The grandparent must be a RelativeLayout, or the cast throws. For example,
                // heightSize 400, a 300x600 drawable and padding 10+10 give width 200 and height
                // 380, since the padding comes off the height only.
                if (getParent() != null && getParent().getParent() != null) {
                    offHeight = ((RelativeLayout)getParent().getParent()).getPaddingTop();
                    offHeight += ((RelativeLayout)getParent().getParent()).getPaddingBottom();
                }
                width = getDrawable().getIntrinsicWidth() * height / getDrawable().getIntrinsicHeight();
                height -= offHeight;
            }
            this.setMeasuredDimension(width, height);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (imageChangeListener != null) {
            ImageChangeListener listener = imageChangeListener;
        }
    }

    public void setImageChangeListener(ImageChangeListener listener) {
        this.imageChangeListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageChangeListener != null) {
            ImageChangeListener listener = imageChangeListener;
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }
}
