/*
 * A frame layout view that fills its background with a fixed color.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdFrameLayoutView;

public class BdFrameContent extends BdFrameLayoutView {

    public BdFrameContent(Context context) {
        this(context, null);
    }

    public BdFrameContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdFrameContent(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        
        // ARGB value: alpha 0x50, about 31 percent opacity, over pure red.
        setBackgroundColor(0x50ff0000);
    }
}
