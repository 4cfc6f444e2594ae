/*
 * ViewGroup that measures and places a BdListView's children, reading the list's select bar, item
 * height, scroll delta and minimum height through static accessors. onMeasure fixes each non-bar
 * child at 100 px and reports the first row's height times the adapter count, plus the bar.
 * onLayout puts the bar at the top, derives from the scroll delta which row the view begins at,
 * and stacks the children from there, rotating the child order with scroll. It then stores each
 * child's row index in childPositions.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.core.ui.BdListView;

import java.util.ArrayList;

public final class ListContainer extends ViewGroup {
    
    /**
     * Both onMeasure and onLayout dereference this, so it must be set before either runs.
     */
    BdListView listView;
    /**
     * Child placed at the first row; the children before it are placed after the rest.
     */
    private int firstVisibleChild;
    /**
     * Filled in child order by onLayout using set(), so the list must already be large enough.
     */
    public ArrayList childPositions;
    
    protected ListContainer() {
        super(null);
    }

    @Override
    protected final void onLayout(boolean flag, int i, int j, int k, int l) {
        if (getChildCount() != 0) {
            int height = 0;
            if (BdListView.getSelectBar(listView) != null)
                BdListView.getSelectBar(listView).layout(0, 0, BdListView.getSelectBar(listView).getMeasuredWidth(), BdListView.getSelectBar(listView).getMeasuredHeight());
            int scrollFixedDelta = BdListView.getScrollFixedDelta(listView);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Scroll offset clamped to [0, content height - screen height]. E.g. delta 450,
            // content 2000, screen 1280 gives min(450, 720) = 450; content shorter than the screen
            // gives 0.
            int minScrollY = Math.max(Math.min(scrollFixedDelta, (getMeasuredHeight() - dm.heightPixels)), 0);
            // Converts the scroll offset to whole rows, removing the bar height first. E.g. offset
            // 450, bar 50, item height 100 gives 4 rows.
            if (BdListView.getSelectBar(listView) != null) {
                if (minScrollY > BdListView.getSelectBar(listView).getMeasuredHeight())
                    height = (minScrollY - BdListView.getSelectBar(listView).getMeasuredHeight()) / BdListView.getItemHeight(listView);
            } else {
                height = minScrollY / BdListView.getItemHeight(listView);
            }
            // The first placed child starts one item height above that row: -100 + 4*100 = 300.
            int nextTop = -BdListView.getItemHeight(listView) + height * BdListView.getItemHeight(listView);
            // Wraps the row count to a child index so the children rotate with scroll. E.g. 4 rows
            // and 3 children put child 1 first.
            this.firstVisibleChild = height % getChildCount();
            for (int n = this.firstVisibleChild; n < getChildCount(); n++) {
                View view1 = getChildAt(n);
                if (view1 != BdListView.getSelectBar(listView)) {
                    int selectbarHeight = 0;
                    // Every child is pushed below the bar except one placed exactly at
                    // -itemHeight.
                    if (nextTop != -BdListView.getItemHeight(listView) && BdListView.getSelectBar(listView) != null)
                        selectbarHeight = BdListView.getSelectBar(listView).getMeasuredHeight();
                    view1.layout(0, nextTop + selectbarHeight, view1.getMeasuredWidth(), selectbarHeight + nextTop + view1.getMeasuredHeight());
                    nextTop += view1.getMeasuredHeight();
                }
            }

            // Children before firstVisibleChild continue below the others from nextTop; here the
            // bar offset always applies.
            for (int i1 = 0; i1 < this.firstVisibleChild; i1++) {
                View view2 = getChildAt(i1);
                if (view2 != BdListView.getSelectBar(listView)) {
                    int selectbarHeight = 0;
                    if (BdListView.getSelectBar(listView) != null)
                        selectbarHeight = BdListView.getSelectBar(listView).getMeasuredHeight();
                    view2.layout(0, nextTop + selectbarHeight, view2.getMeasuredWidth(), selectbarHeight + nextTop + view2.getMeasuredHeight());
                    nextTop += view2.getMeasuredHeight();
                }
            }
            int positionIndex = 0;
            for (int j1 = 0; j1 < getChildCount(); j1++) {
                if (getChildAt(j1) != BdListView.getSelectBar(listView)) {
                    int l1 = getChildAt(j1).getTop();
                    // Removes the bar offset again to recover the row coordinate, except for a
                    // child at -itemHeight, which never got the offset.
                    if (l1 != -BdListView.getItemHeight(listView) && BdListView.getSelectBar(listView) != null) {
                        l1 -= BdListView.getSelectBar(listView).getMeasuredHeight();
                    }
                    // E.g. top 350 with a 50 px bar gives 300/100 = row 3. Rows that are negative
                    // or at or past the adapter count are skipped.
                    int index = (l1 + 0) / BdListView.getItemHeight(listView);
                    if (index >= 0 && index < this.listView.adapter.getItemCount()) {
                        getChildAt(j1);
                        this.listView.onChildLayout();
                        childPositions.set(positionIndex, index);
                        positionIndex++;
                    }
                }
            }
        }
    }

    @Override
    protected final void onMeasure(int i, int j) {
        View view;
        int k;
        k = View.MeasureSpec.getSize(i);
        for (int l = 0; l < getChildCount(); l++) {
            view = getChildAt(l);
            if (view != BdListView.getSelectBar(listView)) {
                // 0x40000000 is MeasureSpec.EXACTLY, so each non-bar child gets exactly 100 px of
                // height at the parent's width. The bar is measured with both parent specs.
                view.measure(i, View.MeasureSpec.makeMeasureSpec(100, 0x40000000));
            } else {
                view.measure(i, j);
            }
        }

        int itemHeight = 0;
        if (getChildCount() > 0) {
            // The first non-bar child's height stands for every row. E.g. 100 px times 12 items =
            // 1200, and a 50 px bar makes 1250. With no non-bar child the row part stays 0.
            for (int i1 = 0; i1 < getChildCount(); i1++) {
                view = getChildAt(i1);
                if (view != BdListView.getSelectBar(listView)) {
                    itemHeight = view.getMeasuredHeight();
                    itemHeight *= listView.adapter.getItemCount();
                    break;
                }
            }

        }
        int barHeight = itemHeight;
        if (BdListView.getSelectBar(listView) != null)
            barHeight += BdListView.getSelectBar(listView).getMeasuredHeight();
        // An empty adapter still takes at least the list's minimum height.
        if (listView.adapter.getItemCount() == 0)
            barHeight = Math.max(barHeight, BdListView.getMinHeight(listView));

        setMeasuredDimension(k, barHeight);
    }
}
