package com.baidu.browser.framework.menu;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.TabMenuManager;
import unnamed.TabPage;
import unnamed.TextUtil;

/**
 * Row of overlapping tab items laid out by hand. tabRects and tabViews are parallel lists kept at
 * the same index.
 */
public class BdWindowTab$BdTabScrollContent extends LinearLayout {
    private int selectedIndex = -1;

    private ArrayList tabRects;
    private ArrayList tabViews;

    private int tabWidth;
    private int tabHeight;
    /**
     * Overlap between neighbouring tabs: each tab starts tabWidth - tabSpacing after the previous
     * one.
     */
    private int tabSpacing;
    final BdWindowTab window;

    public BdWindowTab$BdTabScrollContent(BdWindowTab window, Context context) {
        super(context);
        this.window = window;

        setWillNotDraw(false);
        tabRects = new ArrayList();
        tabViews = new ArrayList();

        setClickable(true);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            BdWindowTab.enableSoftwareLayer(this);
        }

        tabWidth = this.getResources().getDimensionPixelSize(R.dimen.tab_width);
        tabHeight = this.getResources().getDimensionPixelSize(R.dimen.tab_height);
        tabSpacing = ConfigManager.defaultTabSpacing;

    }

    /**
     * Returns null when the title is not cached. A cached entry whose bitmap was cleared or
     * recycled yields the incog or default favicon instead.
     */
    private Bitmap loadIcon(String title) {
        Bitmap icon = null;
        if (window.iconCache != null && window.iconCache.containsKey(title)) {
            SoftReference<Bitmap> iconBitmapSoftRef = (SoftReference<Bitmap>) window.iconCache.get(title);
            Bitmap iconSoftRef = (Bitmap) iconBitmapSoftRef.get();
            if (iconSoftRef != null && !iconSoftRef.isRecycled()) {
                icon = iconSoftRef;
            } else {
                // 没拿到图标，只能换成默认图标
                if (this.getResources().getString(R.string.incog).equals(title)) {
                    icon = ((BitmapDrawable) BdWindowTab$BdTabScrollContent.this.getResources().getDrawable(R.drawable.incog_favicon)).getBitmap();
                } else {
                    icon = ((BitmapDrawable) BdWindowTab$BdTabScrollContent.this.getResources().getDrawable(R.drawable.defaultfavicon)).getBitmap();
                }
            }
        }
        return icon;
    }

    public final void populateTabs() {
        try {
            this.removeAllViews();

            tabRects.clear();
            tabViews.clear();

            selectedIndex = -1;
            List tabs = TabMenuManager.getInstance().getTabs();

            for (int i = 0; i < tabs.size(); i++) {
                TabPage tabended = (TabPage) tabs.get(i);
                // For example, tabWidth 200 and spacing 20 put the third tab (index 2) at
                // 360..560.
                int left = tabRects.size() * (tabWidth - tabSpacing);
                Rect rect = new Rect(left, 0, left + tabWidth, tabHeight);
                tabRects.add(rect);
                BdWindowTabItem tabView = new BdWindowTabItem(getContext(), this);
                Bitmap bitmap = this.loadIcon(tabended.getTabTitle(this.getContext()));
                tabView.setIcon(bitmap);
                tabView.setTitle(tabended.getTabTitle(this.getContext()));
                tabViews.add(tabView);
                this.addView(tabView);
                // Any exception, including one from getCurrentTab, is caught below; the tabs added
                // so far stay in place.
                if (BrowserFrame.instance.getCurrentTab().equals(tabs.get(i))) {
                    ((BdWindowTabItem) tabViews.get(i)).setIsSelect(true);
                    selectedIndex = i;
                    // Scrolls so the selected tab's left edge reaches the scroll origin; index 0
                    // gives 0, which jumps without animation.
                    window.scrollX = (selectedIndex) * (tabWidth - tabSpacing);
                    if (window.scrollX < 0) {
                        window.scrollX = 0;
                    }
                } else {
                    ((BdWindowTabItem) tabViews.get(i)).setIsSelect(false);
                }
            }
            // Re-adding the selected tab makes it the last child, so it draws over its overlapping
            // neighbours. tabViews keeps its order, so layout indices still match.
            if (selectedIndex >= 0 && this.tabViews.size() > selectedIndex) {
                BdWindowTabItem tabForAdd = (BdWindowTabItem) this.tabViews.get(selectedIndex);
                removeView(tabForAdd);
                addView(tabForAdd);

                if (window.pendingAnimation) {
                    BdWindowTab.setPendingAnimation(window, false);
                    tabForAdd.playShowAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshTab(int index) {
        if (index >= 0 && index < tabViews.size()) {
            ((BdWindowTabItem) tabViews.get(index)).resetDisplay();
        }
    }

    public final ArrayList getTabViews() {
        return this.tabViews;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Spacing is 20 on large screens (landscape at least 1900x1100, portrait at least
        // 1200x1800) and 30 otherwise. Rects already built keep the old spacing until populateTabs
        // runs again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float scale = 20.0f * (1.0f);

            if ((AppContextHolder.getScreenWidth() >= 1900) && (AppContextHolder.getScreenHeight() >= 1100)) {
                scale = 20.0f * (1.0f);
            } else {
                scale = 30.0f * (1.0f);
            }

            tabSpacing = Math.round(scale);

        } else {

            float scale = 20.0f;

            if ((AppContextHolder.getScreenWidth() >= 1200) && (AppContextHolder.getScreenHeight() >= 1800)) {
                scale = 20.0f;
            } else {
                scale = 30.0f;
            }

            tabSpacing = Math.round(scale);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        for (int i = 0; i < tabViews.size(); i++) {
            Rect rect = (Rect) tabRects.get(i);
            String r = "rect = " + rect.toString();
            ((BdWindowTabItem) tabViews.get(i)).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both specs; size depends only on the tab count.
        int maxHeight = tabHeight;

        // For example, 3 tabs give 3×200 - 2×20 = 560; with no tabs the result is tabSpacing
        // rather than 0.
        int maxWidth = tabWidth * tabViews.size() - tabSpacing * (tabViews.size() - 1);
        for (int i = 0; i < tabViews.size(); i++) {
            ((BdWindowTabItem) tabViews.get(i)).measure(MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(maxWidth, maxHeight);
    }

    /**
     * Falls back to defaultfavicon when the title has no cache entry.
     */
    public void setDefaultIcon(int index) {
        if (index >= 0 && index < tabViews.size()) {
            Bitmap b = this.loadIcon(((BdWindowTabItem) tabViews.get(index)).getTitle());
            if (b == null) {
                setIcon(((BitmapDrawable) this.getResources().getDrawable(R.drawable.defaultfavicon)).getBitmap(), index);
            } else {
                setIcon(b, index);
            }
        }
    }

    public void setIcon(Bitmap b, int index) {
        if (index >= 0 && index < tabViews.size()) {
            String tabTitle = ((BdWindowTabItem) tabViews.get(index)).getTitle();
            // Tabs with an empty title are neither cached nor updated.
            if (TextUtil.isEmpty(tabTitle)) {
                return;
            }
            Bitmap bitmap = b;
            // The incog tab always gets the incog icon, whatever b is.
            if (tabTitle.equals(this.getResources().getString(R.string.incog))) {
                bitmap = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.incog_favicon)).getBitmap();
            }
            // Cached by title, so later tabs with the same title reuse this bitmap.
            window.iconCache.put(tabTitle, new SoftReference(bitmap));
            ((BdWindowTabItem) tabViews.get(index)).setIcon(bitmap);
        }
    }

    /**
     * The icon is looked up by the new title first; it is null if that title has no cache entry.
     */
    public void setTitle(String title, int index) {
        if (index >= 0 && index < tabViews.size()) {
            ((BdWindowTabItem) tabViews.get(index)).setIcon(loadIcon(title));
            ((BdWindowTabItem) tabViews.get(index)).setTitle(title);
        }
    }
}
