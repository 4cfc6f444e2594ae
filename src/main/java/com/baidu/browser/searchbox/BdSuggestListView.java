/*
 * Suggestion list that hides the soft keyboard as soon as a touch drags sideways, by watching
 * touches before they reach the rows while still passing interception to the base list.
 * setSearchboxView must be called first; until then no keyboard is hidden.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.browser.core.ui.BdListbox;

import unnamed.UrlUtil;

public class BdSuggestListView extends BdListbox {

    private BdSuggestView suggestView;
    private float downX;

    public BdSuggestListView(final Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int evX = (int) ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = evX;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = evX - downX;
                // Only horizontal movement counts: a drag of more than 1.5 px from the down
                // position, such as 2 px, hides the keyboard, while pure vertical scrolling keeps
                // it open.
                if (Math.abs(distance) > 1.5f) {
                    if (this.suggestView != null) {
                        UrlUtil.hideSoftInput(getContext(), suggestView.getSearchEditText());
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setSearchboxView(BdSuggestView view) {
        this.suggestView = view;
    }
}
