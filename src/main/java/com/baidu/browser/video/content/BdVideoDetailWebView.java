/*
 * Web view wrapper used by the video detail activity. Each constructor turns off the base view's
 * JS check, applyDefaults paints the background white, and scrolling while text is selected first
 * completes the selection.
 */
package com.baidu.browser.video.content;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;

import unnamed.NightModeManager;

public class BdVideoDetailWebView extends BdWebView {

    private BdVideoDetailActivity activity = null;

    public BdVideoDetailWebView(final Context context) {
        super(context);
        setCheckJs(false);
    }

    public BdVideoDetailWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setCheckJs(false);
    }

    public BdVideoDetailWebView(final Context context, final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
        setCheckJs(false);
    }

    public final void applyDefaults() {
        NightModeManager.getInstance();
        NightModeManager.isNightMode();
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        // The selection is completed before the base class handles the scroll.
        if (isSelectionMode()) {
            completeSelection();
        }
        super.onScrollChanged(newX, newY, oldX, oldY);
    }

    public void setActivity(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

}
