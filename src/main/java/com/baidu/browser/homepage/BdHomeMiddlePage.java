/*
 * Vertical ScrollView for the home page's middle content whose interception can be switched off:
 * while canScroll is false it never claims touches from its children. Every event that reaches
 * onInterceptTouchEvent still goes to a GestureDetector built with HomeScrollListener. canScroll
 * can be read and written through static accessors that take the page, as well as through
 * setCanScroll.
 */
package com.baidu.browser.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.HomeScrollListener;

public class BdHomeMiddlePage extends ScrollView {
    private boolean scrollRequested;
    private GestureDetector gestureDetector;
    private boolean canScroll;

    public BdHomeMiddlePage(Context context) {
        this(context, null);
    }

    public BdHomeMiddlePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHomeMiddlePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // HomeScrollListener is given this page, presumably so it can use the static canScroll
        // accessors below.
        this.gestureDetector = new GestureDetector(new HomeScrollListener(this));
        this.canScroll = true;
    }

    public static boolean isCanScroll(BdHomeMiddlePage page) {
        return page.canScroll;
    }

    /**
     * Returns the value it stored, so a caller can assign and test the value in one expression.
     */
    public static boolean updateCanScroll(BdHomeMiddlePage page, boolean canScroll) {
        page.canScroll = canScroll;
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public final void requestScroll() {
        this.scrollRequested = true;
    }

    /**
     * After the ScrollView measures, each child is measured again with an at-most height
     * (Integer.MIN_VALUE is the AT_MOST mode) equal to this view's height, so a child may be
     * shorter than the view but not taller.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        String message = "jdoe  onMeasure height = " + childHeight;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(childHeight, Integer.MIN_VALUE));
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onFinishInflate() {
    }

    /**
     * Any configuration change returns the content to the top.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scrollTo(0, 0);
    }

    /**
     * The detector sees the event before the decision, even when scrolling is disabled.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        this.gestureDetector.onTouchEvent(ev);
        return this.canScroll ? super.onInterceptTouchEvent(ev) : false;
    }
}
