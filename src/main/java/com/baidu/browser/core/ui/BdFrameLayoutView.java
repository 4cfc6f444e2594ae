/*
 * Concrete BdFrameLayout that adds no behavior; its shorter constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;

public class BdFrameLayoutView extends BdFrameLayout {
    public BdFrameLayoutView(Context context) {
        this(context, null);
    }

    public BdFrameLayoutView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BdFrameLayoutView(Context context, AttributeSet attributeSet, int nDefStyle) {
        super(context, attributeSet, nDefStyle);
    }
}
