/*
 * Hosts at most one BdPopMenu. The show methods store an anchor rectangle in this layer's
 * coordinates, or clear it for a centred menu, and then attach the menu. onLayout places the menu
 * from that rectangle and keeps it inside the layer, and dismissPopMenu removes and releases it.
 * While a menu is up, the layer holds focus for the back key and consumes every touch no item
 * took, dismissing on the touch's lift.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Coordinate;

/**
 * Layer of the main window that shows one BdPopMenu at a time above the page: centred, or next to
 * an anchor (below it when there is room, above it otherwise). A touch outside the menu or the
 * back key dismisses it.
 */
public class BdPopMenuLayout extends ViewGroup {
    private BdPopMenu currentMenu;
    /** Anchor rectangle in this layer's coordinates, empty for a centred menu. */
    private final Rect anchor = new Rect();

    public BdPopMenuLayout(Context context) {
        this(context, null);
    }

    public BdPopMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    public void showPopMenu(BdPopMenu menu) {
        anchor.setEmpty();
        attach(menu);
    }

    /**
     * Shows the menu next to the anchor view.
     */
    public void showPopMenu(BdPopMenu menu, View anchorView) {
        int[] pos = new int[2];
        anchorView.getLocationOnScreen(pos);
        showMenu(menu, pos[0], pos[1], anchorView.getWidth(), anchorView.getHeight());
    }

    /**
     * Shows the menu at a point of the anchor view given as fractions of its size: offsetX of its
     * width from its left edge, offsetY of its height from its top edge.
     */
    public void showPopMenu(BdPopMenu menu, View anchorView, Coordinate offset) {
        int[] pos = new int[2];
        anchorView.getLocationOnScreen(pos);
        // Example: an anchor 200 px wide at screen x 100 with offsetX 0.5 gives x = 200.
        int x = pos[0] + Math.round(anchorView.getWidth() * offset.offsetX);
        int y = pos[1] + Math.round(anchorView.getHeight() * offset.offsetY);
        // A one-pixel anchor at the point: the menu is centred on it and hangs below it if it fits.
        showMenu(menu, x, y, 1, 1);
    }

    /**
     * Shows the menu next to a screen rectangle (x, y, width, height).
     */
    public void showMenu(BdPopMenu menu, int x, int y, int width, int height) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        // Subtracts the layer's own screen position: a screen point (300, 400) on a layer placed
        // at (0, 50) becomes (300, 350).
        anchor.set(x - own[0], y - own[1], x - own[0] + width, y - own[1] + height);
        attach(menu);
    }

    private void attach(BdPopMenu menu) {
        // A different menu already up is dismissed and released first. Showing the same menu again
        // re-adds it without releasing it.
        if (currentMenu != null && currentMenu != menu) {
            dismissPopMenu();
        }
        // A menu still attached to some parent is detached first, because addView rejects a view
        // that already has a parent.
        if (menu.getParent() instanceof ViewGroup) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        currentMenu = menu;
        addView(menu);
        setVisibility(View.VISIBLE);
        // Focus lets dispatchKeyEvent receive the back key; the constructor made the layer
        // focusable in touch mode so this works after touch input.
        requestFocus();
    }

    public BdPopMenu getCurrentMenu() {
        return currentMenu;
    }

    public boolean isPopMenuShowing() {
        return currentMenu != null;
    }

    public void dismissPopMenu() {
        if (currentMenu != null) {
            // currentMenu is cleared before the removal and the release, so anything that runs
            // during them sees no menu, and a second dismiss does nothing.
            BdPopMenu menu = currentMenu;
            currentMenu = null;
            removeView(menu);
            menu.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (currentMenu != null) {
            currentMenu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (currentMenu == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int menuWidth = currentMenu.getMeasuredWidth();
        int menuHeight = currentMenu.getMeasuredHeight();
        int left;
        int top;
        if (anchor.isEmpty()) {
            left = (width - menuWidth) >> 1;
            top = (height - menuHeight) >> 1;
        } else {
            left = anchor.centerX() - (menuWidth >> 1);
            // The menu goes below the anchor when all of it fits, otherwise above. Example: layer
            // height 800, anchor bottom 700, menu 200 tall; 900 > 800, so top = anchor.top - 200.
            top = anchor.bottom + menuHeight <= height ? anchor.bottom : anchor.top - menuHeight;
        }
        // Keeps the menu inside the layer. A menu larger than the layer is pinned to the left or
        // top edge, at 0.
        left = Math.max(0, Math.min(left, width - menuWidth));
        top = Math.max(0, Math.min(top, height - menuHeight));
        currentMenu.layout(left, top, left + menuWidth, top + menuHeight);
    }

    /**
     * Consumes touches only while a menu is up: a touch that no item took dismisses the menu.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentMenu == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the lift dismisses. The down and the moves are consumed too, so the views
            // behind get none of the gesture.
            dismissPopMenu();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (currentMenu != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up of the back key are consumed while a menu is up; the menu
            // is dismissed on the up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissPopMenu();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
