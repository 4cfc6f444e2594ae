/*
 * Shows a list of page views side by side, one container width apart, and lets the user swipe
 * between them horizontally. One scrollOffset, zero or negative, is the left edge of the strip,
 * and page i is aligned when it equals -(width*i). onLayout and applyScrollOffset both derive the
 * visible index range from that offset, hide pages outside it and place or shift those inside.
 * Touch handling drags the offset directly and on release snaps to a neighbouring page through
 * moveToPage, which either jumps or starts the Scroller, posts scrollRunnable and records the
 * target in pendingIndex. A drag past the first or last page switches to an edge mode that moves
 * only the current page, within snapDistance of its recorded bounds, and animates it back on
 * release.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import unnamed.AppSettings;
import unnamed.AppContextHolder;
import unnamed.GalleryFlingRunnable;
import unnamed.GlobalConfig;
import unnamed.Logger;
import unnamed.SavedStateCreator;
import unnamed.ScrollListener;

public class BdGallery extends ViewGroup {
    /**
     * 1 when the move that entered edge mode went leftward with the finger, 0 when it went
     * rightward; read only while animRect is set.
     */
    private byte direction;
    private boolean dragging;
    /**
     * Scroll offset captured with lastTouchX; a move places the strip at this value plus the
     * finger's travel since then.
     */
    private int dragStartOffset;
    /**
     * Horizontal travel in pixels a move must exceed, and also exceed the vertical travel, before
     * onInterceptTouchEvent takes the gesture from child views.
     */
    private int dragThreshold;
    private ScrollListener eventListener;
    private final Handler handler = new Handler();
    private int lastTouchX;
    private int lastTouchY;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int pageCount;
    private ArrayList pages;
    /**
     * Target page of a running animated scroll, or -1 when none; getCurrentIndex prefers it over
     * selectedIndex.
     */
    private int pendingIndex = -1;
    /**
     * Bounds of the current page when a drag went past the first or last page; non-empty means
     * edge mode is on, and it is emptied when the page is pulled back or the touch ends.
     */
    private Rect animRect = new Rect();
    /**
     * Pages hidden by recycleViews; obtainView takes one off per call but always returns the page
     * stored in pages.
     */
    private Queue recycledViews;
    private Scroller scroller;
    private Runnable scrollRunnable;
    /**
     * Left edge of the page strip relative to this view: 0 shows page 0, -(width*i) shows page i
     * aligned.
     */
    private int scrollOffset;
    private int selectedIndex;
    /**
     * Farthest, in pixels, the current page may be pulled from its recorded left edge in edge
     * mode.
     */
    private int snapDistance;
    private int touchSlop;
    /**
     * Page index to view for the pages now shown; filled by obtainView and trimmed by
     * recycleViews.
     */
    private SparseArray visibleViews;
    /**
     * Obtained lazily in onTouchEvent and recycled and nulled when a gesture settles, so the next
     * event starts a fresh one.
     */
    private VelocityTracker velocityTracker;

    public BdGallery(Context context) {
        this(context, null);
    }

    public BdGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        visibleViews = new SparseArray();
        recycledViews = new LinkedList();
        pages = new ArrayList();
        snapDistance = 200;
        scrollRunnable = new GalleryFlingRunnable(this);
        Context context2 = getContext();
        scroller = new Scroller(context2, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context2);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Scaled by the display zoom and rounded: zoomScale 2.0 gives (int)(32 + 0.5) = 32 px; the
        // MI-ONE model gets a fixed 50 instead.
        dragThreshold = (int) ((GlobalConfig.zoomScale * 16.0f) + 0.5f);
        if (Build.MODEL.contains("MI-ONE")) {
            dragThreshold = 50;
        }
        // Overrides the 200 set above: zoomScale 2.0 keeps 200, 1.5 gives 150.
        snapDistance = (int) (GlobalConfig.zoomScale * 100.0f);
        pendingIndex = -1;
        selectedIndex = 0;
        scrollOffset = 0;
    }

    // Static accessors for helper classes.
    public static Scroller getScroller(BdGallery gallery) {
        return gallery.scroller;
    }

    public static void scrollGalleryTo(BdGallery gallery, int offset) {
        gallery.applyScrollOffset(offset);
    }

    public static Handler getScrollHandler(BdGallery gallery) {
        return gallery.handler;
    }

    public static void selectIndex(BdGallery gallery, int index) {
        gallery.setSelectedIndex(index);
    }

    public static int getPendingIndex(BdGallery gallery) {
        return gallery.pendingIndex;
    }

    /**
     * Hides every shown page whose index lies outside rangeStart..rangeEnd inclusive, queues it in
     * recycledViews and drops it from visibleViews; a page that throws is logged and left in the
     * map.
     */
    private void recycleViews(int rangeStart, int rangeEnd) {
        SparseArray viewsMap = visibleViews;
        int count = viewsMap.size();
        for (int i = count - 1; i >= 0; i--) {
            int key = viewsMap.keyAt(i);
            // The loop walks the map from the end, so deleting an entry does not shift any key
            // still to be visited.
            if (key < rangeStart || key > rangeEnd) {
                View view = (View) viewsMap.valueAt(i);
                try {
                    view.setVisibility(View.GONE);
                    recycledViews.add(view);
                    viewsMap.delete(key);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Logger.warn("BdGallery recycleView failed!");
                }
            }
        }
    }

    /**
     * Clamps index to the page range, so with no pages the target becomes 0, then compares that
     * page's offset with scrollOffset. When already aligned only the selection is updated; an
     * animated move stores the target in pendingIndex, starts the Scroller from the current offset
     * over delta on x and posts scrollRunnable; otherwise the offset is applied at once and the
     * page selected. Example: width 480, offset -100, index 1 gives delta -480 - (-100) = -380.
     */
    private void moveToPage(int index, boolean animate) {
        index = Math.max(0, Math.min(index, pageCount - 1));
        int delta = getOffsetForIndex(index) - scrollOffset;
        if (delta == 0) {
            setSelectedIndex(index);
        } else if (animate) {
            pendingIndex = index;
            scroller.startScroll(scrollOffset, 0, delta, 0);
            handler.post(scrollRunnable);
        } else {
            applyScrollOffset(delta + scrollOffset);
            setSelectedIndex(index);
        }
    }

    /**
     * Measures the page against this view's exact size, using match-parent width and wrap-content
     * height when it has no params, and places it at scrollOffset minus the page's own offset:
     * with offset -500 and width 480, page 1 goes to left -20 and page 2 to 460.
     */
    private void layoutChild(View view, int index) {
        if (view != null) {
            int offset = scrollOffset - getOffsetForIndex(index);
            LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0,
                                             layoutParams.width),
                         getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0,
                                             layoutParams.height));
            view.layout(offset, 0, view.getMeasuredWidth() + offset, view.getMeasuredHeight());
        }
    }

    /**
     * During an animated scroll this is the page being scrolled to, so gestures and edge handling
     * work from the target rather than the old selection.
     */
    private int getCurrentIndex() {
        return pendingIndex != -1 ? pendingIndex : selectedIndex;
    }

    /**
     * Moves the strip to offset: pages leaving view are hidden, pages entering it are fetched and
     * placed, and each page in view is shifted by the change; an unchanged offset does nothing.
     */
    private void applyScrollOffset(int offset) {
        if (offset != this.scrollOffset) {
            // The range runs from the page under the left edge to the page under the right edge's
            // last pixel. Example: width 480, offset -500 gives 500/480 = 1 and 979/480 = 2, so
            // pages 1 and 2 show; offset -480 gives 1 and 959/480 = 1, only page 1.
            int beginIndex = getIndexForOffset(offset);
            int endIndex = getIndexForOffset((offset - getWidth()) + 1);
            recycleViews(beginIndex, endIndex);
            int delta = offset - scrollOffset;
            for (int i = beginIndex; i <= endIndex; i++) {
                View view = (View) visibleViews.get(i);
                // A newly shown page is laid out for the old scrollOffset and then shifted by
                // delta like the others, so scrollOffset must change only after this loop or new
                // pages would be shifted twice.
                if (view == null) {
                    view = obtainView(i);
                    layoutChild(view, i);
                }
                // If a page cannot be obtained the method stops here with scrollOffset unchanged
                // and no listener call.
                if (view == null) {
                    return;
                }
                view.offsetLeftAndRight(delta);
            }
            this.scrollOffset = offset;
            if (eventListener != null) {
                int scrollValue = -offset;
                // The listener hears only offsets where two pages share the view, with the
                // position as a positive distance and the strip's total width as range.
                if (beginIndex < endIndex) {
                    eventListener.onScrolled(scrollValue, getWidth() * pages.size());
                }
            }
            invalidate();
        }
    }

    private int getOffsetForIndex(int index) {
        int width = getWidth();
        // Before the first layout, getWidth() is 0. The screen width stands in, which also
        // avoids division by zero in getIndexForOffset.
        if (getWidth() == 0) {
            width = AppContextHolder.getScreenWidth();
        }
        return -(width * index);
    }

    /**
     * Integer division truncates toward zero, so offsets from 0 down to -(width-1) all map to page
     * 0, as does a positive offset smaller than a width.
     */
    private int getIndexForOffset(int offset) {
        int width = getWidth();
        if (getWidth() == 0) {
            width = AppContextHolder.getScreenWidth();
        }
        return (-offset) / width;
    }

    /**
     * Returns the page stored at index, marks it visible and records it in visibleViews; a
     * recycled view is taken off the queue only to be compared with it. An index past the end or a
     * null page is logged and yields null.
     */
    private View obtainView(int index) {
        View recycleView = (View) recycledViews.poll();
        View view = null;
        try {
            if (index < pages.size()) {
                view = (View) pages.get(index);
            }
            if (view == null) {
                throw new NullPointerException("must get a non-null View");
            }
            if (!(recycleView == null || view == recycleView)) {
                Logger.warn("Not reusing the convertView may impact PagedView performance.");
            }
            view.setVisibility(View.VISIBLE);
            visibleViews.put(index, view);
        } catch (Exception e) {
            Logger.error("position wrong " + index);
        }
        return view;
    }

    /**
     * Ignores indexes outside the pages list and repeats of the current one, leaving pendingIndex
     * as it is then; otherwise the listener is told before selectedIndex changes and pendingIndex
     * is cleared.
     */
    private void setSelectedIndex(int index) {
        if (index >= 0 && index < pages.size() && selectedIndex != index) {
            if (!(eventListener == null || index < 0 || index >= pages.size())) {
                eventListener.onIndexChanged(index);
            }
            selectedIndex = index;
            pendingIndex = -1;
        }
    }

    /**
     * Sets the drag baseline: later moves add the finger's travel since x to the offset captured
     * here.
     */
    private void saveTouchStart(int x) {
        lastTouchX = x;
        dragStartOffset = scrollOffset;
    }

    /**
     * scrollOffset is set to page 0's offset first, so moveToPage sees delta 0 and only calls
     * setSelectedIndex, which with selectedIndex already 0 notifies nobody; no page views are
     * moved here.
     */
    public final void reset() {
        selectedIndex = 0;
        scrollOffset = getOffsetForIndex(0);
        moveToPage(0, false);
    }

    public final void scrollToPage(int index) {
        moveToPage(index, true);
    }

    /**
     * Appends the page and rebuilds the child list from pages, each attached hidden, so child
     * order matches page order; the shown-page caches are cleared and refilled by the next layout
     * pass.
     */
    public final void addPage(View page) {
        pages.add(page);
        recycledViews.clear();
        visibleViews.clear();
        pageCount = pages.size();
        super.removeAllViews();
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            View v = (View) it.next();
            v.setVisibility(GONE);
            // super is required because addView(View) here routes to addPage and would recurse.
            super.addView(v);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Any single-argument addView becomes a page; the overloads taking params or an index are not
     * overridden and attach a plain child.
     */
    public void addView(View child) {
        addPage(child);
    }

    /**
     * A NullPointerException thrown while dispatching is logged and the event reported unhandled.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (NullPointerException e) {
            Logger.error("BdGallery dispatchTouchEvent NullPoint!!!");
            return false;
        }
    }

    /**
     * pages is assigned only after the superclass constructor returns, so calls made during it see
     * null and fall back to the real children; afterwards children are reported in page order,
     * hidden pages included.
     */
    public View getChildAt(int index) {
        if (pages == null) {
            return super.getChildAt(index);
        }
        if (index < pages.size()) {
            return (View) pages.get(index);
        }
        return super.getChildAt(index);
    }

    public int getChildCount() {
        if (pages == null) {
            return super.getChildCount();
        }
        return pages.size();
    }

    /**
     * Once dragging, every move is taken without further tests. A down that lands while the
     * Scroller runs stops it, cancels the posted scrollRunnable and takes the gesture at once; a
     * move is taken when its horizontal travel since the down passes dragThreshold and exceeds the
     * vertical travel, which also resets the drag baseline. Up or cancel ends dragging.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        int searchKey = ev.getAction();
        if (searchKey != MotionEvent.ACTION_MOVE || !this.dragging) {
            int x = (int) ev.getX();
            switch (searchKey) {
                case MotionEvent.ACTION_DOWN /*0*/:
                    lastTouchX = x;
                    lastTouchY = (int) ev.getY();
                    boolean z = !scroller.isFinished();
                    dragging = z;
                    if (z) {
                        scroller.forceFinished(true);
                        handler.removeCallbacks(this.scrollRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP /*1*/:
                case MotionEvent.ACTION_CANCEL /*3*/:
                    this.dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE /*2*/:
                    int dx = Math.abs(x - this.lastTouchX);
                    int dy = (int) Math.abs(ev.getY() - ((float) this.lastTouchY));
                    if (dx > this.dragThreshold && dx > dy) {
                        this.dragging = true;
                        saveTouchStart(x);
                        break;
                    }
            }
            result = this.dragging;
        }
        return result;
    }

    /**
     * Uses the same visible range as applyScrollOffset and lays out every page in it, already
     * shown ones too, so after a size change pages are placed from the new scrollOffset.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pageCount > 0) {
            int first = getIndexForOffset(scrollOffset);
            int last = getIndexForOffset((scrollOffset - getWidth()) + 1);
            recycleViews(first, last);
            while (first <= last) {
                View view = (View) visibleViews.get(first);
                if (view == null) {
                    view = obtainView(first);
                }
                layoutChild(view, first);
                first++;
            }
        }
    }

    /**
     * Mode 0 is UNSPECIFIED: for such a dimension the selected page, or page 0 when selectedIndex
     * is -1, is measured and its size used; other modes take the spec size, and with no pages both
     * spec sizes are used.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = 0;
        int mh = 0;
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (pages.size() > 0) {
            if (wMode == 0 || hMode == 0) {
                View mainView = obtainView(Math.max(selectedIndex, 0));
                measureChild(mainView, widthMeasureSpec, heightMeasureSpec);
                mw = mainView.getMeasuredWidth();
                mh = mainView.getMeasuredHeight();
            }
            if (wMode != 0) {
                mw = w;
            }
            if (hMode != 0) {
                mh = h;
            }
        } else {
            mw = w;
            mh = h;
        }
        setMeasuredDimension(mw, mh);
    }

    /**
     * selectedIndex is set directly, so the listener is not told of the restored selection.
     */
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        selectedIndex = ss.selection;
    }

    /**
     * Only the selected index is saved; onSizeChanged turns it back into a scroll offset.
     */
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selection = selectedIndex;
        return ss;
    }

    /**
     * Realigns scrollOffset on the selected page for the new width, so a resize keeps the same
     * page in view; with no selection (-1) it returns to 0. Example: page 2 at width 800 gives
     * -1600. onLayout, which follows in the same layout pass, then places the pages.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (selectedIndex != -1) {
            scrollOffset = getOffsetForIndex(selectedIndex);
        } else {
            scrollOffset = 0;
        }
    }

    /**
     * Every event is fed to the VelocityTracker first. Down stops any scroll and sets the
     * baseline, move shifts the strip or handles edge mode past either end, and up or cancel
     * settles any edge pull and snaps to a page. An exception in any branch is logged and, if no
     * page is selected, the selection is rebuilt from scrollOffset; every event is reported
     * handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        Exception failure;
        switch (action) {
            case MotionEvent.ACTION_DOWN /*0*/:
                try {
                    if (!scroller.isFinished()) {
                        scroller.forceFinished(true);
                        handler.removeCallbacks(scrollRunnable);
                    }
                    saveTouchStart(x);
                    // Returning true on down keeps the rest of the gesture coming to this view.
                    return true;
                } catch (Exception e) {
                    failure = e;
                    break;
                }
            case MotionEvent.ACTION_UP /*1*/:
            case MotionEvent.ACTION_CANCEL /*3*/:
                try {
                    // Edge mode is on: the current page is animated from where it was pulled back
                    // to its proper slot and laid out there.
                    if (!animRect.isEmpty()) {
                        int index = getCurrentIndex();
                        int offset = scrollOffset - getOffsetForIndex(index);
                        TranslateAnimation animation = new TranslateAnimation((float) ((View) pages.get(index)).getLeft(),
                                                                     (float) offset, 0.0f, 0.0f);
                        animation.setDuration(200);
                        ((View) pages.get(index)).startAnimation(animation);
                        ((View) pages.get(index)).layout(offset, 0, ((View) pages.get(index)).getMeasuredWidth() + offset,
                                                         ((View) pages.get(index)).getMeasuredHeight());
                        animRect.setEmpty();
                    }
                    // The final drag position is applied before choosing the page to snap to.
                    applyScrollOffset(dragStartOffset - (lastTouchX - x));
                    if (velocityTracker == null) {
                        return true;
                    }
                    // Distance decides first: travel beyond touchSlop moves one page in the drag
                    // direction, finger leftward (deltaX > 0) meaning the next page. Example: down
                    // at 300, up at 200 gives deltaX 100, so page 0 snaps to page 1; shorter drags
                    // fall back to velocity.
                    int deltaX = lastTouchX - x;
                    int toMove = 0;
                    if (Math.abs(deltaX) > touchSlop) {
                        toMove = deltaX > 0 ? 1 : -1;
                    } else {
                        // Velocity in pixels per second, capped at maxFlingVelocity; a fast
                        // rightward flick (positive) goes to the previous page. moveToPage clamps
                        // the target, so at either end the strip snaps back to the end page.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int xVelocity = (int) velocityTracker.getXVelocity();
                        if (Math.abs(xVelocity) > minFlingVelocity) {
                            toMove = xVelocity > 0 ? -1 : 1;
                        }
                    }
                    moveToPage(toMove + getCurrentIndex(), true);
                    if (velocityTracker == null) {
                        return true;
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                    return true;
                } catch (Exception e2) {
                    failure = e2;
                    break;
                }
            case MotionEvent.ACTION_MOVE /*2*/:
                try {
                    // Strip position for this move: the baseline offset plus the finger's travel.
                    // Example: baseline -480, finger from 300 to 350 gives -480 - (300 - 350) =
                    // -430, revealing part of page 0.
                    int newScrollOffset = dragStartOffset - (lastTouchX - x);
                    // Taken when the position would go past page 0 (above 0) or past the last
                    // page, or when edge mode is already on; each such move rebases the drag on
                    // the current offset and x, so deltaX is the travel since the previous event.
                    if (newScrollOffset > 0 || newScrollOffset < getOffsetForIndex(pageCount - 1) || !animRect.isEmpty()) {
                        int deltaX = lastTouchX - x;
                        dragStartOffset = scrollOffset;
                        lastTouchX = x;
                        // Entering edge mode: direction records which way the finger moved, a
                        // target page is settled, and the current page's bounds are stored in
                        // animRect.
                        if (animRect.isEmpty()) {
                            if (deltaX > 0) {
                                direction = (byte) 1;
                            } else {
                                direction = (byte) 0;
                            }
                            int toMove2 = 0;
                            // lastTouchX was just set to x, so deltaX2 is 0 here and only the
                            // velocity test can choose a move.
                            int deltaX2 = lastTouchX - x;
                            if (Math.abs(deltaX2) > touchSlop) {
                                toMove2 = deltaX2 > 0 ? 1 : -1;
                            } else {
                                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                                int xVelocity2 = (int) velocityTracker.getXVelocity();
                                if (Math.abs(xVelocity2) > minFlingVelocity) {
                                    toMove2 = xVelocity2 > 0 ? -1 : 1;
                                }
                            }
                            moveToPage(toMove2 + getCurrentIndex(), true);
                            if (velocityTracker != null) {
                                velocityTracker.recycle();
                                velocityTracker = null;
                            }
                            int index = getCurrentIndex();
                            if (index < pages.size()) {
                                animRect.set(((View) pages.get(index)).getLeft(), ((View) pages.get(index)).getTop(),
                                             ((View) pages.get(index)).getRight(), ((View) pages.get(index)).getBottom());
                            }
                            return true;
                        }
                        int index = getCurrentIndex();
                        // Edge mode ends once the page is pulled back past its recorded edge:
                        // after a rightward pull (direction 0) when its left reaches animRect.left
                        // or beyond, after a leftward pull (direction 1) when its right reaches
                        // animRect.right or beyond.
                        if ((direction != (byte) 0 || ((View) pages.get(index)).getLeft() - deltaX <= animRect.left) &&
                            (direction != (byte) 1 || ((View) pages.get(index)).getRight() - deltaX >= animRect.right)) {
                            animRect.setEmpty();
                            return true;
                        } else {
                            // Otherwise the page follows the finger while its new left edge stays
                            // within snapDistance of the recorded one, and stops beyond that.
                            // Example: snapDistance 200 and recorded left 0, a rightward pull
                            // moves it until its left would reach 200.
                            if (Math.abs((((View) pages.get(index)).getLeft() - deltaX) - animRect.left) < snapDistance) {
                                ((View) pages.get(index)).layout(((View) pages.get(index)).getLeft() - deltaX,
                                                                 ((View) pages.get(index)).getTop(),
                                                                 ((View) pages.get(index)).getRight() - deltaX,
                                                                 ((View) pages.get(index)).getBottom());
                            }
                            return true;
                        }
                    }
                    if (animRect.isEmpty()) {
                        applyScrollOffset(newScrollOffset);
                        return true;
                    }
                    int index = getCurrentIndex();
                    int offset2 = scrollOffset - getOffsetForIndex(index);
                    TranslateAnimation aniMove = new TranslateAnimation((float) ((View) pages.get(index)).getLeft(),
                                                              (float) (((View) pages.get(index)).getMeasuredWidth() + offset2), 0.0f, 0.0f);
                    aniMove.setDuration(200);
                    ((View) pages.get(index)).startAnimation(aniMove);
                    ((View) pages.get(index)).layout(offset2, 0, ((View) pages.get(index)).getMeasuredWidth() + offset2,
                                                     ((View) pages.get(index)).getMeasuredHeight());
                    animRect.setEmpty();
                    return true;
                } catch (Exception e3) {
                    failure = e3;
                    break;
                }
            default:
                return true;
        }
        failure.printStackTrace();
        Logger.error("Gallery error on touch !" + selectedIndex + " " + pendingIndex);
        // The selection is rebuilt only when none exists: the page under scrollOffset if it is in
        // range, otherwise page 0, with pendingIndex set to match.
        if (selectedIndex == -1) {
            int index = getIndexForOffset(scrollOffset);
            if (index < 0 || index >= pages.size()) {
                pendingIndex = 0;
                selectedIndex = 0;
            } else {
                pendingIndex = index;
                selectedIndex = index;
            }
        }
        return true;
    }

    /**
     * Leaves no selection (-1) and keeps scrollOffset; onMeasure and onSizeChanged treat -1 as
     * page 0.
     */
    public void removeAllViews() {
        pages.clear();
        recycledViews.clear();
        visibleViews.clear();
        super.removeAllViews();
        pageCount = 0;
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Rebuilds the hidden child list from the remaining pages, then keeps the selection on the
     * same page where it can: removing a page before it moves the selection back one without
     * animation, e.g. removing page 0 while page 2 is selected selects 1. A selection left past
     * the end is clamped to the last page, set before setToScreen so no change is reported.
     */
    public void removeView(View view) {
        super.removeAllViews();
        int removedIndex = pages.indexOf(view);
        pages.remove(view);
        recycledViews.clear();
        visibleViews.clear();
        pageCount = pages.size();
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            View v = (View) it.next();
            v.setVisibility(View.GONE);
            super.addView(v);
        }
        if (removedIndex >= 0 && removedIndex < selectedIndex) {
            setToScreen(selectedIndex - 1);
        } else if (selectedIndex >= pageCount) {
            selectedIndex = pageCount - 1;
            setToScreen(selectedIndex);
        }
        requestLayout();
        invalidate();
    }

    public void setEventListener(ScrollListener listener) {
        eventListener = listener;
    }

    /**
     * Jumps without animation; moveToPage clamps whichScreen to the page range.
     */
    public void setToScreen(int whichScreen) {
        moveToPage(whichScreen, false);
    }

    /**
     * The parcel holds the superclass state followed by the selection int; the reading constructor
     * must keep that order.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int selection;

        /**
         * The byte argument is ignored; this public constructor only forwards to the private
         * reading one.
         */
        public SavedState(Parcel in, byte b) {
            this(in);
        }

        private SavedState(Parcel in) {
            super(in);
            this.selection = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selection);
        }
    }
}
