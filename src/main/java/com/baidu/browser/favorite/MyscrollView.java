/*
 * Scroll container for the custom-drawn history list and an optional drag list. It converts touch
 * events into content coordinates for those views and lets ScrollView scroll with whatever they
 * leave unhandled. In NBH mode it paints, behind the list, either horizontal dividers or an
 * empty-history clock icon with a caption. setHistoryDisplay links the two views both ways,
 * because HistoryListView reads this view's scroll offset and height while drawing.
 */
package com.baidu.browser.favorite;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.BrowserFrame;
import unnamed.NightModeManager;
import unnamed.UrlUtil;

public class MyscrollView extends ScrollView {
    private HistoryListView historyDisplay;
    private DragListView dragDisplay;
    private boolean scrollMode;
    private BrowserFrame frame;
    private String title;

    boolean locked;
    private Paint paint;
    public MyscrollView(final Context context) {
        this(context, null);
    }

    public MyscrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.locked = false;
        // setOverScrollMode exists only from API level 9, hence the guard.
        if (Build.VERSION.SDK_INT >= 9) {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        this.setFadingEdgeLength(0);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(context.getResources().getDimension(R.dimen.empty_bookmark_text_size));
        title = context.getResources().getString(R.string.empty_history_title);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (historyDisplay != null) {
            // On API levels above 11 the history view is invalidated on every draw of this view,
            // so it repaints with the current scroll offset, which its onDraw uses to pick visible
            // rows.
            if (Build.VERSION.SDK_INT > 11) {
                historyDisplay.invalidate();
            }
        }
        if (historyDisplay != null && historyDisplay.isNbhMode()) {
            // Draw background color
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            // The whole view is filled with a resource colour before the empty state or the
            // dividers are drawn.
            canvas.drawColor(this.getResources().getColor(2131296313));
            if (historyDisplay != null && historyDisplay.isNbhMode()
                    && historyDisplay.isEmpty()) {
                // empty state: clock icon and hint text
                int width = getWidth();
                int height = getHeight();
                int iconDiameter = UrlUtil.dipToPx(86.0f);
                int lineWidth = UrlUtil.dipToPx(8.0f);
                int iconLocationLeft = (width - iconDiameter) / 2;
                int iconLocationTop = (height - iconDiameter) / 2;
                // The icon top is capped at 148 pixels, so on tall views the icon sits near the
                // top rather than centred. If dipToPx(86) returns 172 and the height is 1000,
                // (1000-172)/2 = 414 is capped to 148.
                iconLocationTop = iconLocationTop <= 148 ? iconLocationTop : 148;
                NightModeManager.getInstance();
                NightModeManager.isTabletMode();
                paint.setColor(Color.rgb(216, 217, 218));
                paint.setStyle(Paint.Style.STROKE);
                // The stroke width is saved here and restored before the caption is drawn.
                float tempStrokeWidth = paint.getStrokeWidth();
                paint.setStrokeWidth(lineWidth);
                // A stroked circle plus two filled rounded bars from its centre, one 20 dp up and
                // one 14 dp to the right, form the clock hands.
                canvas.drawCircle(iconLocationLeft + iconDiameter / 2,
                        iconLocationTop + iconDiameter / 2, iconDiameter / 2,  paint);
                paint.setStyle(Paint.Style.FILL);
                RectF rect = new RectF(iconLocationLeft + iconDiameter / 2 - lineWidth / 2,
                        iconLocationTop + iconDiameter / 2 - UrlUtil.dipToPx(20.0f),
                        iconLocationLeft + iconDiameter / 2 + lineWidth / 2,
                        iconLocationTop + iconDiameter / 2);

                canvas.drawRoundRect(rect, lineWidth / 2, lineWidth / 2, paint);
                rect = new RectF(iconLocationLeft + iconDiameter / 2 - lineWidth / 2,
                        iconLocationTop + iconDiameter / 2 - lineWidth / 2,
                        iconLocationLeft + iconDiameter / 2 + UrlUtil.dipToPx(14.0f),
                        iconLocationTop + iconDiameter / 2 + lineWidth / 2);

                canvas.drawRoundRect(rect, lineWidth / 2, lineWidth / 2, paint);

                // The caption is centred horizontally; its baseline sits one text size below a
                // point 10 pixels plus one line width under the circle's bottom.
                int textLocationLeft = (int) ((width - paint.measureText(title)) / 2.0f);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(tempStrokeWidth);
                canvas.drawText(title, textLocationLeft,
                        iconLocationTop + iconDiameter + lineWidth + 10 + paint.getTextSize(),
                        paint);
            } else {
                // draw divider lines
                int spacing = (int) this.getContext().getResources().
                        getDimension(2131361861);
                int yStart = spacing;
                // Lines are drawn every spacing pixels, from the first spacing up to one spacing
                // past the clip bottom. With spacing 100 and clip bottom 950, lines go at 100, 200
                // and so on through 1000.
                int yEnd = canvas.getClipBounds().bottom + spacing;
                paint.setStrokeWidth(1);
                NightModeManager.getInstance();
                NightModeManager.isTabletMode();
                paint.setColor(Color.rgb(235, 235, 235));
                while (yStart < yEnd) {
                    canvas.drawLine(0, yStart, this.getWidth(), yStart, paint);
                    yStart += spacing;
                }
            }
        }
    }

    public void setDragDisplay(final DragListView dragDisplay) {
        this.dragDisplay = dragDisplay;
    }

    /**
     * Also registers this scroll view on the history view; this must happen before that view draws
     * or handles touches.
     */
    public void setHistoryDisplay(final HistoryListView historyDisplay) {
        this.historyDisplay = historyDisplay;
        this.historyDisplay.setMyScrollView(this);
    }
// for scroll event
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Shifts the event by the scroll offset so the child handlers hit-test in content
        // coordinates. When both children are set, the history view's result replaces the drag
        // view's. Unless that result is true, the offset is undone and ScrollView scrolls
        // normally; the event is reported as consumed in every case.
        boolean flag = false;
        ev.setLocation(ev.getX() + this.getScrollX(), ev.getY() + this.getScrollY());
        if (dragDisplay != null) {
            flag = dragDisplay.handleDragTouch(ev, this.getScrollX(), this.getScrollY());
        }
        if (historyDisplay != null) {
            flag = historyDisplay.handleTouch(ev);
        }
        if (!flag) {
            ev.setLocation(ev.getX() - this.getScrollX(), ev.getY() - this.getScrollY());
            super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * scrollBy takes x then y, so startY is applied horizontally and moveDis vertically.
     */
    public void setLocation(final int startY, final int moveDis) {
        this.scrollBy(startY, moveDis);
    }

    public void setScrollMode(final boolean scroll) {
        this.scrollMode = scroll;
    }

    public void setFrame(final BrowserFrame frame) {
        this.frame = frame;
    }
}
