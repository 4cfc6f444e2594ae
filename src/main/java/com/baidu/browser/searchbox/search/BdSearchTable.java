/*
 * A plain TableLayout subclass with the two standard constructors, so it can be created in code or
 * inflated from XML; it adds no behaviour of its own.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/**
 * The table of engine rows in the engine list (category_search_table); SearchPanel refills it each
 * time the list opens.
 */
public class BdSearchTable extends TableLayout {

    public BdSearchTable(Context context) {
        super(context);
    }

    public BdSearchTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
