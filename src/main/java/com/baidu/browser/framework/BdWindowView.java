/*
 * Once inflation ends it finds its main view and quick-menu layout, then makes a new BdTopView,
 * stores it in TopViewHolder and adds it as its last child. The getters reach through these
 * fields: the address bar through the main view's search box, and the quick menu through a static
 * accessor of QuickMenuLayout. They must not be called before onFinishInflate has set the fields.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.quickmenu.QuickMenu;
import com.baidu.browser.quickmenu.QuickMenuLayout;
import com.baidu.browser.searchbox.BdSearchBoxUrlbar;
import com.baidu.browser.searchbox.BdSuggestView;
import com.baidu.browserhd.inter.R;

import unnamed.TopViewHolder;

/**
 * The main window's root view (R.id.framework_rootview): its layers hold the main view with the
 * search box and pages, the full-screen and flash toolbars, float and pop-up views and the quick
 * menu. The frame inflates it in loadContentWindow.
 */
public class BdWindowView extends FrameLayout {

    private BdMainView mainView;
    private QuickMenuLayout quickMenuLayout;
    /** The suggestion list of the address bar; built on first use, once the search box exists. */
    private BdSuggestView suggestView;

    public BdWindowView(Context context) {
        super(context);
    }

    public BdWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout without these ids leaves the fields null, and the getters that go through them
        // then fail.
        mainView = (BdMainView) findViewById(R.id.main_frame_view);
        quickMenuLayout = (QuickMenuLayout) findViewById(R.id.quick_menu_layout);
        // the top layer, above every other layer; TopViewHolder clears what is pinned on it
        TopViewHolder.getInstance().topView = new BdTopView(getContext());
        // It comes after the inflated layers, so it is drawn above all of them; each inflation
        // makes a new one and replaces the holder's.
        addView(TopViewHolder.getInstance().topView);
    }

    public final BdMainView getMainView() {
        return mainView;
    }

    /**
     * The URL bar of the window's search box, whose input field the search panel focuses.
     */
    public final BdSearchBoxUrlbar getAddressBar() {
        return mainView.getSearchBox().getUrlbar();
    }

    /**
     * The suggestion list shown under the address bar. Its constructor reads this window's address
     * bar, so it is made on the first call rather than at inflation.
     */
    public final BdSuggestView getSuggestView() {
        if (suggestView == null) {
            // Made once and kept; every later call returns the same view.
            suggestView = new BdSuggestView(getContext());
        }
        return suggestView;
    }

    /**
     * The floating quick menu, whose entries the quick menu settings add and remove.
     */
    public final QuickMenu getQuickMenu() {
        return QuickMenuLayout.getQuickMenu(quickMenuLayout);
    }
}
