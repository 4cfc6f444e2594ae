/*
 * A transparent container that listens to its own touches and records where and when each touch
 * sequence begins, consuming nothing; its gesture callbacks return false or do nothing.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ToolBarTouchListener extends LinearLayout implements GestureDetector.OnGestureListener,
        View.OnTouchListener {
    /**
     * Latest down position, rounded to whole pixels, and its time in milliseconds;
     * package-private, so classes in this package can read them.
     */
    int downX;
    int downY;
    long downTime;

    public ToolBarTouchListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Alpha 0 keeps a background drawable while drawing nothing visible.
        getBackground().setAlpha(0);
        setOnTouchListener(this);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
                           float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getAction includes pointer-index bits, so only a first-finger down matches ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = Math.round(event.getX());
                downY = Math.round(event.getY());
                downTime = System.currentTimeMillis();
                break;
            default:
                break;
        }

        // Returning false leaves the event to the view's normal handling.
        return false;
    }
}
