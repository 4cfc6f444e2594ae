/*
 * Changes BdFeatureGallery so that a mostly vertical move leaves the touch to the children. The
 * public intercepting flag records that choice for the rest of the gesture and is cleared on down,
 * up and cancel. While it is false, the parent's horizontal paging logic decides as usual.
 */
package com.baidu.browser.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BdOldFreeScrollGallery extends BdFeatureGallery {

    public BdOldFreeScrollGallery(Context context) {
        this(context, null);
    }

    public BdOldFreeScrollGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdOldFreeScrollGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Drawing caches are turned on for the gallery and its children.
        setChildrenDrawingCacheEnabled(true);
        setDrawingCacheEnabled(true);
    }

    private int lastX;
    private int lastY;
    public boolean intercepting;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepting = false;
                lastX = Math.round(ev.getX());
                lastY = Math.round(ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical move leaves the event to the children
                if (Math.abs(ev.getY() - lastY) > 3) {
                    if (Math.abs(ev.getX() - lastX) < Math.abs(ev.getY() - lastY)) {
                        intercepting = true;
                    }
                }

                // Positions are updated on every move, so each check compares only consecutive
                // events.
                lastX = Math.round(ev.getX());
                lastY = Math.round(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
            default:
                break;
        }

        if (!intercepting) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Once set, the flag keeps returning false until the gesture ends, even if the motion
            // later turns horizontal.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Clears the flag on release before the parent snaps to a screen.
                intercepting = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);

    }
}
