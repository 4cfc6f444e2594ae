/*
 * A plain FrameLayout with both inflation constructors; clearPinnedView removes all children in
 * one call, so pinned views cannot be taken off one at a time through it.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Top layer of the main window, above the page and the float layers; views are pinned on it
 * while they must stay in front, and clearPinnedView takes them off again.
 */
public class BdTopView extends FrameLayout {

    public BdTopView(Context context) {
        super(context);
    }

    public BdTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void clearPinnedView() {
        removeAllViews();
    }
}
