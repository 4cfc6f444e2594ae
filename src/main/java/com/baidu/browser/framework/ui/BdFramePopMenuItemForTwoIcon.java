/*
 * A pop-up menu row with a second icon drawn right of a narrower label, reusing the base layout by
 * shrinking its size fields.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import unnamed.UrlUtil;
import unnamed.BitmapColorUtils;

/**
 * 添加了两个图标的Menu Item项
 * 
 *
 */
public class BdFramePopMenuItemForTwoIcon extends BdFramePopMenuItem {
    
    private Bitmap secondIcon;

    public BdFramePopMenuItemForTwoIcon(Context context, Bitmap bitmap, String label, Bitmap secondIcon, int id) {
        super(context, bitmap, label, id);
        
        // Set after the base constructor and before the first measure, making the row 140 dp: a 40
        // dp icon strip, a 60 dp label, then 40 dp for the second icon.
        textWidth = UrlUtil.dip2px(60f);
        iconMargin = UrlUtil.dip2px(40f);
        itemWidth = UrlUtil.dip2px(140f);
        this.secondIcon = secondIcon;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (secondIcon != null) {
            // The second icon starts where the label ends and is centred vertically.
            canvas.drawBitmap(secondIcon, iconMargin + textWidth, getMeasuredHeight() - secondIcon.getHeight() >> 1,
                    null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycled on detach and set to null, so a row attached again draws without it.
        if (secondIcon != null) {
            BitmapColorUtils.recycleBitmap(secondIcon);
            secondIcon = null;
        }
    }

}
