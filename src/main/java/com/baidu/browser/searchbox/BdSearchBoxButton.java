/*
 * A search-box button that keeps a SearchButtonType, redraws whenever it changes, and can pad its
 * icons by a density-scaled margin.
 */
package com.baidu.browser.searchbox;

import android.content.Context;

import com.baidu.browser.core.ui.BdAbsButton;

import unnamed.SearchButtonType;

/**
 * The search and cancel buttons at the right of the search box. Its type says how it shows itself;
 * the icons come from setStateResource and setActionResource and are laid out by setSateIcons.
 */
public class BdSearchBoxButton extends BdAbsButton {
    private SearchButtonType type = SearchButtonType.TYPE_ICON_SEARCH;

    public BdSearchBoxButton(Context context) {
        super(context);
    }

    /**
     * Invalidates so the next draw uses the new type; until this is called the type is
     * TYPE_ICON_SEARCH.
     */
    public void setType(SearchButtonType type) {
        this.type = type;
        invalidate();
    }

    /**
     * Gives the icons their margins for the screen density (8 dp each side) and redraws.
     */
    public void setSateIcons(Context context) {
        // Rounded to whole pixels, so at density 1.5 the margin is 12 px.
        int margin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(margin, 0, margin, 0);
        requestLayout();
        invalidate();
    }
}
