/*
 * Stacks its children at the top-left corner, each measured with the container's own specs.
 * showNext makes one child visible at a time in round-robin order. BdWindowDecorator children are
 * placed 10dp up and to the left of the corner.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ViewAnimationListener;

public class BdViewAnimator extends ViewGroup {
    private HashMap viewMap = new HashMap();

    private ArrayList viewList = new ArrayList();

    private int initialIndex = 0;

    private int currentIndex = 0;

    private Integer defaultId = 0;

    private boolean animating = false;

    private boolean allowAnimation = true;

    private ViewAnimationListener listener;

    public BdViewAnimator(Context context) {
        this(context, null);
    }

    public BdViewAnimator(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showNext() {
        // Wraps around: with 3 children, index 2 moves to 0. There must be at least one child,
        // because the modulo by a count of 0 throws ArithmeticException.
        currentIndex = (currentIndex + 1) % this.getChildCount();
        int i = currentIndex;
        for (int j = 0; j < this.getChildCount(); j++) {
            // 8 is View.GONE and 0 is View.VISIBLE, so every child is hidden first and then only
            // the selected one is shown.
            this.getChildAt(j).setVisibility(8);
        }
        this.getChildAt(i).setVisibility(0);
    }

    public final boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            int offetX = 0;
            int offetY = 0;
            // Window decorators are shifted up and left by 10dp.
            if (child instanceof BdWindowDecorator) {
                // Example: at density 2 the decorator is placed at (-20,-20), so its edges extend
                // beyond the top and left of this view.
                offetX = -(int) (getResources().getDisplayMetrics().density * 10);
                offetY = -(int) (getResources().getDisplayMetrics().density * 10);
            }
            // An exception from one child's layout is dropped, and the loop continues with the
            // next child.
            try {
                child.layout(offetX, offetY, offetX + child.getMeasuredWidth(),
                        offetY + child.getMeasuredHeight());
                
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size from both specs whatever their mode, and passes the same specs to
        // every child, so each child may be as large as this view.
        this.setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        for (int j = 0; j < this.getChildCount(); j++) {
            this.getChildAt(j).measure(widthMeasureSpec,
                    heightMeasureSpec);
        }
    }

    public void setIsAllowAnimation(boolean b) {
        allowAnimation = b;
    }

    public void setViewAnimationListener(ViewAnimationListener l) {
        listener = l;
    }
}
