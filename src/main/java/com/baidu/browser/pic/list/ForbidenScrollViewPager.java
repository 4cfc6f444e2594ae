/*
 * ViewPager subclass that only passes both constructors to the superclass, so it can be built in
 * code or inflated from XML and pages exactly like a plain ViewPager.
 */
package com.baidu.browser.pic.list;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ForbidenScrollViewPager extends ViewPager {

    public ForbidenScrollViewPager(Context context) {
        super(context);
    }

    public ForbidenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
