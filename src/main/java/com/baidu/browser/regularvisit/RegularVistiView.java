/*
 * Holds four item tiles in a two-by-two grid and keeps a copy of the data each one shows. All
 * tiles are created once. setItems fills the first data.length tiles, copies url, title and icon
 * into items and hides the rest. itemCount limits which tiles the callbacks and getChildCount take
 * into account. A tile click (show) reports that tile's item through onItemRemoved, and a long
 * click (hide) asks the listener for a popup menu at that tile.
 */
package com.baidu.browser.regularvisit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unnamed.VisitItem;
import unnamed.VisitViewListener;
import unnamed.RegularVisitListener;

public class RegularVistiView extends ViewGroup implements VisitViewListener {

    /**
     * Fixed at four; data longer than four would index past this array and items.
     */
    private RegularVisitItemView[] itemViews = new RegularVisitItemView[4];

    private RegularVisitListener listener;

    /**
     * Holds field copies of the shown entries, so callbacks report the values from the last
     * setItems even if the caller's objects change later.
     */
    private VisitItem[] items = new VisitItem[4];

    private int itemCount = 0;

    private final int spacingH = 6;

    private final int spacingV = 6;

    public RegularVistiView(Context context, VisitItem[] data, RegularVisitListener visitListener) {
        super(context);
        listener = visitListener;
        createItems();// 创建所有RegularVisitItemView
        setItems(data);// 剪切不需要的RegularVisitItemView
    }

    private void createItems() {
        for (int index = 0; index < 4; index++) {
            itemViews[index] = new RegularVisitItemView(getContext(), this);
            addView(itemViews[index]);
            items[index] = new VisitItem();
        }
    }

    @Override
    public final void show(View v) {
        int index = -1;
        // Only the first itemCount tiles are searched, so a hidden tile never matches and nothing
        // is reported.
        for (int i = 0; i < itemCount; i++) {
            if (v.equals(itemViews[i])) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            listener.onItemRemoved(items[index]);
        }
    }

    public final void setItems(VisitItem[] data) {
        // A null array hides every tile and sets itemCount to 0, which turns both callbacks into
        // no-ops.
        if (data == null) {
            for (int i = 0; i < 4; i++) {
                itemViews[i].setVisibility(View.GONE);
            }
            itemCount = 0;
        } else {
            itemCount = data.length;

            for (int i = 0; i < itemCount; i++) {
                itemViews[i].setContent(data[i]);
                items[i].url = data[i].url;
                items[i].title = data[i].title;
                items[i].iconResId = data[i].iconResId;
                if (itemViews[i].getVisibility() != View.VISIBLE) {
                    itemViews[i].setVisibility(View.VISIBLE);
                }
            }

            // Tiles past the data length are hidden but keep their old content and copied values.
            for (int i = data.length; i < 4; i++) {
                itemViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void hide(View v) {
        int index = -1;
        for (int i = 0; i < itemCount; i++) {
            if (v.equals(itemViews[i])) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            listener.showPopMenu(index, itemViews[index], items[index]);
        }
    }

    @Override
    public int getChildCount() {
        // Returns itemCount rather than the four added children, so code reading children through
        // this count sees only the filled tiles.
        return itemCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Tile 0 sits at the origin, tile 1 to its right after spacingV, tile 2 below tile 0 after
        // spacingH, and tile 3 below tile 1; all four are placed even when hidden.
        itemViews[0].layout(0, 0, itemViews[0].getMeasuredWidth(),
                itemViews[0].getMeasuredHeight());
        itemViews[1].layout(itemViews[0].getRight() + spacingV, itemViews[0]
                .getTop(),
                itemViews[0].getRight() + spacingV
                        + itemViews[1].getMeasuredWidth(), itemViews[0]
                        .getBottom());
        itemViews[2].layout(itemViews[0].getLeft(), itemViews[0].getBottom()
                + spacingH, itemViews[0].getRight(),
                itemViews[0].getBottom() + spacingH
                        + itemViews[2].getMeasuredHeight());
        itemViews[3].layout(itemViews[1].getLeft(), itemViews[2].getTop(),
                itemViews[1].getRight(), itemViews[2].getBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Half the width after one gap: width 606 gives (606 - 6) >> 1 = 300.
        int itemWidth = widthMeasureSpec - spacingV >> 1;
        int itemHeight = (int) getContext().getResources().getDimension(
                2131361983);
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].measure(itemWidth, itemHeight);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

}
