/*
 * A full-window FrameLayout that consumes every touch reaching it and, when the finger lifts, asks
 * the frame's address bar controller to dismiss the search list.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.BrowserFrame;

/**
 * The window-wide layer of the engine list (layout category_search_layout). A tap on it outside
 * the list closes the list.
 */
public class BdSearchLayout extends FrameLayout {

    public BdSearchLayout(Context context) {
        super(context);
    }

    public BdSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP, so one tap dismisses once. If the frame instance or its
        // controller is absent, nothing happens.
        if (event.getAction() == MotionEvent.ACTION_UP && BrowserFrame.instance != null
                && BrowserFrame.instance.getAddressBarController() != null) {
            BrowserFrame.instance.getAddressBarController().dismissSearch();
        }
        // Returning true for every action, DOWN included, is what lets this view receive the later
        // UP.
        return true;
    }
}
