package com.baidu.browser.homepage.navi;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdFolderCtrl;

import unnamed.ItemEventListener;
import unnamed.FolderArrowButton;
import unnamed.FolderBackgroundView;

/**
 * One folder group. Its header row holds a title and an arrow button, and the content view sits
 * below it.
 */
public class BdNaviFolderCtrl$BdNaviFolderGroup extends BdFolderCtrl.BdFolderGroup implements ItemEventListener {
    private FolderArrowButton actionButton;
    private FolderBackgroundView headerLayout;
    private String title;
    private TextView titleView;
    final BdNaviFolderCtrl owner;

    public BdNaviFolderCtrl$BdNaviFolderGroup(BdNaviFolderCtrl ctrl, Context context, byte b) {
        this(ctrl, context);
    }

    private BdNaviFolderCtrl$BdNaviFolderGroup(BdNaviFolderCtrl ctrl, Context context) {
        ctrl.super(context);
        this.owner = ctrl;
        // The group draws nothing itself; its children do the drawing.
        setWillNotDraw(true);
    }

    public static FolderArrowButton actionButtonOf(BdNaviFolderCtrl$BdNaviFolderGroup group) {
        return group.actionButton;
    }

    public static FolderBackgroundView headerLayoutOf(BdNaviFolderCtrl$BdNaviFolderGroup group) {
        return group.headerLayout;
    }

    @Override
    public final void onItemTouch(BdAbsLinearLayout group, MotionEvent event) {
    }

    @Override
    public final void onItemClick(BdAbsLinearLayout group) {
        String message = "--positon=" + this.index;
        // Toggles the group on every layout callback it receives from its header.
        toggle();
    }

    @Override
    public final void setup(String title, View content, int index, int padding) {
        this.title = title;
        this.verticalPadding = padding;
        // A "*" title builds no header; titleView and actionButton stay null, and index is forced
        // to 1 so the content stays visible.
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
            this.titleView.setGravity(19);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.gravity = 16;
            params.weight = 1.0f;
            params.leftMargin = (int) getResources().getDimension(2131361853);
            this.headerLayout.addView(this.titleView, params);
            this.actionButton = new FolderArrowButton(this.owner, getContext());
            int wrapSize = (int) getResources().getDimension(2131361849);
            params = new LinearLayout.LayoutParams(wrapSize, wrapSize);
            params.gravity = 17;
            // The right margin is half of the dimension value.
            params.rightMargin = ((int) getResources().getDimension(2131361868)) >> 1;
            this.headerLayout.addView(this.actionButton, params);
            this.actionButton.setGroup(this);
            this.titleButton = this.headerLayout;
            this.titleButton.setClickable(true);
            params = new LinearLayout.LayoutParams(-1, -1);
            params.height = (int) getResources().getDimension(2131361849);
            addView(this.titleButton, params);
        }
        this.contentView = content;
        // Index 2 makes the group start collapsed, with its content hidden and the state set to 2.
        if (index == 2) {
            this.contentView.setVisibility(8);
            this.state = 2;
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
        addView(this.contentView, contentParams);
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final String getTitle() {
        return this.title;
    }
}
