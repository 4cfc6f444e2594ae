/*
 * Toolbar of three buttons that map to a SessionListener: the left button calls pause, the middle
 * one release and the right one resume. Each ToolbarButtonView is created with this toolbar as its
 * first argument and registers the toolbar as its event listener. Clicks therefore come back
 * through onFrameLayoutClick, which compares the clicked view with each button. The buttons share
 * one LayoutParams with weight 0.25, and the laid-out size is recorded on every layout.
 */
package com.baidu.browser.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.BdAbsFrameLayout;
import com.baidu.browser.core.ui.BdLinearLayout;

import unnamed.BaseListener;
import unnamed.FrameLayoutListener;
import unnamed.SessionListener;
import unnamed.ToolbarButtonView;

public class BdWebAppContentToolbar extends BdLinearLayout implements FrameLayoutListener {
    private int width;
    private int height;
    protected ToolbarButtonView leftButton;
    protected ToolbarButtonView middleButton;
    protected ToolbarButtonView rightButton;
    private SessionListener eventListener;

    public BdWebAppContentToolbar(Context context) {
        this(context, null);
    }

    public BdWebAppContentToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdWebAppContentToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.leftButton = new ToolbarButtonView(this, context);
        this.leftButton.setIconResource(2130838395);
        this.leftButton.setClickable(true);
        this.leftButton.setEventListener(this);
        this.middleButton = new ToolbarButtonView(this, context);
        this.middleButton.setIconResource(2130838432);
        this.middleButton.setClickable(true);
        this.middleButton.setEventListener(this);
        this.rightButton = new ToolbarButtonView(this, context);
        this.rightButton.setIconResource(2130838429);
        this.rightButton.setClickable(true);
        this.rightButton.setEventListener(this);
        // Empties the layout first so the toolbar holds only these three children.
        removeAllViews();
        // One params object is shared by all three buttons, so changing it later changes every
        // button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2, 0.25f);
        this.leftButton.setLayoutParams(params);
        addView(this.leftButton);
        this.middleButton.setLayoutParams(params);
        addView(this.middleButton);
        this.rightButton.setLayoutParams(params);
        addView(this.rightButton);
    }

    /**
     * Without a listener, clicks are ignored. A view that is none of the three buttons does
     * nothing, and a view that is not a ToolbarButtonView throws at the cast.
     */
    @Override
    public final void onFrameLayoutClick(BdAbsFrameLayout layout) {
        ToolbarButtonView button = (ToolbarButtonView) layout;
        if (this.eventListener != null) {
            if (button.equals(this.leftButton)) {
                this.eventListener.pause();
            } else if (button.equals(this.middleButton)) {
                this.eventListener.release();
            } else if (button.equals(this.rightButton)) {
                this.eventListener.resume();
            }
        }
    }

    /**
     * Stores the size from the most recent layout pass.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = right - left;
        this.height = bottom - top;
    }

    public void setEventListener(BaseListener listener) {
        // A listener that is not a SessionListener makes this cast throw ClassCastException.
        this.eventListener = (SessionListener) listener;
    }
}
