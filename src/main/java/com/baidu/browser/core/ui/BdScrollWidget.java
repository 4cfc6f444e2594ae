/*
 * A ScrollView with only a three-argument constructor. Its setEventListener accepts a listener but
 * keeps no reference to it.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.BaseListener;

/**
 * The core family's vertical scroll container: a ScrollView holding one content child.
 */
public class BdScrollWidget extends ScrollView {

    public BdScrollWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEventListener(BaseListener listener) {
    }
}
