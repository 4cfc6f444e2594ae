/*
 * Draws a custom vertical scroll thumb over a web pool view and turns drags on it into scrolling,
 * through one shared singleton. onTouch and handleTouchDown receive touch events and decide when
 * the thumb appears: a touch on the system scrollbar, a long vertical drag or a fast fling.
 * onViewScrolled keeps the thumb in step with content scrolling, and drawThumb paints it each
 * frame. State lives in mode and thumbTop, the thumb's offset within the visible area. Fading
 * starts from a delayed message to ScrollThumbHandler and ends in drawThumb, and every operation
 * acts only on currentView, the view last touched.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;

/**
 * 网页滚动条
 */
public final class ScrollThumbHelper {

    /**
     * Thumb states; handleTouchDown treats any mode above MODE_NONE as visible.
     */
    final static int MODE_NONE = 0;
    final static int MODE_OPAQUE = 2;
    final static int MODE_DRAGGING = 3;
    final static int MODE_FADING = 4;

    /**
     * Message code the fade timer uses with ScrollThumbHandler.
     */
    static final int SCROLL_THUMB_FADE_STATE = 100;

    /**
     * Milliseconds the thumb stays opaque after the last scroll before fading, and the length of
     * the fade.
     */
    private static final int FADE_DELAY = 1000;
    private static final int FADE_DURATION = 200;
    /**
     * Alpha values on the drawable's 0 to 255 scale for the shown and the hidden thumb.
     */
    private static final int OPAQUE = 208; 
    private static final int TRANSPARENT = 0; 

    // 内容高度与可见高度的最小比例，达到时才显示滚动条
    private static int sMinScrollRatio = 2;
    
    /**
     * Thumb size in pixels, taken from the normal drawable's intrinsic size when the singleton is
     * built.
     */
    private static int sThumbWidth;
    private static int sThumbHeight;
    
    //滚动条是否可以滚动
    private boolean scrollable;

    /**
     * Uptime in milliseconds when fading began, written by ScrollThumbHandler and read by
     * getFadeAlpha.
     */
    long fadeStartTime;
    private int mode;
    /**
     * Set by the first initBounds call so that later calls leave thumbBounds unchanged.
     */
    private boolean boundsSet;

    /**
     * View the thumb belongs to; methods given a view do nothing unless it equals this one.
     */
    BdWebPoolCustomView currentView;

    //滚动条在WebView里的位置
    private Rect thumbBounds;

    private final int thumbMinWidth = 4;
    private final int edgeMargin = 10;
    /**
     * Gap between the thumb and the view's right edge, 4 dp converted to pixels in the
     * constructor.
     */
    private int thumbInset;

    private int thumbTop;   //右侧滚动条的顶部位置
    private float lastMoveY;    //记录上一次拖动时的Y坐标
    private Drawable normalThumb;   //普通滚动条图片
    private Drawable dragThumb; //拖拽滚动条图片
    private Drawable sideDrawable;

    private VelocityTracker velocityTracker;
    private float downY;    //记录Down事件里的Y坐标
    private int downScrollExtent;   //记录Down事件时的可见高度

    //hide ScrollBars
    private boolean barsHidden;

    private int scrollSide;

    /**
     * Loads both thumb drawables and fixes the shared size and inset; mode starts at MODE_NONE.
     */
    private ScrollThumbHelper(Context context) {

        handler = new ScrollThumbHandler(this);

        normalThumb = context.getResources().getDrawable(R.drawable.navibar_scroll_rail_normal);
        dragThumb = context.getResources().getDrawable(R.drawable.navibar_scroll_rail_drag);

        sThumbWidth = normalThumb.getIntrinsicWidth();
        sThumbHeight = normalThumb.getIntrinsicHeight();

        thumbInset = (int) (4 * AppContextHolder.getDensity());
        mode = MODE_NONE;
    }

    private static ScrollThumbHelper sInstance = null;

    /**
     * Only the first call's context is used; later calls return the existing helper.
     */
    public static ScrollThumbHelper getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new ScrollThumbHelper(context);
        }
        return sInstance;
    }

    private Handler handler;

    /**
     * 计算当前应该显示的滚动条状态（是否显示，滚动条位置）
     * 可以在多个地方调用，但是每个函数都要添加currentView是否为null的判断
     */
    private void onScrollEvent(BdWebPoolCustomView customView, MotionEvent ev) {
        // Switching to another view first resets the old one: pending fades are cancelled, the
        // thumb is hidden and parked at the top, and that view's own scrollbars are restored.
        if (currentView == null) {
            currentView = customView;
        } else if (!currentView.equals(customView)) {
            //handler移除
            handler.removeMessages(SCROLL_THUMB_FADE_STATE);
            setMode(MODE_NONE);
            thumbTop = 0;
            lastMoveY = 0;
            scrollable = false;
            if (barsHidden) {
                setScrollBarsVisible(true);
                barsHidden = false;
            }
            currentView = null;
            currentView = customView;
        }
        
        // The thumb is offered only when content is at least sMinScrollRatio times the visible
        // height; with integer division, extent 800 and range 1500 give ratio 1 and no thumb. A
        // zero extent keeps the previous scrollable value.
        int verticalScrollExtent = currentView.computeVerticalScrollExtent();
        if (verticalScrollExtent <= 0) {
            Logger.warn("verticalScrollExtent is 0.");
        } else {
            int verticalScrollRange = currentView.computeVerticalScrollRange();
            int ratio = verticalScrollRange / verticalScrollExtent;
            scrollable = ratio >= sMinScrollRatio;
        }
        
        if (!scrollable) {
            if (mode != MODE_NONE) {
                setMode(MODE_NONE);
            }
            return;
        }
        
        // A down places the thumb under the finger; up and move instead derive thumbTop from the
        // content's scroll offset.
        final int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            int y = adjustForTitlebar((int) ev.getY());
            computeScrollTarget(y);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
            final int top = currentView.computeVerticalScrollOffset() - getReadModeScrollY();
            computeScrollFromThumb(top);
            break;
        }

        // Outside a drag, each qualifying event shows the thumb and restarts the one-second
        // countdown to the fade.
        if (mode != MODE_DRAGGING) {
            setMode(MODE_OPAQUE);
            handler.sendMessageDelayed(handler.obtainMessage(SCROLL_THUMB_FADE_STATE, this), FADE_DELAY);
        }
    }

    /**
     * In read mode the parent pool draws the scrollbar, so the flag goes there; otherwise the
     * view's own vertical scrollbar is toggled.
     */
    private void setScrollBarsVisible(boolean visible) {
        BdWebPoolView parentWebPool = (BdWebPoolView)currentView.getParent();
        if (parentWebPool != null && parentWebPool.isCurrentViewDetectedReadMode()) {
            parentWebPool.setReadModeCanDrawScrollBar(visible);
        } else {
            currentView.setVerticalScrollBarEnabled(visible);
        }
    }

    private boolean isInThumbArea(float x, float y) {
        if (currentView == null) {
            return false;
        }
        boolean xInRange = false;
        // 1: 滚动条在左侧，其余在右侧
        switch (scrollSide) {
        case 1:
            xInRange = x < sThumbWidth;
            break;
        default:
            xInRange = x > currentView.computeHorizontalScrollExtent() - sThumbWidth - thumbInset;
        }
        // With a side drawable any height within the strip counts; otherwise y must lie between
        // thumbTop and the thumb's bottom edge.
        return xInRange && (sideDrawable != null ||
        y >= thumbTop && y <= thumbTop + sThumbHeight);

    }

    /**
     * 通过滚动条位置上下滚动内容
     */
    private int computeScrollTarget(int y) {
        if (currentView == null) {
            return 0;
        }

        final int top;

        // The current scrollbar bounds
        final int verticalScrollExtent = currentView.computeVerticalScrollExtent();

        // The top of the thumb in the scrollbar view
        int thumbTop = y - sThumbHeight + edgeMargin;
        // The thumb is clamped to the visible area, from 0 to extent minus thumb height.
        if (thumbTop < 0) {
            thumbTop = 0;
        } else if (thumbTop + sThumbHeight > verticalScrollExtent) {
            thumbTop = verticalScrollExtent - sThumbHeight;
        }

        // Moves under 2 pixels return -1 so callers skip the scroll, and thumbTop stays as it was.
        if (Math.abs(this.thumbTop - thumbTop) < 2) {
            return -1;
        }

        this.thumbTop = thumbTop;

        // Maps the thumb's fraction of its travel onto the content range below the read-mode
        // offset. With thumb height 40, extent 800, range 4000 and no read mode or title bar, y
        // 500 gives thumbTop 470 and top 470/760*3200, about 1978. The title bar height is added
        // only when the thumb is not at the very top.
        final int titlebarHeight = thumbTop < 2 ? 0 : getTitlebarHeight();
        top = (int) ((thumbTop / (float) (verticalScrollExtent - sThumbHeight)) * (currentView
                .computeVerticalScrollRange() - getReadModeScrollY() - verticalScrollExtent)
                + getReadModeScrollY() + titlebarHeight);
        return top;
    }

    private void updateThumbBounds() {
        if (currentView == null) {
            return;
        }

        // Bounds are in content coordinates, so the current scroll offsets are added to keep the
        // thumb at the same place on screen.
        final int left;
        // 1: 滚动条在左侧，0和2: 在右侧
        switch (scrollSide) {
        case 1:
            left = currentView.computeHorizontalScrollOffset();
            break;
        case 0:
        case 2:
            left = currentView.computeHorizontalScrollOffset() + currentView.computeHorizontalScrollExtent() - sThumbWidth -thumbInset;
            break;
        default:
            left = 0;
            break;
        }

        final int top = currentView.computeVerticalScrollOffset() + thumbTop + getTitlebarHeight();

        final int right = left + sThumbWidth;
        final int bottom = top + sThumbHeight;

        // Only the drawable for the current mode is moved; drawThumb draws that same one.
        if (mode == MODE_DRAGGING) {
            dragThumb.setBounds(left, top, right, bottom);
        } else {
            normalThumb.setBounds(left, top, right, bottom);
        }
    }

    /**
     * 通过上下滚动内容得出滚动条的位置
     */
    private int computeScrollFromThumb(int top) {

        if (currentView == null) {
            return 0;
        }

        int y;
        final int verticalScrollExtent = currentView.computeVerticalScrollExtent();
        final int verticalScrollRange = currentView.computeVerticalScrollRange();

        // Inverse of computeScrollTarget: the content offset's share of the scrollable range
        // places the thumb. With extent 800, range 4000 and thumb 40, top 1978 gives
        // 1978/3200*760, about 469. A range no larger than the extent pins the thumb at the top.
        float offsetDivide = verticalScrollRange - getReadModeScrollY() - verticalScrollExtent;
        float offset;
        if (offsetDivide > 0) {
            offset = (top / offsetDivide);
        } else {
            offset = 0;
            Logger.warn("offsetDivide is 0.");
        }

        y = (int) (offset * (verticalScrollExtent - sThumbHeight));

        if (y < 0) {
            y = 0;
        } else if (y + sThumbHeight > verticalScrollExtent) {
            y = verticalScrollExtent - sThumbHeight;
        }

        // As in computeScrollTarget, changes under 2 pixels return -1 and keep thumbTop.
        if (Math.abs(thumbTop - y) < 2) {
            // No need to do the scroll
            return -1;
        }
        thumbTop = y;
        return y;
    }

    /**
     * Entering MODE_DRAGGING cancels the pending fade before the view is told a drag began.
     */
    private void startDragging() {
        setMode(MODE_DRAGGING);
        if (currentView != null) {
            currentView.startScrollDrag();
        }
    }

    /**
     * Zero when there is no view, no parent pool or no title bar view.
     */
    private int getTitlebarHeight() {
        int titlebarHeight;
        if (currentView == null) {
            titlebarHeight = 0;
        } else {
            BdWebPoolView parentWebPool = (BdWebPoolView) currentView.getParent();
            if (parentWebPool != null && parentWebPool.getTitlebarView() != null) {
                titlebarHeight = parentWebPool.getTitlebarView().getHeight();
            } else {
                titlebarHeight = 0;
            }
        }
        return titlebarHeight;
    }

    private void setThumbAlpha(int alpha) {
        if (mode == MODE_DRAGGING) {
            dragThumb.setAlpha(alpha);
        } else {
            normalThumb.setAlpha(alpha);
        }
    }

    /**
     * Converts the parent's read-mode scroll offset to view pixels by the view's scale, so 200 at
     * scale 1.5 becomes 300.
     */
    private int getReadModeScrollY() {
        if (currentView == null) {
            return 0;
        }
        int readModeScrollY = 0;
        BdWebPoolView parentWebPool = (BdWebPoolView) currentView.getParent();
        if (parentWebPool != null) {
            readModeScrollY = (int) (parentWebPool.getCurrentReadModeVisibleScrollY() * currentView
                    .getScale());
        }
        return readModeScrollY;
    }

    /**
     * While the title bar is still partly on screen, touch y is shifted up by the visible part:
     * title height 120 with web scrollY 40 subtracts 80.
     */
    private int adjustForTitlebar(int y) {
        int originY = y;
        if (currentView != null) {
            int titleH = 0;
            BdWebPoolView parentWebPool = (BdWebPoolView) currentView.getParent();
            if (parentWebPool != null && parentWebPool.getTitlebarView() != null) {
                titleH = parentWebPool.getTitlebarView().getHeight();
            }
            if (currentView.getWebView().getScrollY() < titleH) {
                originY -= titleH - currentView.getWebView().getScrollY();
            }
        }
        return originY;
    }

    /**
     * Falls linearly from 208 to 0 over 200 ms after fadeStartTime, so 50 ms in gives 208 -
     * 208*50/200 = 156. Any mode other than fading reads as fully opaque.
     */
    final int getFadeAlpha() {
        if (mode != MODE_FADING) {
            return OPAQUE;
        }
        long now = SystemClock.uptimeMillis();
        if (now > fadeStartTime + FADE_DURATION) {
            return TRANSPARENT;
        }
        return (int) (OPAQUE - OPAQUE * (now - fadeStartTime) / FADE_DURATION);
    }

    public final int getMode() {
        return mode;
    }

    /**
     * While no view is attached this does nothing, not even storing the mode. The switch compares
     * against the old mode before it is overwritten at the end.
     */
    public final void setMode(int newMode) {
        if (currentView == null) {
            return;
        }
        switch (newMode) {
        case MODE_DRAGGING:
            handler.removeMessages(SCROLL_THUMB_FADE_STATE);
            break;
        case MODE_OPAQUE:
            // On first entry the view's own scrollbars are hidden and the thumb is placed and made
            // fully opaque.
            if (mode != MODE_OPAQUE) {
                setScrollBarsVisible(false);
                updateThumbBounds();
                setThumbAlpha(OPAQUE);
            }
            handler.removeMessages(SCROLL_THUMB_FADE_STATE);
            break;
        case MODE_FADING:
            // Passes the right-side thumb rectangle, in content coordinates, to the view's
            // drawScrollThumb.
            int thumbStartX = currentView.computeHorizontalScrollOffset()
                    + currentView.computeHorizontalScrollExtent() - sThumbWidth
                    - thumbInset;
            int thumbStartY = thumbTop + currentView.computeVerticalScrollOffset()
                    + getTitlebarHeight();
            currentView.drawScrollThumb(thumbStartX, thumbStartY, thumbStartX
                    + sThumbWidth, thumbStartY + sThumbHeight);
            break;
        case MODE_NONE:
            // Marks the view's own scrollbars for restoring, which onViewScrolled and a view
            // switch then carry out.
            barsHidden = true;
            handler.removeMessages(SCROLL_THUMB_FADE_STATE);
            currentView.stopScrollDrag();
            break;
        }
        mode = newMode;
    }

    /**
     * Sets the bounds of the track in which the thumb moves.
     * 
     * @param context android.content.Context
     * @param x x position of the area containing the scroll bar.
     * @param top top of the track.
     * @param right right of the track.
     * @param bottom bottom of the track.
     */
    public final void initBounds(Context context, int x, int top, int right, int bottom) {
        // Only the first call has effect; the track is widened by a quarter of the thumb width on
        // each side, 5 pixels for a 20-pixel thumb.
        if (!boundsSet) {
            ScrollThumbHelper.getInstance(context);
            int margin = (int) (sThumbWidth * 0.25);
            if (thumbBounds == null || x != thumbBounds.left || top != thumbBounds.top
                    || right != thumbBounds.right || bottom != thumbBounds.bottom) {
                thumbBounds = new Rect(x - margin, top, right + margin, bottom);
            }
            boundsSet = true;
        }
    }

    /**
     * Draws the ScrollThumbHelper, if in the correct state to be drawn.
     * 
     * @param canvas Canvas to draw onto.
     * @param webView the web view being drawn.
     */
    public final void drawThumb(Canvas canvas, BdWebView webView) {
        // Nothing is drawn while hidden or detached, or when a different view is being drawn.
        if (mode == MODE_NONE
                || (currentView != null && !currentView.equals(webView))
                || currentView == null) {
            return;
        }

        int alpha = -1;
        if (mode == MODE_FADING) {
            alpha = getFadeAlpha();
            // The thumb keeps its alpha while the fade value is at least 104 and then uses double
            // the value, so the visible fade happens in the second 100 ms: at 101 ms the value 103
            // gives alpha 206.
            if (alpha < OPAQUE / 2) {
                setThumbAlpha(alpha * 2);
            }
        }

        updateThumbBounds();
        if (mode == MODE_DRAGGING) {
            dragThumb.draw(canvas);
        } else {
            normalThumb.draw(canvas);
        }

        // Once transparent the thumb is hidden; until then each drawn frame hands the rectangle to
        // drawScrollThumb again, unless a side drawable is set.
        if (mode == MODE_FADING) {
            if (alpha == TRANSPARENT) {
                setMode(MODE_NONE);
            } else {
                if (sideDrawable == null) {
                    int thumbStartX = currentView.computeHorizontalScrollOffset()
                            + currentView.computeHorizontalScrollExtent() - sThumbWidth
                            - thumbInset;
                    int thumbStartY = thumbTop + currentView.computeVerticalScrollOffset()
                            + getTitlebarHeight();
                    currentView.drawScrollThumb(thumbStartX, thumbStartY, thumbStartX
                            + sThumbWidth, thumbStartY + sThumbHeight);
                }
            }
        }
    }

    /**
     * 设置用于计算速度的VelocityTracker
     */
    public final void setVelocityTracker(VelocityTracker tracker) {
        // onTouch uses the tracker on ACTION_UP and then drops it, so a tracker has to be set
        // again for each gesture.
        velocityTracker = tracker;
    }

    /**
     * 滚动内容后
     */
    public final void onViewScrolled(BdWebView webView) {
        if (currentView == null
                || (currentView != null && !currentView.equals(webView))) {
            return;
        }
        // When hidden, scrolling restores the view's own scrollbars if the thumb had hidden them;
        // when shown, the thumb follows the new content offset.
        if (mode == MODE_NONE) {
            if (barsHidden) {
                setScrollBarsVisible(true);
                barsHidden = false;
            }
        } else {
            int webViewScrollOffset = currentView.computeVerticalScrollOffset()
                    - getReadModeScrollY();
            computeScrollFromThumb(webViewScrollOffset);
        }
    }

    /**
     * Consumes a down only when the thumb is visible and the touch hits it, which starts a drag;
     * every other event returns false.
     */
    public final boolean handleTouchDown(MotionEvent event, BdWebView webView) {
        if (currentView == null
                || (currentView != null && !currentView.equals(webView))) {
            return false;
        }
        final int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:

            if (mode <= MODE_NONE) {
                return false;
            }
            if (isInThumbArea(event.getX(),
                    adjustForTitlebar((int) event.getY()))) {
                BdWebPoolCustomView.prepareDrag();
                startDragging();
                return true;
            }

            break;
        default:
            break;
        }

        return false;
    }

    public final boolean onTouch(MotionEvent event, BdWebPoolCustomView customView) {

        // Every touch retargets the helper to the touched view, after resetting the previous one.
        if (currentView != null && !currentView.equals(customView)) {
            handler.removeMessages(SCROLL_THUMB_FADE_STATE);
            setMode(MODE_NONE);
            thumbTop = 0;
            lastMoveY = 0;
            scrollable = false;
            if (barsHidden) {
                setScrollBarsVisible(true);
                barsHidden = false;
            }
        }
        currentView = customView;

        final int action = event.getAction();
        final float y = event.getY();

        // On a down, the thumb is shown only if the touch lands on the system scrollbar while the
        // view, or the read-mode scroller, is in scroll state 1.
        if (action == MotionEvent.ACTION_DOWN) {
            boolean scrolledViewState;
            boolean readMode = false;
            int scrollViewState = customView.getScrollState();
            BdWebPoolView parentWebPool= (BdWebPoolView)customView.getParent();
            if (parentWebPool != null && parentWebPool.isCurrentViewDetectedReadMode()) {
                readMode = true;
            }
            
            if (readMode) {
                int mScrollViewState = parentWebPool.getReadModeVerticalScrollerState();
                scrolledViewState = mScrollViewState == 1;
            } else {
                scrolledViewState = scrollViewState == 1;
            }

            final int verticalScrollExtent = customView.computeVerticalScrollExtent();
            final int verticalScrollRange = customView.computeVerticalScrollRange();
            final int horizontalScrollExtent = customView.computeHorizontalScrollExtent();

            // Rebuilds the system scrollbar thumb: its length is extent squared over range and its
            // position scales with the offset. Extent 800, range 4000 and offset 1600 give length
            // 160 and top 1600*640/3200 = 320. The rectangle spans half a thumb width from the
            // right edge and is at least 30 pixels tall.
            int height = Math.round((float) verticalScrollExtent * verticalScrollExtent / verticalScrollRange);
            int y1 = Math.round((float) customView.computeVerticalScrollOffset() * (verticalScrollExtent - height)
                    / (verticalScrollRange - verticalScrollExtent));
            getInstance(customView.getContext());
            int x1 = (int) (horizontalScrollExtent - sThumbWidth * 0.5);
            Rect scrollThumbBounds = new Rect(x1, y1, horizontalScrollExtent, y1
                            + Math.max(height, 30));

            if (scrollThumbBounds.contains((int)event.getX(), adjustForTitlebar((int) event.getY()))
                    && scrolledViewState) {
                onScrollEvent(customView, event);
            }

            // Start point and visible height for the move check below.
            this.downY = y;
            this.downScrollExtent = customView.computeVerticalScrollExtent();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Vertical travel beyond two thirds of the visible height shows the thumb, for example
            // 600 pixels at extent 900.
            int detaY = (int) Math.abs(downY - y);
            if (detaY > downScrollExtent * 2 / 3) {
                onScrollEvent(customView, event);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // 手指抬起时速度较大则显示滚动条
            if (velocityTracker != null) {
                VelocityTracker tracker = velocityTracker;
                tracker.computeCurrentVelocity(1000);
                // Velocity in pixels per second; a fling faster than 4000 in either direction
                // shows the thumb.
                int sec = (int) tracker.getYVelocity();
                if (sec > 4000 || sec < -4000) {
                    onScrollEvent(customView, event);
                }
                try {
                    if (velocityTracker != null) {
                        // The tracker is recycled only below API 18, and the reference is cleared
                        // in every case.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//API < 18
                            velocityTracker.recycle();
                        }
                        velocityTracker = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // From here on the event matters only while the thumb is visible.
        if (mode == MODE_NONE) {
            return false;
        }

        if (currentView == null) return false;

        final float y2 = event.getY();
        final int action1 = event.getAction();
        // A down on the visible thumb starts a drag and consumes the event.
        if (action1 == MotionEvent.ACTION_DOWN) {
            if (isInThumbArea(event.getX(),
                    adjustForTitlebar((int) y2))) {
                setMode(MODE_OPAQUE);
                BdWebPoolCustomView.prepareDrag();
                startDragging();
                return true;
            }

        } else if (action1 == MotionEvent.ACTION_MOVE) {
            // lastMoveY updates on every move. Only drags of more than 1 pixel scroll the content,
            // and a -1 target from computeScrollTarget is skipped.
            int deltaY = (int) (lastMoveY - y2);
            lastMoveY = (int) y2;
            if (mode != MODE_DRAGGING) {
                // If we are not dragging, there is nothing to update.
                return false;
            }
            if (Math.abs(deltaY) > 1) {
                final int curYPix = adjustForTitlebar((int) y2);
                final int newScrollTop = computeScrollTarget(curYPix);
                if (newScrollTop >= 0) {
                    if (currentView != null) {
                        currentView.scrollTo(currentView.computeHorizontalScrollOffset(), newScrollTop);
                    }
                }
            }
            // Moves during a drag are consumed even when no scroll happened.
            return true;

        } else if (action1 == MotionEvent.ACTION_UP) {
            // Releasing a drag returns the thumb to opaque and restarts the one-second fade
            // countdown.
            if (mode == MODE_DRAGGING) {
                setMode(MODE_OPAQUE);
                handler.removeMessages(SCROLL_THUMB_FADE_STATE);
                handler.sendMessageDelayed(handler.obtainMessage(SCROLL_THUMB_FADE_STATE, this), FADE_DELAY);
                currentView.stopScrollDrag();
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the reference only when the given view is the current one.
     */
    public final void detachView(BdWebView webView) {
        if (webView.equals(currentView)) {
            currentView = null;
        }
    }

}
