/*
 * Floating overlay layer that shows arbitrary child views, chiefly a bookmark/history panel
 * centred at a size derived from the screen and its orientation. The constructor stores this view
 * and its context in the FloatViewHolder singleton. showView reparents a view into this layer and
 * makes it visible. hideView, removeLastView and removeAllViews remove children and reset the
 * background to transparent. A touch that reaches this layer while it has children clears all of
 * them.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.favorite.BdBookmarkHistoryView;

import unnamed.AppContextHolder;
import unnamed.FloatViewHolder;
import unnamed.GlobalConfig;
import unnamed.ListItemView;

public class BdFloatView extends BdFrameLayoutView implements ListItemView {

    /**
     * Set through setBookmarkHistoryView. onMeasure and onLayout give it a fixed, centred size
     * whenever it is non-null.
     */
    private BdBookmarkHistoryView bookmarkHistoryView;

    public BdFloatView(Context context) {
        this(context, null);
    }

    public BdFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FloatViewHolder holder = FloatViewHolder.getInstance();
        holder.context = context;
        holder.floatView = this;
    }
    
    public static void init() {
    }

    /**
     * add sub view.
     */
    public final void showView(View view) {
        // A view already inside this layer is removed too and then added again at the end of the
        // child list, which moves it to the top of the drawing order.
        if (view != null) {                        
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (indexOfChild(view) == -1) {
                addView(view);
            }
            // Forces VISIBLE so that a view hidden earlier with INVISIBLE or GONE appears again.
            if (view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * remove sub view if contains it.
     * @return bool
     */
    public final boolean hideView(View view) {
        boolean ret = false;

        // The background is reset only when a child was actually removed; unknown views leave it
        // unchanged.
        if (containsView(view)) {
            removeView(view);
            setBackgroundResource(android.R.color.transparent);
            ret = true;
        }

        return ret;
    }

    /**
     * get BdBookmarkHistoryView.
     * @return BdBookmarkHistoryView
     */
    public final BdBookmarkHistoryView getBookmarkHistoryView() {
        return bookmarkHistoryView;
    }

    /**
     * if contains the given view.
     * @return bool
     */
    public final boolean containsView(View view) {
        return indexOfChild(view) >= 0;
    }

    /**
     * if bookmark and history shown.
     * @return bool
     */
    public final boolean isBookmarkHistoryShown() {
        return bookmarkHistoryView != null && indexOfChild(bookmarkHistoryView) != -1;
    }

    /**
     * show the bookmark & history page.
     */
    public final void showBookmarkHistoryView() {
        // Uses the same colour resource as the download panel's background.
        setBackgroundResource(R.color.bd_download_ui_background_color);
        showView(bookmarkHistoryView);
    }

    /**
     * remove last view.
     * @return bool
     */
    public final boolean removeLastView() {
        // Removes the most recently added child. For example, with 3 children the one at index 2
        // goes.
        boolean ret = false;
        int count = getChildCount();
        if (count > 0) {
            removeViewAt(count - 1);
            setBackgroundResource(android.R.color.transparent);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// super positions every child by FrameLayout rules, and then the bookmark panel's position
    	// is overwritten so that it is centred.
    	super.onLayout(changed, left, top, right, bottom);
    	
        if (bookmarkHistoryView != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            top = (height - bookmarkHistoryView.getMeasuredHeight()) >> 1;
            // The right edge is (width + w) >> 1. Example: width 1000 and panel 600 give left 200
            // and right 800.
            bookmarkHistoryView.layout(
                    (width - bookmarkHistoryView.getMeasuredWidth()) >> 1,
                    top,
                    ((width + bookmarkHistoryView.getMeasuredWidth())
                            >> 1),
                    top + bookmarkHistoryView.getMeasuredHeight());                    
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The panel gets exact pixel sizes from screen ratios: ratioMax and ratioMin in landscape,
        // ratioMid and ratioLow in portrait.
        if (bookmarkHistoryView != null) {
            int width = 0;
            int height = 0;
            if (getResources().getConfiguration().orientation 
                    == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMax);
                height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioMin);
            } else {
                width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMid);
                height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioLow);                
            }
            bookmarkHistoryView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } 
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // With children present, any touch on the layer itself removes them all and is consumed;
        // otherwise it returns false.
        if (getChildCount() > 0) {
            ret = true;
            removeAllViews();
        }
        return ret;
    }
    
    @Override
    public void removeAllViews() {
        // Every full clear also resets the background, undoing showBookmarkHistoryView's colour.
        super.removeAllViews();
        setBackgroundResource(android.R.color.transparent);
    }

    /**
     * set bookmark history view.
     */
    public void setBookmarkHistoryView(View view) {
        // The cast throws ClassCastException for any view that is not a BdBookmarkHistoryView.
        bookmarkHistoryView = (BdBookmarkHistoryView) view;
    }

}
