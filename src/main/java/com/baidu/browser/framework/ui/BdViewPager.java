package com.baidu.browser.framework.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose touch handlers swallow any exception thrown by the support ViewPager instead of
 * letting it propagate.
 */
public class BdViewPager extends ViewPager {

    public BdViewPager(Context context) {
        super(context);
    }

    public BdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // exceptions thrown by the pager's touch handling are swallowed
        boolean ret = false;
        try {
            // On an exception the event is reported as not intercepted, so children keep receiving
            // it.
            ret = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // exceptions thrown by the pager's touch handling are swallowed
        boolean ret = false;
        try {
            // On an exception the event is reported as not consumed.
            ret = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
