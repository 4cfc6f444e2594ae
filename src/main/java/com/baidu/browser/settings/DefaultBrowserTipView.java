/*
 * Lazily builds one shared LinearLayout that inflates the default-browser tip layout with the
 * application context and wires its confirm text and dismiss image to click listeners that each
 * receive this view. getInstance creates it on the first call and returns the same object
 * afterwards, peekInstance reads it without creating it, and getTipView hands out the inflated
 * child.
 */
package com.baidu.browser.settings;

import com.baidu.browserhd.inter.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.BdApplication;

import unnamed.DefaultTipConfirmListener;
import unnamed.DefaultTipDismissListener;

public class DefaultBrowserTipView extends LinearLayout {

    private View mTipView;
    
    private static DefaultBrowserTipView sInstance;
    
    private DefaultBrowserTipView() {
        super(BdApplication.getContext());
        // The layout is inflated with no parent and then added as this view's only child.
        mTipView = LayoutInflater.from(BdApplication.getContext()).inflate(R.layout.default_browser_tip, null);
        this.addView(mTipView);
        new View(BdApplication.getContext());
        TextView tipConfirm = (TextView) mTipView.findViewById(R.id.default_tip_confirm);
        tipConfirm.setOnClickListener(new DefaultTipConfirmListener(this));
        ImageView tipDismiss = (ImageView)mTipView.findViewById(R.id.default_tip_dismiss);
        tipDismiss.setOnClickListener(new DefaultTipDismissListener(this));
    }
    
    /**
     * 获取DefaultBrowserTipView的tipView
     */
    public static View getTipView(DefaultBrowserTipView view) {
        return view.mTipView;
    }
    
    /**
     * 获取DefaultBrowserTipView实例
     */
    public static DefaultBrowserTipView getInstance(){
        if(sInstance == null) {
            sInstance = new DefaultBrowserTipView();
        }
        return sInstance;
    }
    
    /**
     * Returns null until getInstance has been called at least once; it never creates the view.
     */
    public static DefaultBrowserTipView peekInstance(){
        return sInstance;
    }
}
