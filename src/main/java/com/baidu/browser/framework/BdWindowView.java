package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browserhd.inter.R;

/**
 * The main window's root view (R.id.framework_rootview): its layers hold the main view with the
 * search box and pages, the full-screen and flash toolbars, float and pop-up views and the quick
 * menu. The frame inflates it in loadContentWindow.
 */
public class BdWindowView extends FrameLayout {

    private BdMainView mainView;

    public BdWindowView(Context context) {
        super(context);
    }

    public BdWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = (BdMainView) findViewById(R.id.main_frame_view);
    }

    public final BdMainView getMainView() {
        return mainView;
    }
}
