/*
 * Horizontal pager that lays its children side by side, one page wide each. It follows horizontal
 * drags with scrollBy, and on release it flings or snaps to a whole page through a Scroller that
 * computeScroll advances frame by frame. onInterceptTouchEvent decides when to take a drag away
 * from the children, using touchState, interceptBlocked and touchLocked, which dispatchTouchEvent,
 * onTouchEvent and lockTouch also change. onMeasure must run before paging or drawing, since it
 * sets pageWidth and totalWidth, which snapping and the indicator bar divide by. A listener hears
 * page requests, drag steps and index changes.
 */
package com.baidu.browser.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.baidu.global.util.ScreenUtil;

import unnamed.EventListener;
import unnamed.GalleryFlingRunnable2;
import unnamed.NightModeManager;
import unnamed.ScrollState;
import unnamed.ScrollStateListener;

public class BdHomeGallery extends ViewGroup implements EventListener {
    private int touchSlop;
    private int pageWidth;
    private int totalWidth;
    /**
     * Drag limits set by onMeasure: 0.4 of a page before the first page and 0.4 of a page past the
     * start of the last page; onTouchEvent drops any move step that would cross them.
     */
    private int minScrollX;
    private int maxScrollX;
    private int indicatorHeight;
    private final float overscrollRatio = 0.4f;
    private Scroller scroller;
    /**
     * Fling speed in pixels per second, because onTouchEvent computes velocity with units of 1000
     * ms; the constructor lowers it to 200 when the device model starts with "mi-one".
     */
    private int flingVelocityThreshold = 300;
    private float downMotionX;
    private float downMotionY;
    private float lastMotionX;
    private float lastMotionY;
    /**
     * REST until a drag passes the touch slop, or a down lands while an animation is still
     * running; SCROLLING makes onInterceptTouchEvent claim the gesture.
     */
    private ScrollState touchState = ScrollState.REST;
    /**
     * Set together with touchLocked by lockTouch so the children keep the rest of the gesture;
     * both are cleared on up or cancel.
     */
    private boolean interceptBlocked = false;
    /**
     * While set, onTouchEvent ignores move events, so the gallery stays still during a gesture
     * judged to be vertical.
     */
    private boolean touchLocked = false;
    private VelocityTracker velocityTracker;
    private Paint indicatorBackgroundPaint;
    private Paint indicatorBarPaint;
    /**
     * Index of the target page; scrollToPage sets it when an animation starts, not when it ends,
     * and onMeasure scrolls straight to it.
     */
    public int currentPage;
    private ScrollStateListener galleryChangeListener;
    public boolean skipDrawIndicator = false;

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public BdHomeGallery(Context context) {
        super(context);
        this.scroller = new Scroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // One tracker is kept for the view's life and only cleared between gestures, so it must
        // exist before resetTouchState runs on the next line.
        this.velocityTracker = VelocityTracker.obtain();
        initPaints();
        // The indicator strip's height comes from a dimension resource and is used by both drawing
        // paths.
        this.indicatorHeight = (int) getResources().getDimension(2131361855);
        setWillNotDraw(true);
        resetTouchState();
        if (Build.MODEL.toLowerCase().startsWith("mi-one")) {
            this.flingVelocityThreshold = 200;
        }
    }

    /**
     * Static accessor that lets code outside the class reach the gallery's shared Scroller.
     */
    public static Scroller getScroller(BdHomeGallery gallery) {
        return gallery.scroller;
    }

    /**
     * Also rerun by onEventRecieved to reload both indicator colours; the NightModeManager calls
     * here discard their results.
     */
    private void initPaints() {
        this.indicatorBackgroundPaint = new Paint();
        this.indicatorBarPaint = new Paint();
        this.indicatorBackgroundPaint.setColor(getResources().getColor(2131296371));
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        this.indicatorBarPaint.setColor(getResources().getColor(2131296370));
    }

    private void resetTouchFlags() {
        this.interceptBlocked = false;
        this.touchLocked = false;
    }

    /**
     * Clearing the velocity samples keeps one gesture's fling speed from leaking into the next.
     */
    private void resetTouchState() {
        resetTouchFlags();
        this.velocityTracker.clear();
        this.touchState = ScrollState.REST;
    }

    /**
     * Rounds to the nearest page by adding half a page before the integer division. With pageWidth
     * 1080, scrollX 600 gives (600+540)/1080 = 1 and scrollX 500 gives 0. The check skips dividing
     * by zero before the first measure.
     */
    private void snapToNearestPage() {
        if (this.pageWidth != 0) {
            scrollToPage((getScrollX() + (this.pageWidth / 2)) / this.pageWidth);
        }
    }

    /**
     * The listener first receives the requested index, not yet clamped, through
     * onScrollStateChanged. The index is then clamped to the last child. The animation takes one
     * millisecond per pixel, so moving 1080 px lasts 1080 ms. When the gallery already rests on
     * the target, nothing animates, currentPage stays unchanged and onIndexChanged is not sent.
     */
    public final void scrollToPage(int which) {
        if (this.galleryChangeListener != null) {
            this.galleryChangeListener.onScrollStateChanged(which);
        }
        if (which < 0) {
            which = 0;
        } else if (which > getChildCount() - 1) {
            which = getChildCount() - 1;
        }
        if (getScrollX() != this.pageWidth * which) {
            int dx = (this.pageWidth * which) - getScrollX();
            int duration = Math.abs(dx);
            this.scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            this.currentPage = which;
            invalidate();
            if (this.galleryChangeListener != null) {
                getChildAt(this.currentPage);
                this.galleryChangeListener.onIndexChanged(this.currentPage);
            }
        }
    }

    /**
     * The framework calls this while drawing; each invalidate asks for another frame until the
     * scroller reports it has finished.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * After the children are drawn, the clip is replaced rather than intersected with a strip one
     * page wide starting at the current clip's left edge, so the indicator is drawn across the
     * visible page. scrollX is clamped first, so overscroll never pushes the bar out of the track.
     * Example with 3 pages of 1080 px (totalWidth 3240) at scrollX 1080: the bar starts
     * 1080/3240*1080 = 360 px in and is 1080*1080/3240 = 360 px wide.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!this.skipDrawIndicator) {
            Rect clipRect = canvas.getClipBounds();
            clipRect.right = clipRect.left + this.pageWidth;
            canvas.clipRect(clipRect, Region.Op.REPLACE);
            Rect rect = canvas.getClipBounds();
            int viewportWidth = rect.width();
            rect.top = rect.bottom - this.indicatorHeight;
            canvas.drawRect(rect, this.indicatorBackgroundPaint);
            int scrollX = getScrollX();
            if (scrollX < 0) {
                scrollX = 0;
            } else if (scrollX > this.totalWidth - this.pageWidth) {
                scrollX = this.totalWidth - this.pageWidth;
            }
            int barLeftX = (int) ((((float) scrollX) / ((float) this.totalWidth)) * ((float) viewportWidth));
            int barWidth = (int) (((float) viewportWidth) * (((float) this.pageWidth) / ((float) this.totalWidth)));
            rect.left += barLeftX;
            rect.right = rect.left + barWidth;
            canvas.drawRect(rect, this.indicatorBarPaint);
        }
    }

    /**
     * Every event reaching this view is recorded for fling velocity before the children see it. An
     * up or cancel clears the lock before it is passed on, so onInterceptTouchEvent already sees
     * the gallery unlocked for that event.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.velocityTracker.addMovement(ev);
        if ((ev.getAction() == 3 || ev.getAction() == 1) && this.touchLocked) {
            resetTouchFlags();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clips to one page width before drawing the children, so anything outside the current page
     * strip is cut. It does not call super.draw, so no background or onDraw pass runs here. The
     * indicator math matches dispatchDraw.
     */
    public void draw(Canvas canvas) {
        Rect clipRect = canvas.getClipBounds();
        clipRect.right = clipRect.left + this.pageWidth;
        canvas.clipRect(clipRect, Region.Op.REPLACE);
        Rect rect = canvas.getClipBounds();
        super.dispatchDraw(canvas);
        if (!this.skipDrawIndicator) {
            int viewportWidth = rect.width();
            rect.top = rect.bottom - this.indicatorHeight;
            canvas.drawRect(rect, this.indicatorBackgroundPaint);
            int scrollX = getScrollX();
            if (scrollX < 0) {
                scrollX = 0;
            } else if (scrollX > this.totalWidth - this.pageWidth) {
                scrollX = this.totalWidth - this.pageWidth;
            }
            int barLeftX = (int) ((((float) scrollX) / ((float) this.totalWidth)) * ((float) viewportWidth));
            int barWidth = (int) (((float) viewportWidth) * (((float) this.pageWidth) / ((float) this.totalWidth)));
            rect.left += barLeftX;
            rect.right = rect.left + barWidth;
            canvas.drawRect(rect, this.indicatorBarPaint);
        }
    }

    /**
     * Called by onInterceptTouchEvent when the vertical travel since the down outweighs the
     * horizontal step, and by BdHomePageView.lockGalleryTouch; the lock lasts until up or cancel.
     */
    public final void lockTouch() {
        this.touchLocked = true;
        this.interceptBlocked = true;
    }

    /**
     * Animates the gallery 52% of the screen width over 3000 ms, then posts GalleryFlingRunnable2
     * with a 2000 ms delay on a Handler bound to the calling thread's looper.
     */
    public final void startAutoScroll() {
        int width = ScreenUtil.getScreenWidth(getContext());
        this.scroller.startScroll(getScrollX(), 0, (int) (0.52f * ((float) width)), 0, 3000);
        invalidate();
        new Handler().postDelayed(new GalleryFlingRunnable2(this), 2000);
    }

    public void onEventRecieved(int event) {
        switch (event) {
            // Event 1100 rebuilds the paints so the indicator picks up the current colour
            // resources.
            case 1100:
                initPaints();
                return;
            default:
                return;
        }
    }

    /**
     * A move that arrives while already SCROLLING, with no block or lock, is claimed at once. A
     * down records its start and enters SCROLLING if an animation is still running, so touching a
     * moving gallery catches it. A move starts scrolling when its horizontal step exceeds both the
     * slop and the vertical step: with slop 16, dx 20 and dy 5 it does. lastMotionX advances only
     * then, so small steps add up across events.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted;
        int action = ev.getAction();
        if (action != 2 || this.touchState == ScrollState.REST || this.interceptBlocked || this.touchLocked) {
            float x = ev.getX();
            switch (action) {
                case 0:
                    this.lastMotionX = x;
                    this.lastMotionY = ev.getY();
                    this.downMotionY = ev.getY();
                    this.downMotionX = x;
                    this.touchState = this.scroller.isFinished() ? ScrollState.REST : ScrollState.SCROLLING;
                    break;
                case 1:
                case 3:
                    this.touchState = ScrollState.REST;
                    this.touchLocked = false;
                    this.interceptBlocked = false;
                    break;
                case 2:
                    int deltaX = (int) Math.abs(this.lastMotionX - x);
                    int otherDeltaX = (int) Math.abs(this.lastMotionY - ev.getY());
                    if (deltaX > this.touchSlop && deltaX > otherDeltaX) {
                        this.touchState = ScrollState.SCROLLING;
                        this.lastMotionX = x;
                        if (deltaX < Math.abs(ev.getY() - this.downMotionY)) {
                            lockTouch();
                        }
                    }
                    break;
            }
            if (this.interceptBlocked) {
                intercepted = false;
            } else if (this.touchState != ScrollState.REST) {
                intercepted = true;
            } else {
                intercepted = false;
            }
        } else {
            intercepted = true;
        }
        return intercepted;
    }

    /**
     * Visible children are placed from x 0 at their measured sizes; a GONE child (visibility 8)
     * takes no space, although onMeasure still counts it in totalWidth.
     */
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        int left = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /**
     * Each child gets the gallery's own specs, so each one is a page wide, and the gallery's own
     * width is that width times the child count. With width 1080 and 3 children, totalWidth is
     * 3240, minScrollX is -432 and maxScrollX is 1080*2.4 = 2592. The final scrollTo restores
     * currentPage after every measure.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Fails on purpose with an ArithmeticException when either spec is AT_MOST.
        if ((MeasureSpec.getMode(widthMeasureSpec) & 0xbfffffff) != 0 || (MeasureSpec.getMode(heightMeasureSpec) & 0xbfffffff) != 0) {
            Math.abs(1 / 0);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        this.totalWidth = count * width;
        this.pageWidth = width;
        this.minScrollX = (int) (((float) (-this.pageWidth)) * 0.4f);
        this.maxScrollX = (int) (((float) (this.pageWidth * ((count - 1) + 0.4f))) * 1.0f);
        setMeasuredDimension(this.totalWidth, MeasureSpec.getSize(heightMeasureSpec));
        scrollTo(this.currentPage * width, 0);
    }

    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        int action = event.getAction();
        switch (action) {
            // A down halts any running animation so the finger takes over from its current
            // position.
            case 0:
                if (!this.scroller.isFinished()) {
                    this.scroller.forceFinished(true);
                }
                this.lastMotionX = x;
                break;
            case 1:
                // Positive x velocity means the finger moved right, so it goes back a page. With
                // threshold 300 on page 1, 800 px/s leads to page 0 and -800 px/s to page 2;
                // slower releases snap to the nearest page.
                VelocityTracker mTracker = this.velocityTracker;
                mTracker.computeCurrentVelocity(1000);
                float mVelocityX = mTracker.getXVelocity();
                if (mVelocityX > ((float) this.flingVelocityThreshold) && this.currentPage > 0) {
                    scrollToPage(this.currentPage - 1);
                } else if (mVelocityX < ((float) (-this.flingVelocityThreshold)) && this.currentPage < getChildCount() - 1) {
                    scrollToPage(this.currentPage + 1);
                } else {
                    snapToNearestPage();
                }
                resetTouchState();
                break;
            case 2:
                if (!this.touchLocked) {
                    // Positive when the finger moves left. The listener gets this raw pixel step
                    // through the same callback that scrollToPage uses for page indices.
                    int deltaX = (int) (this.lastMotionX - x);
                    this.lastMotionX = x;
                    if (!(this.galleryChangeListener == null || deltaX == 0)) {
                        this.galleryChangeListener.onScrollStateChanged(deltaX);
                    }
                    int endX = getScrollX() + deltaX;
                    // A step that would cross a limit is dropped whole rather than trimmed, so the
                    // gallery stops short of the limit.
                    if (endX < this.minScrollX) {
                        deltaX = 0;
                    } else if (endX > this.maxScrollX) {
                        deltaX = 0;
                    }
                    scrollBy(deltaX, 0);
                    break;
                }
                break;
            // A cancel snaps to the nearest page without judging any fling.
            case 3:
                snapToNearestPage();
                resetTouchState();
                break;
        }
        // Always consumes the event so the rest of the gesture keeps coming to this view.
        return true;
    }

    public void setCurrentPage(int id) {
        this.currentPage = id;
    }

    public void setGalleryChangeListener(ScrollStateListener listener) {
        this.galleryChangeListener = listener;
    }

    public void setSkipDrawIndicator(boolean skipDrawIndicator) {
        this.skipDrawIndicator = skipDrawIndicator;
    }

    /**
     * Lets outside code force the touch state that onInterceptTouchEvent checks.
     */
    public void setmTouchState(ScrollState mTouchState) {
        this.touchState = mTouchState;
    }
}
