/*
 * Draws a vertically scrolling list of download or file rows and turns touches into row presses,
 * long presses and scrolling. The constructor picks one of three adapters from viewType, and
 * dispatchDraw asks that adapter for the rows and row height. Each frame draws only the rows
 * inside the view, shifted by scrollOffset. Every touch event first goes to handleTouchEvent for
 * row handling, which stops once touchConsumed is set, and then drives the drag or the
 * Scroller-based fling. scrollOffset, selectedIndex, downEvent and touchConsumed are shared by the
 * touch, long-press and drawing paths.
 */
package com.baidu.browser.downloads;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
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

import unnamed.ConfigChangeTask;
import unnamed.DownloadPanel;
import unnamed.DownloadListAdapter;
import unnamed.FileListAdapter;
import unnamed.ListItem;
import unnamed.ListListener;
import unnamed.ListModel;
import unnamed.Logger;
import unnamed.ScrollState;
import unnamed.SimpleListAdapter;
import unnamed.TouchHandler;

public class BdDownloadListView extends View {
    
    /**
     * After the constructor this holds 0 or 1, because the accepted inputs 3 and 4 are shifted
     * down by three.
     */
    private int viewType;
    private ListListener listener;
    private DownloadPanel dataModel; 
    private ListModel adapter;
    /**
     * Starts false; while false the content height is 0, so onMeasure gives the view no height,
     * and row cancels and data-change redraws are skipped.
     */
    private boolean showList = false;
    /**
     * Private copy of the last ACTION_DOWN, used as the origin for slop and long-press checks; set
     * to null once the gesture becomes a scroll or a long press.
     */
    private MotionEvent downEvent; 
    private boolean showFiles;

    /**
     * Vertical shift of the content in pixels, never positive after clamping: -250 means the rows
     * are drawn 250 px higher than their rest position.
     */
    private int scrollOffset;
    private ScrollState scrollState;
    private Scroller scroller;
    private TouchHandler handler;
    private VelocityTracker velocityTracker;
    private int lastTouchY;
    private int selectedIndex;
    /**
     * While true, dispatchTouchEvent stops passing events to handleTouchEvent, so a scroll or a
     * fired long press cannot also press or release a row; resetTouchState clears it on up and
     * cancel.
     */
    private boolean touchConsumed;
    private int touchSlop;

    public BdDownloadListView(Context context, int viewType, ListListener listener, DownloadPanel downloadPanel, boolean showFiles) {
        super(context);
        this.touchConsumed = false;
        this.scrollState = ScrollState.REST;
        this.showFiles = showFiles;
        this.dataModel = downloadPanel;
        
        // Types 3 and 4 get a SimpleListAdapter, 0 a DownloadListAdapter and 1 a FileListAdapter;
        // 2 and any value above 4 fail the bit test and throw.
        if (viewType == 3 || viewType == 4) {
            adapter = new SimpleListAdapter(viewType);
        } else if ((viewType & ~1) > 0) { // only 0 and 1 are valid here
            throw new ArithmeticException("/ by zero");
        } else if (viewType == 0) {
            adapter = new DownloadListAdapter(context, this.dataModel, showFiles);
        } else {
            adapter = new FileListAdapter(context, this.dataModel, showFiles);
        }
        
        // types 3 and 4 map onto 0 and 1
        if (viewType > 2) {
            viewType -= 3;
        }
        
        this.viewType = viewType;
        this.listener = listener;
        this.handler = new TouchHandler(this);
        this.scroller = new Scroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.velocityTracker = VelocityTracker.obtain();
        this.scrollOffset = 0;
        
        // Starts with an empty velocity history, the REST scroll state and row handling enabled.
        resetTouchState();
    }

    /**
     * Static entry point that lets code holding a reference to the view run the private clamp.
     */
    public static void applyScrollLimits(BdDownloadListView view) {
        view.clampScrollOffset();
    }

    /**
     * Static entry point that lets code holding a reference to the view run the private long-press
     * check.
     */
    public static void performLongPress(BdDownloadListView view) {
        view.handleLongPress();
    }

    private void resetTouchState() {
        this.velocityTracker.clear();
        this.scrollState = ScrollState.REST;
        this.touchConsumed = false;
    }
    
    /**
     * Handle long press event.
     */
    private void handleLongPress() {
        
        // Drops any pending delayed message 1, so a long press scheduled from the down or move
        // handling cannot arrive again after this check.
        handler.removeMessages(1);
        String raw = " mTouchEvent getRawX" +  downEvent.getRawX();
        String getX = " mTouchEvent getX" + downEvent.getX();
        String precision = " mTouchEvent getX getXPrecision" + downEvent.getXPrecision();
        int touchY = (int) downEvent.getY();
        adapter.getItems();
        int selectedItemHeight = adapter.getItemHeight();
        
        // Offset of the touch inside its row: with scrollOffset -120, touchY 50 and row height
        // 100, (120 + 50) % 100 = 70, so the row's top is 70 px above the touch.
        int localY = (-scrollOffset + touchY)
                % selectedItemHeight;
        Rect localBounds = new Rect();
        
        ListItem[] item = adapter.getItems();
        
        // Passes the view's left edge on screen (raw x minus local x), the row's top on screen
        // (raw y minus the in-row offset), the view width and the row height, so the row can judge
        // the press in screen coordinates.
        if (item[selectedIndex].checkLongPress((int)(downEvent.getRawX() - downEvent.getX()), (int)(downEvent.getRawY()) - localY, getWidth(), adapter.getItemHeight())) {
            // On success the rest of the gesture is treated as used up: row handling stops, the
            // down copy is dropped, and the device vibrates for 50 ms.
            touchConsumed = true;
            downEvent = null;
            invalidate();
            
            Context ctx = getContext();
            ((Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
        }
        
    }
        
    private void clampScrollOffset() {
        int scrollOffset = this.scrollOffset;
        int topOffset = 0;
        // Content height is the row count times the row height; maxScroll is how far it overflows
        // the view: 10 rows of 80 px in a 500 px view give 800 - 500 = 300.
        int contentLength = adapter.getItems().length * adapter.getItemHeight() + topOffset;
        int maxScroll = contentLength - (getHeight() + 0);
        // Keeps the offset in [-maxScroll, 0], so in the example an offset of -350 becomes -300
        // and +20 becomes 0.
        if (scrollOffset > 0) {
            scrollOffset = 0;
        } else if (scrollOffset < -maxScroll) {
            scrollOffset = -maxScroll;
        }
        this.scrollOffset = scrollOffset;
    }
    
    /**
     * Cancels every item while the list is shown.
     */
    public final void refreshItems() {
        if (showList) {
            ListItem[] items = adapter.getItems();
            for (ListItem item : items) {
                item.cancel();
            }
        }
    }
    
    public final void handleTouchEvent(MotionEvent touchEvent) {
        
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The event is copied with obtain because the framework may reuse the passed event
                // once dispatch returns, and MOVE handling later reads this one.
                downEvent = MotionEvent.obtain(touchEvent);
                int touchY = (int) downEvent.getY();
                int count = adapter.getItems().length;
                int itemHeight = adapter.getItemHeight();
                // Row under the finger in content coordinates: with scrollOffset -250, touchY 30
                // and row height 100, (250 + 30) / 100 = row 2.
                selectedIndex = (-scrollOffset + touchY)
                        / itemHeight;
                // Clamps to the last row when the touch falls below the content, and to 0 when it
                // lands above it.
                selectedIndex = selectedIndex < 0 ? 0 : selectedIndex > count - 1 ? count - 1
                        : selectedIndex;
                
                int localX = (int) downEvent.getX();
                int selectedItemHeight = adapter.getItemHeight();
                // Same in-row offset as in handleLongPress, so press receives coordinates relative
                // to the row's top-left corner.
                int localY = (-scrollOffset + touchY)
                        % selectedItemHeight;
                
                ListItem[] item = adapter.getItems();
                item[selectedIndex].press(localX, localY);
                
                // Schedules message 1 on the TouchHandler 600 ms after the down.
                handler.sendEmptyMessageDelayed(1, 600L);
                invalidate();
                break;
                
            case MotionEvent.ACTION_MOVE:
                MotionEvent e1 = downEvent;
                MotionEvent e2 = touchEvent;
                MotionEvent e = e1;
                MotionEvent e0 = e2;
                float f = e0.getX(0) - e.getX(0);
                float f1 = e0.getY(0) - e.getY(0);
                
                // A move farther than the system touch slop from the down point counts as a
                // scroll: the pending long press is dropped, row handling stops for this gesture
                // and the pressed row is cancelled.
                if ((float) Math.sqrt(f * f + f1 * f1) > touchSlop) {
                    handler.removeMessages(1);
                    touchConsumed = true;
                    downEvent = null;
                    if (showList && adapter.getItems().length > 0) {
                        adapter.getItems()[selectedIndex].cancel();
                    }
                } else {
                    // Within the slop the delayed message is posted again.
                    handler.sendEmptyMessageDelayed(1, 600L);
                    
                    // check for long-click
                    long eventDuration = SystemClock.uptimeMillis() - downEvent.getEventTime();
                    // If the finger has stayed within the slop for more than 500 ms since the
                    // down, the long-press check runs here directly.
                    if (eventDuration > 500) {
                        handleLongPress();
                    }
                    
                }
                break;
                
            case MotionEvent.ACTION_CANCEL:
                if (showList && adapter.getItems().length > 0) {
                    adapter.getItems()[selectedIndex].cancel();
                }
                handler.removeMessages(1);
                break;
                
            case MotionEvent.ACTION_UP:
                // A finger lifted without scrolling or a long press releases the row chosen on the
                // down; the long-press message is dropped first so it cannot fire afterwards.
                handler.removeMessages(1);
                ListItem[] item0 = adapter.getItems();
                item0[selectedIndex].release();
                invalidate();
                break;
                
            default:
                break;
        }
    }

    public final void onDataChanged() {
        // The adapter is refreshed even while the list is hidden, so its rows are current when the
        // list is shown.
        adapter.refresh();
        if (showList) {
            invalidate();
        }
    }
    
    /**
     * Obtain the total height of the content.
     */
    public final int getContentHeight() {
        int length;
        // Zero while hidden, otherwise row count times row height; onMeasure uses this as the
        // upper bound for the view's height.
        length = showList ? (0 + adapter.getItems().length * adapter.getItemHeight())
                : 0;
        return length;
    }

    public final boolean isShowList() {
        return showList;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int left = 0;
        // Despite their names, right and overallRight are vertical: the visible window in content
        // coordinates runs from -scrollOffset to the view height minus scrollOffset.
        int right = getMeasuredHeight();
        ListItem[] items = adapter.getItems();
        int itemHeight = adapter.getItemHeight();
        int topOffset = 0;
        int height = getMeasuredHeight();
        int overallLeft = left + -scrollOffset;
        int overallRight = right + -scrollOffset;
        int overallWidth = getMeasuredWidth();

        int overallTop = topOffset + scrollOffset;
        // With scrollOffset -250, view height 500 and row height 100, rows 2 up to 7 are visited
        // (the last index is exclusive and capped at the row count).
        int firstIndex = overallLeft / itemHeight;
        int lastIndex = overallRight / itemHeight + 1;
        firstIndex = Math.max(firstIndex, 0); // keep the index inside bounds
        lastIndex = Math.min(lastIndex, items.length);
        for (int i = firstIndex; i < lastIndex; i++) {
            Rect clipBounds;
            // Screen position of row i: row 2 in that example starts at -250 + 200 = -50, so only
            // its lower half shows.
            int top = overallTop + i * itemHeight;
            int bottom = top + itemHeight;
            // Rows wholly above or below the view are skipped; each drawn row is clipped to its
            // own band so it cannot paint over its neighbours.
            if (bottom >= 0 && top <= height) {
                clipBounds = canvas.getClipBounds();
                clipBounds.top = top;
                clipBounds.bottom = bottom;
                canvas.save();
                canvas.clipRect(clipBounds);
                // The first row also gets a separator line along its top edge.
                if (i == 0) {
                    Paint mPaint = new Paint();
                    mPaint.setColor(getContext().getResources().getColor(
                            R.color.separate_line_color));
                    canvas.drawLine(clipBounds.left, clipBounds.top,
                            clipBounds.right, clipBounds.top, mPaint);
                }
                items[i].draw(canvas, top, bottom, overallWidth);
                canvas.restore();
            }
        }
        // While a fling is running, each frame advances the Scroller, clamps the offset and
        // invalidates again, so drawing keeps the animation going until the Scroller finishes.
        if (scrollState == ScrollState.AUTO && scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            clampScrollOffset();
            invalidate();
        }
        if (scrollState == ScrollState.AUTO && scroller.isFinished()) {
            scrollState = ScrollState.REST;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {
        
        boolean result = true;
        
        // The tracker sees every event, including those that skip row handling, so the fling
        // velocity covers the whole gesture.
        velocityTracker.addMovement(touchEvent);
        // Row handling runs first, so a move that passes the slop sets touchConsumed before the
        // scroll below is applied.
        if (!touchConsumed) {
            handleTouchEvent(touchEvent);
        }
        switch (touchEvent.getAction()) {
            // down
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) touchEvent.getY();
                scrollState = ScrollState.REST;
                // A new down stops any running fling immediately.
                scroller.forceFinished(true);
                break;
                
            // up
            case MotionEvent.ACTION_UP:
                // Velocity is read in pixels per second before resetTouchState clears the tracker;
                // reversing these steps would always give zero velocity.
                velocityTracker.computeCurrentVelocity(1000);
                int scrollVelocity = (int) velocityTracker.getYVelocity();
                
                // fling distance from the velocity
                int vi = Math.abs(scrollVelocity);
                // The first 255 px/s give no fling; at -1255 px/s the distance is 1000 px,
                // scrolled upward (negative) over 1255 ms, because the duration is the speed
                // itself.
                int scrollBackDist = vi > 255 ? vi - 255 : 0;
                
                resetTouchState();
                
                scroller.startScroll(0, scrollOffset, 0,
                        scrollVelocity > 0 ? scrollBackDist : -scrollBackDist, vi);
                scrollState = ScrollState.AUTO;
                
                invalidate();
                
                break;
            
            // move
            case MotionEvent.ACTION_MOVE:
                int touchY = (int) touchEvent.getY();
                // The content follows the finger by the change since the last move and is clamped
                // right away; this runs even while the touch is still within the slop.
                scrollOffset += touchY - lastTouchY;
                clampScrollOffset();
                invalidate();
                lastTouchY = touchY;
                break;
                
            // cancel touch
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
                
            default:
                break;
        }
        
        // Always true, so the view receives the whole gesture after the down.
        return result;
        
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        Handler handler = new Handler(Looper.getMainLooper());
        // The ConfigChangeTask is posted to the main thread with a 500 ms delay instead of running
        // inside this callback.
        handler.postDelayed(new ConfigChangeTask(this), 500);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int specSize;
        int specSize0;
        specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        specSize0 = View.MeasureSpec.getSize(heightMeasureSpec);
        width = specSize;
        
        int contentHeight = getContentHeight();
        
        // Height is the smaller of the available height and the content height, so a hidden list
        // measures 0 tall and a short list shrinks to fit its rows.
        int result = Math.min(specSize0, contentHeight);
        Logger.debug(specSize0 + " " + contentHeight + " result: " + result);
        height = result;
        setMeasuredDimension(width, height);
        return;
    }

    public void setShowList(boolean showList) {
        // Only stores the flag; nothing here triggers a redraw or a new measure.
        this.showList = showList;
    }


}
