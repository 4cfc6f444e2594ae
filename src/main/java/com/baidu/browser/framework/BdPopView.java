/*
 * Top-level popup layer holding a full-size drag item view (added first, at child index 0), a
 * press-loading indicator added on demand at a given point, and any views passed to attachView.
 * The constructor stores this view and its context in the DragOverlay singleton. Dragging is
 * delegated to the drag item view through addDragItemView and resetDragItem. showLoading and
 * hideLoading must alternate, because the indicator is added as a child on every showLoading call.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.homepage.BdDragItemView;

import unnamed.DragOverlay;
import unnamed.ListItemView;

public class BdPopView extends BdFrameLayoutView implements ListItemView {

    private BdPressLoadingView loadingView;
    private BdDragItemView dragItemView;
    private Context context;
        
    public BdPopView(Context context) {
        this(context, null);
    }

    public BdPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragItemView = new BdDragItemView(context);
        // The static prepare step runs after the drag view is created but before it is added.
        BdDragItemView.prepare();
        addView(dragItemView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Created once and attached only by showLoading, so it is not a child until then.
        loadingView = new BdPressLoadingView(context);
        this.context = context;
        DragOverlay overlay = DragOverlay.getInstance();
        overlay.context = context;
        overlay.popView = this;
    }

    public static void init() {
    }

    public final void showLoading(int x, int y) {
        // Places the indicator at x, y before it is attached. Calling showLoading again without
        // hideLoading would make addView throw, because the indicator already has a parent.
        loadingView.setLocation(x, y);
        addView(loadingView);
    }

    /**
     * add sub view.
     * @param view add view
     */
    public final void attachView(View view) {
        // A view already in this layer is detached and added again at the end, which moves it to
        // the top. It is also made visible if it was hidden.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (indexOfChild(view) == -1) {
                addView(view);
            }
            if (view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * add drag view.
     * @param view add view
     * @param x view x
     * @param y view y
     */
    public final void addDragItemView(View view, int x, int y) {
        dragItemView.showDragView(view, x, y);
    }

    @Override
    public final boolean onUnhandledKey(int keyCode, KeyEvent event) {
        return super.onUnhandledKey(keyCode, event);
    }

    /**
     * remove view.
     * @param view view
     * @return if view remove
     */
    public final boolean hideView(View view) {
        boolean ret = false;
        // Removes the view only when it is a child, and reports whether it was.
        ret = (indexOfChild(view) >= 0);
        if (ret) {
            removeView(view);
        } 
        return ret;
    }


    public final void resetDragItem() {
        dragItemView.removeDragView();
    }

    public final void hideLoading() {
        removeView(loadingView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getChildAt(0);
        return super.onTouchEvent(event);
    }

}
