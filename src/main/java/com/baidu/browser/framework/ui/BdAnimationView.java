/*
 * Paints a list of bitmap sprites in one view, drawing each one scaled into its own rectangle in
 * list order, so later sprites cover earlier ones.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BitmapSprite;

public class BdAnimationView extends View {

    /**
     * Raw list; every element is cast to BitmapSprite while drawing, so it must hold only
     * BitmapSprite objects.
     */
    public ArrayList animations = new ArrayList();
    boolean started = false;

    public BdAnimationView(Context context) {
        this(context, null);
    }

    public BdAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        for (Iterator localIterator = animations.iterator(); localIterator.hasNext(); ) {
            BitmapSprite sprite = (BitmapSprite) localIterator.next();
            // Sprites that have no target rectangle or are hidden are skipped; a null source
            // rectangle draws the whole bitmap.
            if ((sprite.rect == null) || (!sprite.visible)) {
                continue;
            }
            canvas.drawBitmap(sprite.bitmap, null, sprite.rect, sprite.paint);
        }
    }
}
