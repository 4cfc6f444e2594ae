/*
 * Overlay frame that shows one dragged view at a chosen point. showDragView swaps in the view when
 * it differs from the current one, then shifts y down by the home main view's content height. It
 * stores the point and requests a layout, and onLayout places the view at its measured size there.
 * The constructor pads the top by the status bar height.
 */
package com.baidu.browser.homepage;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.homepage.mainpage.HomeMainView;

import unnamed.AppContextHolder;
import unnamed.HomePageManager;

public class BdDragItemView extends BdFrameLayoutView {

    private View dragView;
    private Point position;

    public BdDragItemView(final Context context) {
        this(context, null);
    }

    public BdDragItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdDragItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setPadding(0, AppContextHolder.getInstance().statusBarHeight, 0, 0);
        position = new Point();
    }
    
    public final void showDragView(final View drag, final int x, int y) {
        // Passing the view already shown only updates its position.
        if (dragView != drag) {
            removeDragView();
            dragView = drag;
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(dragView, layoutParam);
        }

        HomeMainView homemainview = (HomeMainView) HomePageManager.getInstance().gridData.getView(getContext());
        // For a touch at y 100 with content height 300, the view is placed at y 400.
        y += homemainview.getContentHeight();

        position.set(x, y);

        requestLayout();
        invalidate();
    }
    
    public final void removeDragView() {
        if (dragView != null) {
            // dragView is cleared after removal, so showing the same view again re-adds it.
            removeView(dragView);
            dragView = null;
        }
    }
    
    /* (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The stored position is used as is, so the top padding is not added to it here.
        if (dragView != null) {
            int width = dragView.getMeasuredWidth();
            int height = dragView.getMeasuredHeight();
            dragView.layout(position.x, position.y, position.x + width, position.y + height);
        }
    }

    public static void prepare() {
    }

}
