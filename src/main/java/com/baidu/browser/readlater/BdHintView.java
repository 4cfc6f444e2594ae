/*
 * A text view that adds itself directly to the window manager as a non-focusable, slightly
 * transparent overlay, then schedules its own removal. show() must be called first; attaching to
 * the window posts dismissTask after 3 seconds. dismiss() removes the view and notifies the
 * listener only while the view still has a parent, so a second call does nothing.
 */
package com.baidu.browser.readlater;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import unnamed.GlobalConfig;
import unnamed.HintDismissListener;
import unnamed.HintDismissRunnable;

/**
 * 类似Toast的提示文字框，显示在窗口上层
 */
public class BdHintView extends TextView {

    /**
     * Built with a reference to this view and posted again on every attach.
     */
    private Runnable dismissTask = new HintDismissRunnable(this);

    private HintDismissListener dismissListener;

    public BdHintView(final Context context) {
        super(context);
        initView();
    }

    public BdHintView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BdHintView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundResource(2130837702);
        setPadding(15, 20, 15, 20);
    }

    public final void show() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 0.9f;
        Resources resources = getContext().getResources();
        float navBarHeight = resources.getDimension(2131361829);
        float bottomBarHeight = resources.getDimension(2131361810);
        int height = resources.getDisplayMetrics().heightPixels;
        // With TOP gravity, y is measured from the screen top, so the hint sits 85 scaled pixels
        // above the two subtracted bar heights; e.g. height 1280, dimensions 96 and 72, zoom 1
        // gives y = 1280 - 96 - 72 - 85 = 1027.
        layoutParams.y = (int) (height - navBarHeight - bottomBarHeight - 85f * GlobalConfig.zoomScale);
        windowManager.addView(this, layoutParams);
    }

    public final void dismiss() {
        // The parent is non-null only while the view is in the window, which stops a second
        // removeView and a second listener call.
        if (getParent() != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getHandler() is usable here because the view is now attached; each new attach starts its
        // own 3000 ms delay.
        getHandler().postDelayed(dismissTask, 3000L);
    }

    public void setDismissListener(HintDismissListener listener) {
        dismissListener = listener;
    }

    public void setHintText(int resId) {
        setText(resId);
    }

    public void setHintText(String text) {
        setText(text);
    }

}
