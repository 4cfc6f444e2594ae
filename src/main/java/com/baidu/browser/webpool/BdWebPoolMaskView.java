/*
 * A frame overlay that starts hidden when built from code alone and, once shown, consumes every
 * touch, so views beneath it receive none.
 */
package com.baidu.browser.webpool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BdWebPoolMaskView extends FrameLayout {

    public BdWebPoolMaskView(Context context) {
        this(context, null);
        setVisibility(View.GONE);
    }

    public BdWebPoolMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String action = "Action: " + event.getAction();

        return true;
    }
}
