/*
 * A gallery that clears the inherited intercepting flag on each ACTION_DOWN and then lets the base
 * class decide whether to intercept. This means interception from a previous gesture does not
 * carry over into a new one. All other actions go straight to the base class.
 */
package com.baidu.browser.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.browser.feature.BdOldFreeScrollGallery;

public class BdBookmarkGallery extends BdOldFreeScrollGallery {
    public BdBookmarkGallery(Context context) {
        super(context);
    }
    
    public BdBookmarkGallery(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }
    
    public BdBookmarkGallery(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepting = false;
                return super.onInterceptTouchEvent(event);
            default:
                return super.onInterceptTouchEvent(event);
        }
    }
    
}
