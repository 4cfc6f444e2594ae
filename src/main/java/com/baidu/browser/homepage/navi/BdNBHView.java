/*
 * Navigation panel with two tabs. The folder tab shows the folder control, and the scroll tab
 * shows a scroll view holding the history list. onFinishInflate finds the child views, links the
 * history list to this view and the browser frame, styles both tab buttons and registers this view
 * for their clicks. A tab click sends a statistics event and calls selectTab, which swaps the
 * button states and the visible content. addFolderCtrl must supply the folder control before any
 * selectTab. showConfirmDialog stores a mode byte, readable through getCurrentModeOf, and then
 * opens a confirm dialog.
 */
package com.baidu.browser.homepage.navi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.core.ui.BdLineCtrl;
import com.baidu.browser.core.ui.BdLinearLayout;
import com.baidu.browser.core.ui.BdTabCtrlButton;
import com.baidu.browser.favorite.HistoryListView;
import com.baidu.browser.favorite.MyscrollView;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.NightModeManager;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.ButtonClickListener;
import unnamed.BookmarkActionListener;
import unnamed.ListItem;
import unnamed.BrowserFrame;
import unnamed.StatisticsManager;
import unnamed.CustomAlertDialog;
import unnamed.NaviDialogClickListener;
import unnamed.GlobalConfig;

public class BdNBHView extends BdLinearLayout implements EventListener, ButtonClickListener, BookmarkActionListener {
    public static byte TAB_FOLDER = (byte) 1;
    public static byte TAB_SCROLL = (byte) 2;
    /**
     * Mode byte recorded by showConfirmDialog before the dialog opens.
     */
    private byte currentMode;
    private Context context;
    /**
     * −1 until a tab is selected, then 2 for scroll and 3 for folder; getMode returns it.
     */
    private int currentTab = -1;
    private BdTabCtrlButton folderTabButton;
    private BdNaviFolderCtrl folderCtrl;
    private FrameLayout folderContainer;
    private HistoryListView historyListView;
    private BdLineCtrl lineCtrl;
    private BrowserFrame historyFrame;
    private MyscrollView scrollView;
    private BdTabCtrlButton scrollTabButton;

    public static byte getCurrentModeOf(BdNBHView view) {
        return view.currentMode;
    }

    public static void clearState() {
    }

    @Override
    public void onEventRecieved(int eventId) {
    }

    /**
     * Registers for three event ids with the shared event center.
     */
    public BdNBHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        EventCenter.getInstance().addListener(this, 1100);
        EventCenter.getInstance().addListener(this, 1902);
        EventCenter.getInstance().addListener(this, 1400);
    }

    @Override
    public final void onButtonRelease(BdAbsButton btn) {
    }

    @Override
    public final void onButtonClick(BdAbsButton btn) {
        if (btn.equals(this.folderTabButton)) {
            StatisticsManager.getInstance().sendStatistics("010104", new String[0]);
            // Folder button selects mode 3 and scroll button selects mode 2; other buttons are
            // ignored.
            selectTab(3);
        } else if (btn.equals(this.scrollTabButton)) {
            StatisticsManager.getInstance().sendStatistics("010105", new String[0]);
            selectTab(2);
        }
    }

    @Override
    public final void onAddLink(ListItem changeItem) {
    }

    @Override
    public final void onAddLinkToCurrent(ListItem loadItem) {
    }

    public final int getMode() {
        return this.currentTab;
    }

    @Override
    public final void selectTab(int mode) {
        // Stored before the switch, so getMode reports even a mode the switch ignores.
        this.currentTab = mode;
        switch (mode) {
            case 2:
                // The active tab's button gets state 2 and the other gets 0.
                this.folderTabButton.setState(0);
                this.scrollTabButton.setState(2);
                this.folderCtrl.setVisibility(8);
                this.scrollView.setVisibility(0);
                // Scrolls to the top (FOCUS_UP) each time the scroll tab is chosen.
                this.scrollView.fullScroll(33);
                return;
            case 3:
                this.folderTabButton.setState(2);
                this.scrollTabButton.setState(0);
                this.folderCtrl.setVisibility(0);
                this.scrollView.setVisibility(8);
                return;
            default:
                return;
        }
    }

    public final void addFolderCtrl(BdNaviFolderCtrl folderCtrl) {
        this.folderCtrl = folderCtrl;
        // folderContainer is found in onFinishInflate, so this must run after inflation.
        this.folderContainer.addView(this.folderCtrl);
    }

    public final HistoryListView getHistoryListView() {
        return this.historyListView;
    }

    @Override
    protected void onFinishInflate() {
        GlobalConfig.naviViewInflated = true;
        this.historyFrame = BrowserActivity.getBrowserController();
        this.folderContainer = (FrameLayout) findViewById(2131230864);
        this.scrollView = (MyscrollView) findViewById(2131230780);
        this.historyListView = (HistoryListView) findViewById(2131230781);
        // Wires the history list to this view and the browser frame, and lets the scroll view show
        // it.
        this.historyListView.setTopView(this);
        this.historyListView.setFrame(this.historyFrame);
        this.historyListView.setFrom(0);
        this.scrollView.setHistoryDisplay(this.historyListView);
        int tabHeight = (int) getResources().getDimension(2131361874);
        this.folderTabButton = (BdTabCtrlButton) findViewById(2131230776);
        this.folderTabButton.setText(getContext().getString(2131427749));
        this.folderTabButton.setButtonHeight(tabHeight);
        this.folderTabButton.setStyle(1);
        this.scrollTabButton = (BdTabCtrlButton) findViewById(2131230775);
        this.scrollTabButton.setText(getContext().getString(2131427491));
        this.scrollTabButton.setButtonHeight(tabHeight);
        this.scrollTabButton.setStyle(1);
        this.lineCtrl = (BdLineCtrl) findViewById(2131230863);
        setListener();
        // Tab-bar styling is applied once the buttons have been found.
        onReset();
    }

    public void setListener() {
        this.folderTabButton.setEventListener(this);
        this.scrollTabButton.setEventListener(this);
    }

    @Override
    public final void showConfirmDialog(byte flag) {
        this.currentMode = flag;
        CustomAlertDialog alertDialog = new CustomAlertDialog(this.context);
        alertDialog.setTitle(this.context.getString(2131427356));
        alertDialog.setMessage(2131427388);
        alertDialog.setPositiveButton(2131427334, new NaviDialogClickListener(this));
        alertDialog.setNegativeButton(2131427335, null);
        alertDialog.applyParams();
        alertDialog.show();
    }

    public final void refreshHistory() {
        // Reloads only while the scroll tab, which shows history, is active.
        if (this.currentTab == 2) {
            this.historyListView.reload();
            this.historyListView.refreashView();
        }
    }

    @Override
    public final void onReset() {
        // Does nothing until onFinishInflate has found the buttons.
        if (this.folderTabButton != null) {
            View tabBar = (View) this.folderTabButton.getParent();
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            tabBar.setBackgroundResource(2130837712);
            this.lineCtrl.setColor(new int[]{Color.rgb(201, 201, 201), Color.rgb(243, 243, 243)});
            tabBar.setPadding(0, 0, 0, 0);
        }
    }
}
