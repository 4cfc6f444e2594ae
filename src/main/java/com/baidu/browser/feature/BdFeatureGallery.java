/*
 * Pages its children horizontally, one screen per child, each laid out a full child width to the
 * right of the previous one. Touch moves drag the scroll offset directly within a limited
 * overscroll band. On release a Scroller animates to the nearest screen or, after a fast fling, to
 * the neighbouring one. computeScroll applies that animation frame by frame. The IndexCallback
 * listener is told whenever the current screen changes.
 */
package com.baidu.browser.feature;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.baidu.browser.core.ui.BdFrameLayout;

import unnamed.BaseListener;
import unnamed.IndexCallback;
import unnamed.Logger;

public class BdFeatureGallery extends BdFrameLayout {
    /**
     * touchState is REST while idle and SCROLLING once a horizontal drag has been recognised or an
     * animation was running at touch-down.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private IndexCallback listener;
    private int bottomSpace;
    private int leftSpace;
    private int rightSpace;
    private Scroller scroller;
    private int topSpace;
    private int touchState;
    private int touchSlop;
    private float lastMotionX;
    private float lastMotionY;
    private VelocityTracker velocityTracker;

    public BdFeatureGallery(Context context) {
        this(context, null);
    }

    public BdFeatureGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdFeatureGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchState = TOUCH_STATE_REST;
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int currentScreen;
    /**
     * Fraction of a screen width the content may be dragged past either end, for example 0.4 × 480
     * = 192 px.
     */
    private float rollPadding = 0.4f;

    public final void snapToScreen(int whichScreen) {
        // Clamps to the valid range: with 3 children, 5 becomes 2 and -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // When the view already sits at the target offset, nothing happens, and currentScreen and
        // the listener are left untouched.
        if (getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            // Duration equals the distance, so a 480 px move animates in 480 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
            currentScreen = whichScreen;
            invalidate();
            if (listener != null) {
                listener.onIndexChanged(currentScreen);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Advances the Scroller by one step and scrolls there, then requests another frame until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has been claimed, every further move goes straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(lastMotionX - x);
                final int yDiff = (int) Math.abs(lastMotionY - ev.getY());
                // Only a horizontal move beyond the system touch slop, and larger than the
                // vertical move, is taken from the children.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                lastMotionY = ev.getY();
                // A touch that lands during an animation is intercepted at once, so onTouchEvent
                // can stop the animation.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;

            default:
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                // Each child keeps a full-width slot; the spaces only inset it inside that slot,
                // and its bottom edge is its measured height minus bottomSpace.
                child.layout(childLeft + leftSpace, topSpace, childLeft + childWidth - rightSpace,
                             child.getMeasuredHeight() - bottomSpace);
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != View.MeasureSpec.EXACTLY) {
            Logger.warn("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != View.MeasureSpec.EXACTLY) {
            Logger.warn("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            // Every child receives the gallery's own specs, so each one is a full screen in size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-aligns the scroll offset to the current screen whenever the width changes.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is fed to the tracker so the release velocity covers the whole gesture.
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                final int currentX = getScrollX() + deltaX;
                // With width 480, 3 children and rollPadding 0.4, the offset may range from -192
                // to 1152; a move that would leave that band is dropped.
                if (currentX < -getWidth() * rollPadding) {
                    deltaX = 0;
                } else if (currentX > (getChildCount() - 1 + rollPadding) * getWidth()) {
                    deltaX = 0;
                }
                scrollBy(deltaX, 0);
                break;

            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is measured in pixels per second; positive means the finger moved
                // right, which moves towards the previous screen.
                velocityTracker.computeCurrentVelocity(1000);
                final int velocityX = (int) velocityTracker.getXVelocity();

                if (velocityX > 300 && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -300 && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    final int width = getWidth();
                    if (width != 0) {
                        // A slow release rounds to the nearest screen: scrollX 300 with width 480
                        // gives (300 + 240) / 480 = 1.
                        snapToScreen((getScrollX() + (width / 2)) / width);
                    }
                }

                if (this.velocityTracker != null) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        this.velocityTracker.recycle();
                    }
                    // Clearing the field makes the next gesture obtain a fresh tracker.
                    this.velocityTracker = null;
                }
                touchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;

            default:
                break;
        }
        // Always claims the event so the whole gesture keeps arriving here.
        return true;
    }

    public void setBottomSpace(final int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void setEventListener(final BaseListener listener) {
        // The cast means that a listener which is not an IndexCallback throws ClassCastException
        // here.
        this.listener = (IndexCallback) listener;
    }

    public void setLeftSpace(final int leftSpace) {
        this.leftSpace = leftSpace;
    }

    public void setRightSpace(final int rightSpace) {
        this.rightSpace = rightSpace;
    }

    public void setRollPadding(final float rollPadding) {
        this.rollPadding = rollPadding;
    }

    public void setSpace(final int leftSpace, final int rightSpace,
            final int topSpace, final int bottomSpace) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
    }

    public void setToScreen(int whichScreen) {
        // Jumps without animation, using the same clamping and the same listener rule as
        // snapToScreen.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != (whichScreen * getWidth())) {
            currentScreen = whichScreen;
            scrollTo(whichScreen * getWidth(), 0);
            if (listener != null) {
                listener.onIndexChanged(currentScreen);
            }
        }
    }

    public void setTopSpace(final int topSpace) {
        this.topSpace = topSpace;
    }
}
