/*
 * A LinearLayout that is clickable from creation, whether built in code or inflated, so it
 * consumes taps on its own area.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The sliding part of the engine list (category_search_content), holding the engine table.
 */
public class BdSearchContent extends LinearLayout {

    public BdSearchContent(Context context) {
        super(context);
        // Taps between the rows stay in the list instead of closing it.
        setClickable(true);
    }

    /**
     * The XML-inflated path gets the same clickable setting as the code path.
     */
    public BdSearchContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
