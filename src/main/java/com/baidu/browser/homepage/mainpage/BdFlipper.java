/*
 * Container that adds every child passed to the single-argument addView to its own list and
 * empties that list in removeAllViews.
 */
package com.baidu.browser.homepage.mainpage;

import android.content.Context;
import android.view.View;

import com.baidu.browser.core.ui.BdFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BdFlipper extends BdFrameLayout {
    
    private List views = new ArrayList();
    
    /**
     * Static, so one value is shared by every flipper instance.
     */
    private static int flipIndex = 0;

    public BdFlipper(Context context) {
        super(context);
    }

    @Override
    public void addView(View child) {
        views.add(child);
        super.addView(child);
    }

    @Override
    public void removeAllViews() {
        views.clear();
        super.removeAllViews();
    }

}
