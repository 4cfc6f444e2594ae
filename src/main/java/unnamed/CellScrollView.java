/*
 * Custom view that draws a vertical list of fixed-height cells taken from an ItemGroup and scrolls
 * them by dragging and flinging. dispatchTouchEvent feeds every event to a VelocityTracker and
 * passes it to handleTouch until the gesture is marked consumed, then moves scrollOffset, which is
 * zero at the top and negative when scrolled down and is kept in range by clampScrollOffset.
 * handleTouch finds the touched cell from scrollOffset and the item height, and arms a 600 ms
 * message on TouchTimeoutHandler that leads to handleLongPress. dispatchDraw paints only the cells
 * inside the view and advances the Scroller while the state is AUTO.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

final class CellScrollView extends View {
    boolean enabled = false;
    ItemGroup cellLayout;
    private DownloadListPanel container;
    private DownloadManagerView cellFactory;
    private boolean showDetails;

    private int mode;
    private VelocityTracker velocityTracker;

    private Scroller scroller;
    private int scrollOffset;
    private int touchSlop;

    private MotionEvent currentEvent;
    private int lastTouchY;
    private int selectedIndex;

    private ScrollState2 scrollState;
    private boolean touchConsumed = false;
    private TouchTimeoutHandler touchHandler;

    /**
     * type picks the cell source: 3 and 4 build an AlertGroup, 0 a DownloadTaskAdapter and 1 a
     * DownloadedListAdapter.
     */
    public CellScrollView(Context context, int type, DownloadListPanel container, DownloadManagerView cellFactory, boolean showDetails) {
        super(context);
        this.scrollState = ScrollState2.REST;

        this.showDetails = showDetails;
        this.cellFactory = cellFactory;

        switch (type) {
            case 3:
            case 4:
                cellLayout = new AlertGroup(type);
                break;
            default:
                // Clearing bit 0 leaves zero for 0 and 1, so among non-negative values only those
                // two pass; 2 and anything above 4 reach the failure path.
                if ((type & ~1) > 0) {
                    // unsupported type: log it and fail deliberately
                    Logger.error("" + type);
                    Math.abs(1 / 0);
                }
                cellLayout = type == 0 ? new DownloadTaskAdapter(context, cellFactory, showDetails) : new DownloadedListAdapter(context, cellFactory, showDetails);
                break;
        }
        // Maps 3 to 0 and 4 to 1, so the alert types share the numbering of the two list types; 0
        // and 1 are kept as they are.
        mode = type > 2 ? type - 3 : type;
        this.container = container;
        touchHandler = new TouchTimeoutHandler(this, (byte) 0);
        scroller = new Scroller(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        velocityTracker = VelocityTracker.obtain();
        scrollOffset = 0;
        resetTouchState();
    }

    /**
     * Reached from the 600 ms timeout or from a still move more than 500 ms after the press. The
     * press position inside its cell is (y - scrollOffset) % itemHeight; with y 130, scrollOffset
     * -40 and height 60 that is 170 % 60 = 50. The cell's onTouch gets the cell's left edge in
     * screen coordinates (rawX - x), its top (rawY - 50), the view width and the cell height.
     */
    final void handleLongPress() {
        touchHandler.removeMessages(1);
        String event1 = " mTouchEvent getRawX" + currentEvent.getRawX();
        String event2 = " mTouchEvent getX" + currentEvent.getX();
        String event3 = " mTouchEvent getX getXPrecision" + currentEvent.getXPrecision();
        int eventY = (int) currentEvent.getY();
        cellLayout.createItems();
        int itemHeight = cellLayout.getItemHeight();
        int offsetInItem = (eventY + -scrollOffset) % itemHeight;
        Rect padding = new Rect();
        if (cellLayout.createItems()[selectedIndex].onTouch(
                (int) (currentEvent.getRawX() - currentEvent.getX()),
                (int) currentEvent.getRawY() - offsetInItem, getWidth(),
                cellLayout.getItemHeight())) {
            // A handled long press consumes the gesture and drops the saved down event, so later
            // moves of the same gesture no longer reach handleTouch; the vibration lasts 50 ms.
            touchConsumed = true;
            currentEvent = null;
            invalidate();
            ((Vibrator) getContext().getSystemService("vibrator")).vibrate(50L);
            return;
        }
    }

    /**
     * The offset must stay between 0 and -(contentHeight - viewHeight). With 10 cells of 60 and a
     * height of 400, maxOffset is 200 and the offset is held within [-200, 0].
     */
    final void clampScrollOffset() {
        int tempOffset = scrollOffset;
        int maxOffset = (0 + cellLayout.createItems().length * cellLayout.getItemHeight())
                - (0 + getHeight());
        if (tempOffset > 0) {
            tempOffset = 0;
        } else if (tempOffset < -(0 + maxOffset)) {
            tempOffset = -(0 + maxOffset);
        }
        scrollOffset = tempOffset;
    }

    private void resetTouchState() {
        velocityTracker.clear();
        scrollState = ScrollState2.REST;
        touchConsumed = false;
    }

    /**
     * Does nothing while the list is disabled; otherwise calls onShow on every cell.
     */
    final void refreshCells() {
        if (enabled) {
            Item2[] items = cellLayout.createItems();
            for (Item2 item : items) {
                item.onShow();
            }
        }
    }

    /**
     * Action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
     */
    public final void handleTouch(MotionEvent touchEvent) {
        int touchX;
        int touchY;
        int selectIndex;
        switch (touchEvent.getAction()) {
            case 0:
                // The event is copied because the framework may reuse the original after dispatch;
                // moves compare against this copy.
                currentEvent = MotionEvent.obtain(touchEvent);
                touchY = (int) currentEvent.getY();
                int itemCount = cellLayout.createItems().length;
                // With no cells there is nothing to select, so the gesture is marked consumed and
                // skips all cell handling.
                if (itemCount == 0) {
                    touchConsumed = true;
                    break;
                }
                int itemHeight = cellLayout.getItemHeight();
                // Touched cell index, clamped to [0, count - 1]; with touchY 130, scrollOffset
                // -100 and height 60 it is 230 / 60 = 3.
                selectIndex = (-scrollOffset + touchY) / itemHeight;
                selectIndex = selectIndex >= 0 ?
                        selectIndex > itemCount - 1 ? itemCount - 1 : selectIndex :
                        0;
                selectedIndex = selectIndex;

                touchX = (int) currentEvent.getX();
                itemHeight = cellLayout.getItemHeight();
                // Now the y inside that cell, 230 % 60 = 50 in the same example.
                touchY = (-scrollOffset + touchY) % itemHeight;
                cellLayout.createItems()[selectedIndex].onClick(
                        touchX, touchY);

                // Arms the long-press timeout; up, cancel and a move past the slop remove it.
                touchHandler.sendEmptyMessageDelayed(1, 600L);
                invalidate();
                break;
            case 1:
                touchHandler.removeMessages(1);
                cellLayout.createItems()[selectedIndex].onHide();
                invalidate();
                break;
            case 2:
                float toucheX = touchEvent.getX(0) - currentEvent.getX(0);
                float toucheY = touchEvent.getY(0) - currentEvent.getY(0);
                float moveDisan = (float) Math.sqrt(toucheX * toucheX + toucheY
                        * toucheY);

                // Moving farther than the touch slop from the down point turns the press into a
                // scroll: the timeout is cancelled, the gesture is consumed and the selected cell
                // gets onShow.
                if (moveDisan > touchSlop) {
                    touchHandler.removeMessages(1);
                    touchConsumed = true;
                    currentEvent = null;
                    if (enabled && cellLayout.createItems().length > 0) {
                        cellLayout.createItems()[selectedIndex].onShow();
                    }
                    break;
                }
                // Still within the slop, so the timeout is sent again, and a press already older
                // than 500 ms triggers handleLongPress at once.
                touchHandler.sendEmptyMessageDelayed(1, 600L);
                long longPressTime = SystemClock.uptimeMillis() - currentEvent.getEventTime();
                if (longPressTime > 500L) {
                    handleLongPress();
                }
                break;
            case 3:
                if (enabled && cellLayout.createItems().length > 0) {
                    cellLayout.createItems()[selectedIndex].onShow();
                }
                touchHandler.removeMessages(1);
                break;
            default:
                break;
        }
    }

    /**
     * Releases the cell source and redraws only when enabled.
     */
    final void reloadCells() {
        cellLayout.release();
        if (enabled) {
            invalidate();
        }
    }

    /**
     * Count times item height, or 0 when disabled; DownloadListPanel uses it as the list's layout
     * height.
     */
    final int getContentHeight() {
        return enabled ? 0 + cellLayout.createItems().length * cellLayout.getItemHeight() : 0;
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        int lineTop = 0;
        int paddingTop = 0;
        int paddingBottom = 0;

        int viewHeight = getMeasuredHeight();
        int defaultPadding = viewHeight - (paddingTop + paddingBottom);
        int visibleHeight = defaultPadding;
        Item2[] items = cellLayout.createItems();
        int itemHeight = cellLayout.getItemHeight();
        // Visible index range: with scrollOffset -130, height 400 and item height 60, start is 130
        // / 60 = 2 and end is 530 / 60 + 1 = 9, then both are clamped to the array bounds.
        int startIndex = (-scrollOffset + 0) / itemHeight;
        int endIndex = (-scrollOffset + visibleHeight) / itemHeight + 1;
        startIndex = Math.max(startIndex, 0);
        endIndex = Math.min(endIndex, items.length);
        for (int itemIndex = startIndex; itemIndex < endIndex; itemIndex++) {
            int itemTop = (paddingTop + scrollOffset) + itemIndex * itemHeight;
            int itemBottom = itemTop + itemHeight;
            if (itemBottom < lineTop || itemTop > viewHeight) {
                continue;
            }
            // Each cell is clipped to its own band so its drawing cannot spill into its
            // neighbours.
            Rect clip = canvas.getClipBounds();
            clip.top = itemTop;
            clip.bottom = itemBottom;
            canvas.save();
            canvas.clipRect(clip);
            // Only the first cell gets a line along its top edge, in a colour read from resources.
            if (itemIndex == 0) {
                Paint paint = new Paint();
                Resources resources = getContext().getResources();
                paint.setColor(resources.getColor(2131296269));
                canvas.drawLine(clip.left, clip.top, clip.right, clip.top, paint);
            }
            items[itemIndex].draw(canvas, itemTop, itemBottom, getMeasuredWidth());
            canvas.restore();
        }
        // While a fling runs, each frame takes the Scroller's position, clamps it and invalidates
        // to request the next frame; the state goes back to REST once the Scroller finishes.
        if (scrollState == ScrollState2.AUTO) {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrY();
                clampScrollOffset();
                invalidate();
            }
            if (scroller.isFinished()) {
                scrollState = ScrollState2.REST;
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        if (!touchConsumed) {
            handleTouch(event);
        }
        switch (event.getAction()) {
            case 0:
                lastTouchY = (int) event.getY();
                scrollState = ScrollState2.REST;
                // A new press stops any running fling.
                scroller.forceFinished(true);
                break;
            case 1:
                velocityTracker.computeCurrentVelocity(1000);
                int v1 = (int) velocityTracker.getYVelocity();
                int v = Math.abs(v1);
                int iv = 0;
                int maxIv = 255;
                // Fling distance is |v| - 255 when |v| is 256 or more and 0 otherwise, and the
                // duration is |v| ms. A velocity of -1000 px/s gives a move of -745 over 1000 ms;
                // 200 px/s gives no movement.
                if ((v & ~maxIv) > 0) {
                    iv = v - maxIv;
                }
                resetTouchState();
                scroller.startScroll(0, scrollOffset, 0, v1 > 0 ? iv : -iv, v);
                scrollState = ScrollState2.AUTO;
                invalidate();
                break;
            case 2:
                int curY = (int) event.getY();
                // Dragging adds the finger's y change since the last event to the offset, so
                // content follows the finger.
                scrollOffset += curY - lastTouchY;
                clampScrollOffset();
                invalidate();
                lastTouchY = curY;
                break;
            case 3:
                resetTouchState();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected final void onConfigurationChanged(Configuration baseline) {
        super.onConfigurationChanged(baseline);
        // Re-clamps and redraws on the main looper 500 ms after the change, through
        // ScrollRefreshTask.
        new Handler(Looper.getMainLooper())
                .postDelayed(new ScrollRefreshTask(this), 500L);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = getContentHeight();
        // The height is the smaller of the offered size and the content height, so the view is
        // never taller than its cells and a disabled list measures 0.
        int targetHeight = Math.min(availableHeight, contentHeight);
        Logger.error(availableHeight + " " + contentHeight + " result: " + targetHeight);
        setMeasuredDimension(preferredWidth, targetHeight);
    }
}
