/*
 * Wraps one SuggestListView that is built in the constructor and fills the whole frame, so a list
 * box has its list view before any adapter is bound. bindAdapter replaces the adapter only when a
 * different one is passed, and refresh rebuilds the visible rows without touching the adapter.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.SuggestListView;

/**
 * A list box: a frame filled by one list view that shows the rows of the adapter bound to it.
 */
public class BdListbox extends BdFrameLayout {
    private final ListView listView;

    public BdListbox(Context context) {
        this(context, null);
    }

    public BdListbox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The list view is given this list box as well as the context.
        listView = new SuggestListView(this, context);
        addView(listView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows adapter's rows. Binding the adapter already shown keeps the list where it is; the
     * caller's notifyDataSetChanged then updates the rows.
     */
    public void bindAdapter(ListAdapter adapter) {
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Rebuilds the visible rows from the adapter, for example after the theme changed.
     */
    public void refresh() {
        listView.invalidateViews();
    }
}
