/*
 * A BdVideoListImageView that can hold a fixed aspect ratio. When inflated from XML it reads a
 * scale mode and a ratio from styled attributes, and onMeasure sizes one side from its measure
 * spec and the other by multiplying with the ratio.
 */
package com.baidu.browser.video.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import unnamed.StyleableAttrs;

public class BdScaleVideoListImageView extends BdVideoListImageView {

    int scaleMode;
    float ratio;

    public BdScaleVideoListImageView(Context context) {
        super(context);
    }

    /*
     * inflate
     */
    public BdScaleVideoListImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.scaleVideoListImageView, 0, 0);
        try {
            scaleMode = a.getInt(0, 1); // default: WIDTH as base
            ratio = a.getFloat(1, -1); // default: no ratio
        } finally {
            // The TypedArray is recycled even when reading an attribute throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // set width/height ratio or as is
        if ((ratio < 0) ||
            (scaleMode < 0) ||
            scaleMode > 1) {
            // A negative ratio or a mode other than 0 or 1 falls back to normal ImageView
            // measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (1 == scaleMode) {
                // scale as WIDTH
                int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                // For example width 300 with ratio 0.5 gives height 150; the cast truncates toward
                // zero.
                setMeasuredDimension(w, (int) (w * ratio));
            } else {
                // scale as HEIGHT
                int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
                setMeasuredDimension((int) (h * ratio), h);
            }
        }
    }
}
