/*
 * Folder-style list of collapsible sections. createGroup builds a BdNaviFolderGroup, whose header
 * holds a title and an arrow button above its content view. The group is attached with a 20 px
 * bottom margin when the hotsite manager names it as the last group. Nine-patch backgrounds and
 * paints live in static fields shared by all instances and are set through static setters;
 * initialized records that setup ran. setEventListener casts the listener to NaviEventCallback, so
 * a listener of any other type throws.
 */
package com.baidu.browser.homepage.navi;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdFolderCtrl;

import unnamed.BaseListener;
import unnamed.FolderArrowButton;
import unnamed.FolderBackgroundView;
import unnamed.ItemEventListener;
import unnamed.NaviEventCallback;
import unnamed.NaviHotsiteManager;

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
        // Groups are stacked with no vertical padding.
        setGroupVerticalPadding(0);
    }

    @Override
    public final void createGroup(String title, View content, int index, int padding) {
        // The byte argument only selects the public constructor.
        BdNaviFolderGroup group = new BdNaviFolderGroup(this, getContext(), (byte) 0);
        group.setup(title, content, index, padding);
        // Full width and content height (MATCH_PARENT, WRAP_CONTENT).
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        if (NaviHotsiteManager.getInstance().isLastGroupNamed(title)) {
            // Extra 20 px, in raw pixels, below the group named as last.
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
        // The base class stores the listener first; the cast then throws ClassCastException for
        // anything not a NaviEventCallback.
        this.folderListener = (NaviEventCallback) listener;
    }

    /**
     * Each setter returns its argument, so it can be used inside an assignment or expression.
     */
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
     * One-way flag; this class never resets it.
     */
    public static boolean markInitialized() {
        initialized = true;
        return true;
    }

    /**
     * One collapsible section: an optional clickable header over a content view. Clicking the
     * header toggles the section.
     */
    public static class BdNaviFolderGroup extends BdFolderCtrl.BdFolderGroup implements ItemEventListener {
        private FolderArrowButton actionButton;
        private FolderBackgroundView headerLayout;
        private String title;
        private TextView titleView;
        final BdNaviFolderCtrl owner;

        public BdNaviFolderGroup(BdNaviFolderCtrl ctrl, Context context, byte b) {
            this(ctrl, context);
        }

        private BdNaviFolderGroup(BdNaviFolderCtrl ctrl, Context context) {
            // The base group is an inner class, so it needs the enclosing control as its outer
            // instance; owner is kept to build the header widgets.
            ctrl.super(context);
            this.owner = ctrl;
            // Skips onDraw for this container.
            setWillNotDraw(true);
        }

        public static FolderArrowButton actionButtonOf(BdNaviFolderGroup group) {
            return group.actionButton;
        }

        public static FolderBackgroundView headerLayoutOf(BdNaviFolderGroup group) {
            return group.headerLayout;
        }

        @Override
        public final void onItemTouch(BdAbsLinearLayout group, MotionEvent event) {
        }

        @Override
        public final void onItemClick(BdAbsLinearLayout group) {
            String message = "--positon=" + this.index;
            toggle();
        }

        @Override
        public final void setup(String title, View content, int index, int padding) {
            this.title = title;
            this.verticalPadding = padding;
            // A "*" title gets no header, so headerLayout, titleView and actionButton stay null.
            // Its index is forced to 1, so it never starts collapsed.
            if (title.equals("*")) {
                index = 1;
            } else {
                this.headerLayout = new FolderBackgroundView(this.owner, getContext(), '\0');
                this.headerLayout.setOrientation(0);
                this.headerLayout.setEventListener(this);
                this.headerLayout.setGroup(this);
                this.titleView = new TextView(getContext());
                this.titleView.setText(title);
                this.titleView.setTextColor(getResources().getColor(2131296259));
                this.titleView.setTextSize(1, 16.0f);
                // Left-aligned and vertically centered text (gravity 19); the layout gravity below
                // is CENTER_VERTICAL.
                this.titleView.setGravity(19);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.gravity = 16;
                // Weight 1 lets the title take the remaining width and pushes the arrow to the
                // right.
                params.weight = 1.0f;
                params.leftMargin = (int) getResources().getDimension(2131361853);
                this.headerLayout.addView(this.titleView, params);
                this.actionButton = new FolderArrowButton(this.owner, getContext());
                int wrapSize = (int) getResources().getDimension(2131361849);
                // Square arrow button whose side is the header height dimension; it is centered.
                params = new LinearLayout.LayoutParams(wrapSize, wrapSize);
                params.gravity = 17;
                // Right margin is half of the dimension; >>1 halves it.
                params.rightMargin = ((int) getResources().getDimension(2131361868)) >> 1;
                this.headerLayout.addView(this.actionButton, params);
                this.actionButton.setGroup(this);
                // The header becomes the base class's titleButton, the clickable part of the
                // group.
                this.titleButton = this.headerLayout;
                this.titleButton.setClickable(true);
                params = new LinearLayout.LayoutParams(-1, -1);
                // Fixed height overrides the MATCH_PARENT height set just above.
                params.height = (int) getResources().getDimension(2131361849);
                addView(this.titleButton, params);
            }
            this.contentView = content;
            // Index 2 starts collapsed: the content is GONE and state is 2.
            if (index == 2) {
                this.contentView.setVisibility(8);
                this.state = 2;
            }
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
            // Added after the header, so the content sits below it in the vertical layout.
            addView(this.contentView, contentParams);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final String getTitle() {
            return this.title;
        }
    }
}
