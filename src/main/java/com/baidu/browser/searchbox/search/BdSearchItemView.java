/*
 * Builds a horizontal row in code: a 32 dp square icon from the item's title bitmap and a 16 dp
 * label from its subtitle. The row listens to its own clicks and hands its item to
 * SearchManager.selectEngine. setIsFocus switches the background and label colour to mark the
 * highlighted row.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.SearchImageData;
import unnamed.SearchManager;

/**
 * One row of the engine list: the engine's picture and label. A tap makes it the search engine;
 * the row of the engine in use is highlighted.
 */
public class BdSearchItemView extends LinearLayout implements View.OnClickListener {
    private final SearchImageData item;
    private final SearchManager owner;
    private final TextView label;

    public BdSearchItemView(Context context, SearchImageData item, SearchManager owner,
            BdSearchLayout layout) {
        super(context);
        this.item = item;
        this.owner = owner;
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, truncated, with half of it above and below; density 2 gives 24 px at
        // the sides and 12 px at top and bottom.
        int padding = (int) (12 * density);
        setPadding(padding, padding / 2, padding, padding / 2);

        ImageView icon = new ImageView(context);
        icon.setImageBitmap(item.title);
        addView(icon, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));

        label = new TextView(context);
        label.setText(item.subtitle);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        label.setTextColor(0xFF212121);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = padding;
        addView(label, labelParams);

        setOnClickListener(this);
    }

    public void setIsFocus(boolean focus) {
        // Light blue background and blue text when on; off restores a transparent background and
        // the dark grey text set at construction.
        setBackgroundColor(focus ? 0xFFE3F2FD : Color.TRANSPARENT);
        label.setTextColor(focus ? 0xFF1976D2 : 0xFF212121);
    }

    @Override
    public void onClick(View view) {
        // The click does not change this row's highlight itself; that depends on setIsFocus being
        // called.
        owner.selectEngine(item);
    }
}
