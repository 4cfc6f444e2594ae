/*
 * Tracks a press on one menu entry and turns a finished press into a click on the BdPopMenu that
 * owns it. The state becomes 0 on touch down and returns to -1 when the finger leaves the bounds,
 * lifts or is cancelled. Only a lift that ends a press still at 0 calls the menu's onItemClick.
 * BdPopMenu.addItem sets the link to the menu, and release clears it.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * One entry of a BdPopMenu. The item id (setId) is what the menu reports when the entry is
 * tapped. getState() is 0 while the finger is down on the item and -1 otherwise; subclasses draw
 * from it.
 */
public class BdPopMenuItem extends FrameLayout {
    private int state = -1;
    private int margin;
    private BdPopMenu menu;

    public BdPopMenuItem(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * Space the menu leaves around this item.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public final int getState() {
        return state;
    }

    final void setMenu(BdPopMenu menu) {
        this.menu = menu;
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            // Redraws only on a real change, because subclasses draw from the state.
            invalidate();
        }
    }

    /**
     * Frees what the item holds; the menu calls it once it has been dismissed.
     */
    protected void release() {
        menu = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setState(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Leaving the item cancels the press.
                if (event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth()
                        || event.getY() > getHeight()) {
                    setState(-1);
                }
                return true;
            case MotionEvent.ACTION_UP: {
                // Read before the reset below. A press dragged outside and back in stays
                // cancelled, because a move never sets the state back to 0.
                boolean pressedHere = state == 0;
                setState(-1);
                if (pressedHere && menu != null) {
                    menu.onItemClick(this);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                setState(-1);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
