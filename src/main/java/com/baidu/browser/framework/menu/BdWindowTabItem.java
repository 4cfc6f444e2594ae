/*
 * Shows one entry of the browser's window tab strip, built from an inflated layout with a title,
 * an icon slot and a close button, and turns taps on it into either switching to or closing the
 * matching browser tab. The item's position in its scroll content's tab view list is the tab index
 * passed to BrowserFrame, so that list and the frame's tabs must stay in the same order.
 * onTouchEvent decides on ACTION_DOWN whether the press counts as a delete, and performClick,
 * which follows the release, reads that flag to choose between closing and switching.
 */
package com.baidu.browser.framework.menu;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;
import com.baidu.browser.homepage.mainpage.HomeMainView;

import unnamed.ConfigManager;
import unnamed.NightModeManager;
import unnamed.HostConfig;
import unnamed.BrowserFrame;
import unnamed.TabMenuManager;
import unnamed.TabItemClickListener;
import unnamed.TabItemAnimationListener;
import unnamed.UrlUtil;
import unnamed.TextUtil;
import unnamed.HomePageManager;
import unnamed.AppSettings;

/**
 * 窗口 component ，内部由title、icon、close等组成
 * 
 *
 */
public class BdWindowTabItem extends FrameLayout {

    
    private View rootView;
    /**
     * Child 0 is the starting display; child 1 reveals the icon and is chosen by setIcon and, for
     * the home tab, by setTitle.
     */
    private ViewAnimator viewAnimator;
    private ImageView icon;
    private TextView titleView;
    private String title;
    private ImageView closeButton;
    /**
     * Set through setIsSelect; deleteSelf reads it so the window tab learns that the selected item
     * is the one being removed.
     */
    private boolean selected = false;
    private TranslateAnimation showAnimation;
    private TranslateAnimation deleteAnimation;
    /**
     * Recomputed from the touch position on every ACTION_DOWN and read by the click that follows.
     */
    private boolean deleteMode = false;
    private BdWindowTab.BdTabScrollContent scrollContent;
    private BdWindowTab windowTab;

    public BdWindowTabItem(Context context, BdWindowTab.BdTabScrollContent scrollContent) {
        super(context);
        this.scrollContent = scrollContent;
        this.windowTab = TabMenuManager.getInstance().getWindowTab();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bdtab_item, this, true);
        viewAnimator = (ViewAnimator) findViewById(R.id.bdtab_item_view_animator);
        icon = (ImageView) findViewById(R.id.bdtab_item_icon);
        titleView = (TextView) findViewById(R.id.bdtab_item_titile);
        closeButton = (ImageView) findViewById(R.id.bdtab_item_close_button);
        // Start on child 0 so no icon shows until setIcon or a home title switches to child 1.
        viewAnimator.setDisplayedChild(0);

        closeButton.setOnClickListener(new TabItemClickListener(this));
        setClickable(true);

        // Slides the item in from ConfigManager.slideDistance pixels below its place to its place
        // over 100 ms.
        showAnimation = new TranslateAnimation(0, 0, ConfigManager.slideDistance, 0);
        showAnimation.setDuration(100);

        // Slides 20 px beyond that same distance downward and keeps the end position, so the item
        // does not snap back when the animation finishes.
        deleteAnimation = new TranslateAnimation(0, 0, 0, ConfigManager.slideDistance + 20);
        deleteAnimation.setDuration(100);
        deleteAnimation.setFillAfter(true);
        deleteAnimation.setAnimationListener(new TabItemAnimationListener(this));

    }

    public static void removeItem(BdWindowTabItem tabItem) {
        tabItem.deleteSelf();
    }

    /**
     * The item's index in the strip must be read before the frame closes the tab; an index of -1
     * means it is no longer in the list and nothing is closed.
     */
    private void deleteSelf() {
        BdWindowTab tab = TabMenuManager.getInstance().getWindowTab();
        if (this.selected) {
            tab.setHasDeleteItem(true);
        }
        tab.recycleUnusedIcons(this);

        int currentIndex = scrollContent.getTabViews().indexOf(this);
        if (currentIndex != -1) {
            // Queued window tab tasks run first so they act on the strip before the tab at this
            // index is closed.
            windowTab.runPendingTasks();
            BrowserFrame.instance.closeTabAt(currentIndex);
        }
    }

    public final void playShowAnimation() {
        startAnimation(showAnimation);
        postInvalidate();
    }

    public final BdWindowTab.BdTabScrollContent getScrollContent() {
        return this.scrollContent;
    }

    public final void resetDisplay() {
        viewAnimator.setDisplayedChild(0);
    }

    public final String getTitle() {
        return this.title;
    }

    //有关删除和删除动画
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int left = closeButton.getLeft();

                // A press counts as a delete when it lands right of a point 4 dp left of the close
                // button, e.g. button left 200, touch x 197, 4 dp = 8 px: 205 > 200, so delete
                // mode.
                boolean shoudlDeleteItem = left < (int) event.getX() + UrlUtil.dip2px(4.0F);
                deleteMode = shoudlDeleteItem;
                if (shoudlDeleteItem) {
                    deleteMode = true;
                    closeButton.setPressed(true);
                    invalidate();
                }
                break;
            }
            // Release or cancel always clears the pressed look, whether or not the press was a
            // delete.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                closeButton.setPressed(false);
                invalidate();
                break;
            default:
                break;
        }
        // A clickable view's base handling returns true and calls performClick on release, which
        // is where deleteMode is acted on.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // With the current tab in view mode 0, any open home grid folder is dismissed before the
        // tab is switched or closed.
        if (BrowserFrame.instance.getCurrentTab().getViewMode() == 0) {
            if (HomePageManager.getInstance().gridData != null) {
                HomeMainView contentView = (HomeMainView) HomePageManager.getInstance().gridData.getView(getContext());
                BdHomeGridView gridView = contentView.getGridView();
                if (gridView != null && gridView.getFolderView() != null) {
                    gridView.getFolderView().dismiss();
                }
            }
        }

        if (deleteMode) {
            // The delete animation starts before deleteSelf closes the tab; the item and its whole
            // strip are then redrawn.
            HostConfig.isEnabled = false;
            startAnimation(deleteAnimation);
            deleteSelf();
            postInvalidate();
            scrollContent.postInvalidate();
            return super.performClick();
        } else {
            // The tab strip's pending show animation is turned off only for this switch and then
            // restored, so the tapped tab does not play it.
            int currentIndex = scrollContent.getTabViews().indexOf(this);
            if (currentIndex >= 0) {
                boolean toFrontState = scrollContent.window.pendingAnimation;
                scrollContent.window.pendingAnimation = false;
                BrowserFrame.instance.switchToTabAt(currentIndex);
                scrollContent.window.pendingAnimation = toFrontState;
            }
            return super.performClick();
        }
    }

    /**
     * Null or recycled bitmaps are ignored and the previous icon stays; a RuntimeException while
     * showing it is swallowed the same way.
     */
    public void setIcon(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            try {
                viewAnimator.setDisplayedChild(1);
                icon.setImageBitmap(bmp);
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Selected items get full icon alpha 255 and the selected colors; unselected ones drop to 102
     * of 255, about 40 percent opacity.
     */
    public void setIsSelect(boolean isSelected) {
        this.selected = isSelected;
        if (this.selected) {
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            titleView.setTextColor(getResources().getColor(R.color.bdtab_item_selected_title_color));
            // ImageView.setImageAlpha exists from API 16; older releases use setAlpha.
            if (Build.VERSION.SDK_INT >= 16) {
                icon.setImageAlpha(255);
            } else {
                icon.setAlpha(255);
            }
            rootView.setBackgroundResource(R.drawable.bdtab_item_bg_selected);
        } else {
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            titleView.setTextColor(getResources().getColor(R.color.bdtab_item_title_color));
            if (Build.VERSION.SDK_INT >= 16) {
                icon.setImageAlpha(102);
            } else {
                icon.setAlpha(102);
            }
            rootView.setBackgroundResource(R.drawable.bdtab_item_bg_unselected);
        }
    }

    public void setTitle(String title) {
        // An empty title is ignored, leaving the previous title and icon.
        if (!TextUtil.isEmpty(title)) {
            this.title = title;
            titleView.setText(title);

            int index = scrollContent.getTabViews().indexOf(this);
            // The home icon is shown only when the frame marks this index as the home tab and the
            // title equals the home tab string.
            boolean isHome = BrowserFrame.instance.isTabHome(index)
                    && title.equals(getContext().getString(R.string.bd_framework_tab_home));
            if (isHome) {
                viewAnimator.setDisplayedChild(1);
                icon.setImageResource(R.drawable.bd_framework_tab_home_icon_default);
            }
        }
    }
}
