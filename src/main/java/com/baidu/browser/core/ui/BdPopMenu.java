/*
 * Lays its items out in a grid of at most maxColumn columns, with every cell as large as the
 * largest item plus its margins, and paints a white rounded panel with a border behind them.
 * addItem links each item to the menu, so an item's tap comes back to onItemClick, which hands the
 * menu id and item id to the listener. BdPopMenuLayout measures, places and removes the menu;
 * release then frees the items and puts the anchor button back to state 0.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CellMetrics;
import unnamed.PositionListener;

/**
 * Pop-up menu panel: its items are laid out in rows of at most maxColumn entries on a rounded
 * panel. A tap on an item is reported to the click listener as (menu id, item id). The menu is
 * shown and dismissed by a BdPopMenuLayout.
 */
public class BdPopMenu extends ViewGroup {
    private final List items = new ArrayList();
    private int maxColumn = 1;
    private PositionListener clickListener;
    private final Paint panelPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final RectF panelRect = new RectF();
    /**
     * Both are 6 dp: on a density-2 screen the panel keeps 12 px around the grid and rounds its
     * corners with a 12 px radius.
     */
    private final int padding;
    private final float radius;
    /** Background drawable of each item cell, 0 for none. */
    private int cellBackground;
    /** Button that opened the menu; it loses its focus state when the menu goes. */
    private BdAbsButton anchorButton;

    public BdPopMenu(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        padding = (int) (6 * density);
        radius = 6 * density;
        panelPaint.setAntiAlias(true);
        panelPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.rgb(0xc9, 0xc9, 0xc9));
        // Taps on the panel between items must not reach the layer behind, which would dismiss.
        setClickable(true);
    }

    /**
     * Menu whose item cells are drawn on the drawable metrics.position.
     */
    public BdPopMenu(Context context, CellMetrics metrics) {
        this(context);
        this.cellBackground = metrics.position;
    }

    public void setListener(BdAbsButton anchorButton) {
        this.anchorButton = anchorButton;
    }

    public void setMaxColumn(int maxColumn) {
        // Values below 1 become 1, so onMeasure and onLayout never divide by zero columns.
        this.maxColumn = Math.max(1, maxColumn);
    }

    public void setPopMenuClickListener(PositionListener listener) {
        this.clickListener = listener;
    }

    public void addItem(BdPopMenuItem item) {
        items.add(item);
        // The cell background is applied when the item is added. With no cell background (0), each
        // item keeps its own background.
        if (cellBackground != 0) {
            item.setBackgroundResource(cellBackground);
        }
        item.setMenu(this);
        addView(item);
    }

    final void onItemClick(BdPopMenuItem item) {
        if (clickListener != null) {
            // The listener gets the menu's view id first and the tapped item's view id second.
            // With no listener set, the tap is dropped.
            clickListener.onSizeChanged2(getId(), item.getId());
        }
    }

    /**
     * Releases every item; called by the layout when the menu is taken off screen.
     */
    public void release() {
        for (int i = 0; i < items.size(); i++) {
            ((BdPopMenuItem) items.get(i)).release();
        }
        if (anchorButton != null) {
            // The button set through setListener goes back to state 0 when its menu is released.
            anchorButton.setState(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = items.size();
        // Columns never exceed the item count: two items with maxColumn 4 give a two-column panel,
        // and an empty menu still counts one column.
        int columns = Math.min(maxColumn, Math.max(1, count));
        int cellWidth = 0;
        int cellHeight = 0;
        for (int i = 0; i < count; i++) {
            BdPopMenuItem item = (BdPopMenuItem) items.get(i);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Items are measured with no limit. The cells take the widest width and the tallest
            // height found, each with the item's margin added on both sides.
            cellWidth = Math.max(cellWidth, item.getMeasuredWidth() + 2 * item.getMargin());
            cellHeight = Math.max(cellHeight, item.getMeasuredHeight() + 2 * item.getMargin());
        }
        // Rounds up: 5 items in 2 columns give 3 rows, and 0 items give 0 rows, leaving a panel
        // that is only padding.
        int rows = (count + columns - 1) / columns;
        setMeasuredDimension(columns * cellWidth + 2 * padding, rows * cellHeight + 2 * padding);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = items.size();
        int columns = Math.min(maxColumn, Math.max(1, count));
        // onMeasure set the measured size to exactly columns × cell plus padding, so dividing it
        // back gives the cell size used there.
        int cellWidth = (getMeasuredWidth() - 2 * padding) / columns;
        int rows = (count + columns - 1) / Math.max(1, columns);
        int cellHeight = rows == 0 ? 0 : (getMeasuredHeight() - 2 * padding) / rows;
        for (int i = 0; i < count; i++) {
            View item = (View) items.get(i);
            // Each item is centred in its cell. In a 3-column grid, item 4 sits in row 1, column
            // 1.
            int left = padding + (i % columns) * cellWidth
                    + ((cellWidth - item.getMeasuredWidth()) >> 1);
            int top = padding + (i / columns) * cellHeight
                    + ((cellHeight - item.getMeasuredHeight()) >> 1);
            item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        panelRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(panelRect, radius, radius, panelPaint);
        // The border path is moved half a pixel inwards, so a one-pixel stroke, which straddles
        // the path, stays inside the view.
        panelRect.inset(0.5f, 0.5f);
        canvas.drawRoundRect(panelRect, radius, radius, borderPaint);
    }
}
