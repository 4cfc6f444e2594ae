/*
 * BdGallery subclass whose shorter constructors chain to the three-argument one with null
 * attributes and style 0; it adds no behaviour.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdGallery;

public class BdWindowGallery extends BdGallery {

    public BdWindowGallery(Context context) {
        this(context, null);
    }

    public BdWindowGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BdWindowGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
