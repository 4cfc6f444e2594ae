package com.baidu.browser.homepage.navi;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.BdFolderCtrl;

import unnamed.BaseListener;
import unnamed.NaviEventCallback;
import unnamed.NaviHotsiteManager;

/**
 * Folder control for navigation groups. Its paints and backgrounds are static, so they are shared
 * by every instance; the static setters return their argument so callers can assign and use it in
 * one expression.
 */
public class BdNaviFolderCtrl extends BdFolderCtrl {
    private static Paint dotPaint;
    private static NinePatchDrawable bottomBackground;
    private static boolean initialized = false;
    private static Paint linePaint;
    private static NinePatchDrawable middleBackground;
    private static NinePatchDrawable selectedBottomBackground;
    private static NinePatchDrawable selectedTopBackground;
    private static NinePatchDrawable singleBackground;
    private static Paint textPaint;
    private static NinePatchDrawable topBackground;
    private NaviEventCallback folderListener;

    public BdNaviFolderCtrl(Context context) {
        this(context, null);
    }

    public BdNaviFolderCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdNaviFolderCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Groups sit flush against each other with no vertical padding.
        setGroupVerticalPadding(0);
    }

    @Override
    public final void createGroup(String title, View content, int index, int padding) {
        // The byte argument only selects the public constructor.
        BdNaviFolderCtrl$BdNaviFolderGroup group = new BdNaviFolderCtrl$BdNaviFolderGroup(this, getContext(), (byte) 0);
        group.setup(title, content, index, padding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        // Only the group whose title matches the last group gets a 20-pixel bottom margin.
        if (NaviHotsiteManager.getInstance().isLastGroupNamed(title)) {
            lp.setMargins(0, 0, 0, 20);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        attachGroup(group, lp);
    }

    public final void onClearGroups() {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Each branch only reads the listener; beyond the superclass, no action is taken on
        // scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        if (t == 0) {
            NaviEventCallback listener = this.folderListener;
        } else if (getGroup(this.currentIndex).getState() == 1) {
            NaviEventCallback listener = this.folderListener;
        } else {
            NaviEventCallback listener = this.folderListener;
        }
    }

    @Override
    public void setEventListener(BaseListener listener) {
        super.setEventListener(listener);
        // The listener must be a NaviEventCallback, or this cast throws ClassCastException.
        this.folderListener = (NaviEventCallback) listener;
    }

    public static NinePatchDrawable setTopBackground(NinePatchDrawable topBg) {
        topBackground = topBg;
        return topBg;
    }

    public static NinePatchDrawable setMiddleBackground(NinePatchDrawable middleBg) {
        middleBackground = middleBg;
        return middleBg;
    }

    public static NinePatchDrawable setBottomBackground(NinePatchDrawable bottomBg) {
        bottomBackground = bottomBg;
        return bottomBg;
    }

    public static NinePatchDrawable setSingleBackground(NinePatchDrawable singleBg) {
        singleBackground = singleBg;
        return singleBg;
    }

    public static NinePatchDrawable setSelectedTopBackground(NinePatchDrawable selectedTopBg) {
        selectedTopBackground = selectedTopBg;
        return selectedTopBg;
    }

    public static NinePatchDrawable setSelectedBottomBackground(NinePatchDrawable selectedBottomBg) {
        selectedBottomBackground = selectedBottomBg;
        return selectedBottomBg;
    }

    public static Paint setLinePaint(Paint linePa) {
        linePaint = linePa;
        return linePa;
    }

    public static Paint setTextPaint(Paint textPa) {
        textPaint = textPa;
        return textPa;
    }

    public static Paint setDotPaint(Paint dotPa) {
        dotPaint = dotPa;
        return dotPa;
    }

    public static Paint getLinePaint() {
        return linePaint;
    }

    public static Paint getTextPaint() {
        return textPaint;
    }

    public static Paint getDotPaint() {
        return dotPaint;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Once set, the flag is never cleared by this class.
     */
    public static boolean markInitialized() {
        initialized = true;
        return true;
    }
}
