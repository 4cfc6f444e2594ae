/*
 * Hosts the navigation home view and carries out actions from the long-press pop menu on folder
 * grid items. attachToManager wires it into NaviHotsiteManager: it takes the manager's folder
 * controller, registers itself as that controller's event listener, swaps in the manager's home
 * view as its only child and publishes itself as naviView, which BdNaviFolderGridPage later reads.
 * A grid page stores the long-pressed item here through setPressGridItem. onSizeChanged2 with w of
 * 0 treats h as the chosen menu id and loads the link, opens it in a new tab or adds it as a home
 * page shortcut.
 */
package com.baidu.browser.homepage.navi;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.BrowserFrame;
import unnamed.HomePageManager;
import unnamed.ListItemView;
import unnamed.NaviEventCallback;
import unnamed.NaviHotsiteManager;
import unnamed.NaviLinkItem;
import unnamed.PositionListener;

public class BdNaviView extends BdFrameLayoutView implements ListItemView, PositionListener, NaviEventCallback {
    private BdNaviFolderCtrl folderCtrl;
    private BdNaviFolderGridItem pressGridItem;

    public BdNaviView(Context context) {
        this(context, null);
    }

    public BdNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only w == 0 is handled, and h selects the action; each case uses the item's url unless it is
     * null or blank, then falls back to its label, and nothing happens without a pressed item.
     */
    @Override
    public final void onSizeChanged2(int w, int h) {
        if (w == 0) {
            String url;
            switch (h) {
            case 0:
                if (pressGridItem != null) {
                    NaviLinkItem item = (NaviLinkItem) pressGridItem.getItem();
                    url = item.url;
                    if (url == null || url.trim().equals("")) {
                        url = item.label;
                    }
                    if (url != null) {
                        BrowserActivity.getBrowserController().loadUrl(url);
                        break;
                    }
                }
                break;
            case 1:
                if (pressGridItem != null) {
                    NaviLinkItem item2 = (NaviLinkItem) pressGridItem.getItem();
                    url = item2.url;
                    if (url == null || url.trim().equals("")) {
                        url = item2.label;
                    }
                    if (url != null) {
                        BrowserActivity.getBrowserController().openNewTab(url);
                        break;
                    }
                }
                break;
            // A shortcut needs both a title and a target; a target already on the home page shows
            // a toast instead of being added again.
            case 2:
                if (pressGridItem != null) {
                    NaviLinkItem item3 = (NaviLinkItem) pressGridItem.getItem();
                    String title = item3.text;
                    String url2 = item3.url;
                    if (url2 == null || url2.trim().equals("")) {
                        url2 = item3.label;
                    }
                    if (title != null) {
                        if (url2 != null) {
                            if (HomePageManager.getInstance().containsItem(url2)) {
                                BrowserActivity activeInstance = BrowserActivity.activeInstance;
                                BrowserActivity.runQtSafely(getContext().getString(R.string.navi_shortcut_exist_toast));
                            } else {
                                HomePageManager.getInstance().addItem(title, url2, null, 1);
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
        // The pop menu is dismissed after every call, including when w is non-zero or h is an
        // unknown id.
        BrowserFrame context = BrowserFrame.instance;
        context.getPopMenuLayout().dismissPopMenu();
    }

    public final void attachToManager() {
        // The manager's folderCtrl must already exist before this call; removeAllViews ensures the
        // home view becomes the only child.
        folderCtrl = NaviHotsiteManager.getInstance().folderCtrl;
        folderCtrl.setContentPadding(0, 0, 0, 0);
        folderCtrl.setPadding(0, 0, 0, 0);
        folderCtrl.setEventListener(this);
        removeAllViews();
        addView(NaviHotsiteManager.getInstance().naviHomeView);
        NaviHotsiteManager.getInstance().naviView = this;
    }

    @Override
    public final void onPrepare() {
        // The controller's groups are cleared only once one has been set, and before the parent's
        // preparation runs.
        if (folderCtrl != null) {
            folderCtrl.onClearGroups();
        }
        super.onPrepare();
    }

    /**
     * Unlike attachToManager, this only stores the controller and does not register this view as
     * its event listener.
     */
    public void setNaviFolderCtrl(BdNaviFolderCtrl folderCtrl) {
        this.folderCtrl = folderCtrl;
    }

    public void setPressGridItem(BdNaviFolderGridItem item) {
        pressGridItem = item;
    }
}
