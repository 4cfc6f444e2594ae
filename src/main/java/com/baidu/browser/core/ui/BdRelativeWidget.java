/*
 * A RelativeLayout that adds only one constructor, which passes the context, attributes and
 * default style straight to the base class.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout base of the core UI's widgets that are inflated from layouts.
 */
public class BdRelativeWidget extends RelativeLayout {
    public BdRelativeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
