/*
 * A frame layout that adds no behaviour of its own; BdMainView finds it as R.id.notificationbar
 * and pins it to the bottom of the content area.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdFrameLayoutView;

public class BdNotificationbar extends BdFrameLayoutView{

    public BdNotificationbar(Context context) {
        super(context);
    }

    public BdNotificationbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdNotificationbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }  

}
