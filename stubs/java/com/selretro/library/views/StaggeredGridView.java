package com.selretro.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadMoreListener;

/**
 * Stand-in for the staggered grid of the selretro views library (StaggeredGridView, kept under the
 * short member names the app was built against), whose other first-commit classes are in the
 * tree; this one is not to be had. It keeps what the picture list uses: the adapter's cells are
 * placed in columnCount columns of equal width, each cell going to the currently shortest column,
 * with itemMargin between cells and offset around the grid; a cell whose layout params carry a
 * width and a height keeps that aspect ratio at the column width. The grid scrolls vertically;
 * reaching the end asks the load-more listener for the next page, while a footer view shows the
 * load in progress, and a StaggeredLoadingView shows the state of the first load.
 */
public class StaggeredGridView extends ScrollView {

    /**
     * Layout params of a cell: the width and height the cell would have, whose ratio is kept.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int height) {
            super(MATCH_PARENT, height);
        }
    }

    private final GridContent content;
    private ListAdapter adapter;
    private final List cells = new ArrayList();
    private int columnCount = 2;
    private int itemMargin;
    private int offset;
    private View footer;
    private View loadingFooter;
    private StaggeredLoadingView loadingView;
    private LoadMoreListener loadMoreListener;
    private boolean bottom;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public StaggeredGridView(Context context) {
        super(context);
        setFillViewport(true);
        content = new GridContent(context);
        addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT));
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        content.requestLayout();
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        content.requestLayout();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        content.requestLayout();
    }

    /**
     * The view placed under the last row.
     */
    public void setFooter(View footer) {
        if (this.footer != null) {
            content.removeView(this.footer);
        }
        this.footer = footer;
        if (footer != null) {
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            content.addView(footer);
        }
    }

    /**
     * The view shown while a load-more request runs (b) and hidden when it ends (e).
     */
    public void a(View loadingFooter) {
        this.loadingFooter = loadingFooter;
        loadingFooter.setVisibility(View.GONE);
    }

    /**
     * The view showing the state of the first load.
     */
    public void a(StaggeredLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setOnLoadCompleteListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Shows the state of the first load: 2 loading, 3 failed with a reload button, 1 a message,
     * anything else hides it.
     */
    public void setLoadingStatus(int status) {
        if (loadingView != null) {
            loadingView.setStatus(status);
        }
    }

    /** Local data is about to be shown: the first-load view shows loading. */
    public void d() {
        setLoadingStatus(2);
    }

    /** A load-more request started: the footer shows it. */
    public void b() {
        if (loadingFooter != null) {
            loadingFooter.setVisibility(View.VISIBLE);
        }
    }

    /** The load-more request ended: the footer goes away. */
    public void e() {
        if (loadingFooter != null) {
            loadingFooter.setVisibility(View.GONE);
        }
    }

    /** True while the grid has no cells. */
    public boolean c() {
        return adapter == null || adapter.getCount() == 0;
    }

    /** True when the grid is scrolled to its top. */
    public boolean f() {
        return getScrollY() <= 0;
    }

    /** True when the grid is scrolled to its end. */
    public boolean g() {
        return !canScrollVertically(1);
    }

    /**
     * Clears or sets the "end reached" flag; while it is set the end does not ask for more again.
     */
    public void setIsBottom(boolean bottom) {
        this.bottom = bottom;
    }

    /** Width of one column, in pixels. */
    public int a() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, (width - 2 * offset - (columnCount - 1) * itemMargin) / columnCount);
    }

    /**
     * Shows the adapter's cells; relayout rebuilds them now, toTop scrolls back to the first row.
     */
    public void setAdapter(ListAdapter adapter, boolean relayout, boolean toTop) {
        if (this.adapter != adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
            }
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
            relayout = true;
        }
        if (relayout) {
            rebuild();
        }
        if (toTop) {
            scrollTo(0, 0);
        }
    }

    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        List old = new ArrayList(cells);
        for (int i = 0; i < old.size(); i++) {
            content.removeView((View) old.get(i));
        }
        cells.clear();
        for (int i = 0; i < count; i++) {
            View convert = i < old.size() ? (View) old.get(i) : null;
            View cell = adapter.getView(i, convert, content);
            if (cell.getParent() instanceof ViewGroup) {
                ((ViewGroup) cell.getParent()).removeView(cell);
            }
            cells.add(cell);
            content.addView(cell, i);
        }
        if (count > 0) {
            setLoadingStatus(4);
        }
        content.requestLayout();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!bottom && t > oldt && !canScrollVertically(1) && !c() && loadMoreListener != null
                && !loadMoreListener.isLoadingMore()) {
            bottom = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * The scrolled content: cells in columns, then the footer across the full width.
     */
    private final class GridContent extends ViewGroup {
        private int[] cellTops = new int[0];
        private int[] cellColumns = new int[0];

        GridContent(Context context) {
            super(context);
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p != null;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int columnWidth = Math.max(0,
                    (width - 2 * offset - (columnCount - 1) * itemMargin) / columnCount);
            int[] heights = new int[columnCount];
            int n = cells.size();
            cellTops = new int[n];
            cellColumns = new int[n];
            for (int i = 0; i < n; i++) {
                View cell = (View) cells.get(i);
                ViewGroup.LayoutParams lp = cell.getLayoutParams();
                int heightSpec;
                if (lp != null && lp.width > 0 && lp.height > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(
                            (int) ((long) lp.height * columnWidth / lp.width), MeasureSpec.EXACTLY);
                } else if (lp != null && lp.height > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else {
                    heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                cell.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        heightSpec);
                int column = 0;
                for (int c = 1; c < columnCount; c++) {
                    if (heights[c] < heights[column]) {
                        column = c;
                    }
                }
                cellColumns[i] = column;
                cellTops[i] = offset + heights[column];
                heights[column] += cell.getMeasuredHeight() + itemMargin;
            }
            int contentHeight = 0;
            for (int c = 0; c < columnCount; c++) {
                contentHeight = Math.max(contentHeight, heights[c]);
            }
            contentHeight += 2 * offset;
            if (footer != null && footer.getVisibility() != GONE) {
                footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                contentHeight += footer.getMeasuredHeight();
            }
            setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int columnWidth = cells.isEmpty() ? 0 : ((View) cells.get(0)).getMeasuredWidth();
            int bottomEdge = 0;
            for (int i = 0; i < cells.size() && i < cellTops.length; i++) {
                View cell = (View) cells.get(i);
                int left = offset + cellColumns[i] * (columnWidth + itemMargin);
                int top = cellTops[i];
                cell.layout(left, top, left + columnWidth, top + cell.getMeasuredHeight());
                bottomEdge = Math.max(bottomEdge, top + cell.getMeasuredHeight());
            }
            if (footer != null && footer.getVisibility() != GONE) {
                int top = bottomEdge + offset;
                footer.layout(0, top, r - l, top + footer.getMeasuredHeight());
            }
        }
    }
}
