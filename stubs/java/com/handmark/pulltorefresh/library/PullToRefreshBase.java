package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.RefreshListener;
import unnamed.ScrollOrientation;

/**
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh,
 * kept under the short member names the app was built against), which is not to be had. It keeps
 * what the app's list views use: the subclass builds the content view in a(Context), which this
 * class keeps in c and fills itself with; a() gives the scroll direction (only vertical pulls are
 * handled); c() and b() say whether the content is at its start or its end. Dragging down at the
 * start (or up at the end) pulls a spinner into view; released far enough, the view enters the
 * refreshing state and calls the listener's onPullDownToRefresh (or onPullUpToRefresh) until k()
 * ends the refresh. setRefreshing() starts a pull-down refresh from code.
 */
public abstract class PullToRefreshBase extends ViewGroup {
    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    /** The content view made by a(Context). */
    protected View c;

    private final FrameLayout header;
    private final FrameLayout footer;
    private final int indicatorSize;
    private final int touchSlop;
    private RefreshListener refreshListener;
    private int state = STATE_RESET;
    private boolean pullingDown;
    private float initialY;
    private float lastY;
    private boolean beingDragged;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newIndicator(context);
        footer = newIndicator(context);
        addView(header);
        c = a(context);
        addView(c);
        addView(footer);
    }

    /**
     * The indicator is only a spinner here; the library's loading layouts also show an image and a
     * text label that changes with the pull state.
     */
    private FrameLayout newIndicator(Context context) {
        FrameLayout frame = new FrameLayout(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int size = indicatorSize * 2 / 3;
        frame.addView(spinner, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return frame;
    }

    /** The direction the content scrolls in. */
    public abstract ScrollOrientation a();

    /** Makes the content view. */
    protected abstract View a(Context context);

    /** True when the content is scrolled to its end, so that it can be pulled up. */
    protected abstract boolean b();

    /** True when the content is scrolled to its start, so that it can be pulled down. */
    protected abstract boolean c();

    public final void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Shows the header spinner and starts a pull-down refresh.
     */
    public final void setRefreshing() {
        if (state == STATE_REFRESHING) {
            return;
        }
        state = STATE_REFRESHING;
        pullingDown = true;
        smoothScrollTo(-indicatorSize);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh();
        }
    }

    /**
     * Ends the refresh: the spinner slides back out of view.
     */
    public final void k() {
        state = STATE_RESET;
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200L);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        c.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), indicatorSpec);
        footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), indicatorSpec);
    }

    /**
     * The header sits just above the view and the footer just below it; pulling scrolls the whole
     * view so that one of them comes into sight.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        header.layout(0, -indicatorSize, width, 0);
        c.layout(0, 0, width, height);
        footer.layout(0, height, width, height + indicatorSize);
    }

    private boolean canPull() {
        // A horizontal scroll direction turns pulling off in this stub, whereas the library pulls
        // such views sideways.
        return state != STATE_REFRESHING && a() == ScrollOrientation.VERTICAL && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - initialY;
                // Both ends can always be pulled here, whereas the library, unless its mode is set
                // otherwise, pulls only from the start.
                if (dy > touchSlop && c()) {
                    pullingDown = true;
                    beingDragged = true;
                } else if (dy < -touchSlop && b()) {
                    pullingDown = false;
                    beingDragged = true;
                }
                if (beingDragged) {
                    initialY = lastY = event.getY();
                    state = STATE_PULLING;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                lastY = event.getY();
                // Half the finger's travel, so the pull feels stiff.
                int distance = (int) ((lastY - initialY) / 2f);
                if (pullingDown) {
                    // The pull is not capped in this stub, whereas the library stops it at a
                    // maximum tied to the view's height.
                    scrollTo(0, -Math.max(0, distance));
                } else {
                    scrollTo(0, Math.max(0, -distance));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                beingDragged = false;
                if (Math.abs(getScrollY()) >= indicatorSize
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    state = STATE_REFRESHING;
                    smoothScrollTo(pullingDown ? -indicatorSize : indicatorSize);
                    if (refreshListener != null) {
                        if (pullingDown) {
                            refreshListener.onPullDownToRefresh();
                        } else {
                            refreshListener.onPullUpToRefresh();
                        }
                    }
                } else {
                    state = STATE_RESET;
                    smoothScrollTo(0);
                }
                return true;
            }
            default:
                return true;
        }
    }
}
