/*
 * Builds a tab bar: a horizontally scrolling strip of tab items, with a separator at the strip's
 * right end and an add-tab button to its right. BdTabScrollContent rebuilds one BdWindowTabItem
 * per tab from TabMenuManager. Each item sits in a fixed-width slot that overlaps its neighbour by
 * tabSpacing, and the selected tab's offset is written to the shared scrollX field. The scroll
 * view's next layout consumes that value to scroll there and then resets it to -1. Favicons are
 * cached per tab title as soft references in iconCache: setIcon fills it, loadIcon reads it and
 * recycleUnusedIcons prunes it.
 */
package com.baidu.browser.framework.menu;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.browser.framework.ui.BdBitmapButton;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppContextHolder;
import unnamed.BitmapLoader;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.GlobalConfig;
import unnamed.TabAddClickListener;
import unnamed.TabMenuManager;
import unnamed.TabPage;
import unnamed.TextUtil;

public class BdWindowTab extends ViewGroup {
    private BdWindowTabScrollView scrollView;

    private Paint paint;

    private BdBitmapButton addButton;

    private ImageView separator;

    /**
     * Separator width: 12 scaled by the global scale rate. The content strip is also laid out half
     * this width wider than it measures.
     */
    int separatorWidth = (int) (12f * GlobalConfig.scaleRate);

    /**
     * Cache size at which recycleUnusedIcons starts pruning.
     */
    private int maxTabCount = 32;

    /**
     * Maps a tab title to a SoftReference holding its favicon Bitmap. Because the key is the
     * title, tabs with the same title share one entry.
     */
    HashMap iconCache;

    /**
     * Scroll target passed from populateTabs to the scroll view's onLayout: -1 means no pending
     * scroll, 0 jumps to the start, and a positive value scrolls there smoothly.
     */
    int scrollX = -1;

    /**
     * When set, the next populateTabs plays the show animation on the selected tab once and clears
     * the flag.
     */
    boolean pendingAnimation = false;

    /**
     * Cleared by the scroll view's next layout pass.
     */
    boolean hasDeleteItem = false;

    private ArrayList pendingTasks;

    public BdWindowTab(Context context) {
        this(context, (byte) 0);
    }

    public BdWindowTab(Context context, byte t) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);

        pendingTasks = new ArrayList();
        paint = new Paint();
        paint.setDither(true);

        scrollView = new BdWindowTabScrollView(this, getContext());
        addView(scrollView);
        // Both button states use the same tab_add_normal image.
        Bitmap pictureSelected = BitmapLoader.decodeBitmap(getResources(), R.drawable.tab_add_normal);
        Bitmap pictureUnelected = BitmapLoader.decodeBitmap(getResources(), R.drawable.tab_add_normal);
        addButton = new BdBitmapButton(getContext(), pictureSelected, pictureUnelected);
        addButton.setBgRes(R.drawable.tab_add_btn);
        addButton.setOnClickListener(new TabAddClickListener(this));
        addView(addButton);

        separator = new ImageView(getContext());
        separator.setBackgroundResource(R.drawable.tab_separator);
        addView(separator);
        // 处理缓存图标
        iconCache = new HashMap();
        // Renders through a software layer on API 11 and above; on older versions
        // enableSoftwareLayer does nothing.
        enableSoftwareLayer(this);
        setBackgroundResource(R.drawable.tab_bar_bg);
    }

    public final void refreshTab(int index) {

        if (scrollView != null) {
            scrollView.refreshTab(index);
        }
    }

    /**
     * 图标缓存数达到上限时，回收标签列表中其他标签未使用的图标
     * 
     * @param currentTabView 当前标签
     */
    public final void recycleUnusedIcons(BdWindowTabItem currentTabView) {
        // Runs only once the cache holds maxTabCount entries. Icons whose title matches another
        // tab in the list are kept. The rest are dropped and recycled, including the current tab's
        // icon unless another tab shares its title; the default and incog favicons (resource
        // bitmaps that other tabs and views share) are dropped but not recycled. loadIcon treats a
        // recycled bitmap as missing.
        if (currentTabView != null && currentTabView.getScrollContent() != null && iconCache != null && iconCache.size() >= maxTabCount) {
            // 获取Tab列表中当前显示过的图标，缓存中此项不回收
            List usingIconKeyList = new ArrayList();
            for (int i = 0; i < currentTabView.getScrollContent().getTabViews().size(); i++) {
                BdWindowTabItem tabItem = (BdWindowTabItem) currentTabView.getScrollContent().getTabViews().get(i);
                if (tabItem != currentTabView) {
                    usingIconKeyList.add(tabItem.getTitle());
                }
            }
            // Cached icons are compared with these resource bitmaps using sameAs, which compares
            // size, config and pixels, so any cached icon whose pixels match a default favicon is
            // dropped but not recycled.
            Bitmap defaultIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.defaultfavicon)).getBitmap();
            Bitmap incogIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.incog_favicon)).getBitmap();
            Set iconKeys = iconCache.entrySet();
            Iterator iter = iconKeys.iterator();
            List removeKeyList = new ArrayList();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String ckey = (String) entry.getKey();
                SoftReference iconSoftRef = (SoftReference) entry.getValue();
                // Entries whose soft reference has already been cleared are skipped, so they stay
                // in the map.
                if (iconSoftRef != null && iconSoftRef.get() != null) {
                    if (!usingIconKeyList.contains(ckey)) {
                        removeKeyList.add(ckey);
                        Bitmap icon = (Bitmap) iconSoftRef.get();
                        if (!icon.sameAs(defaultIcon) && !icon.sameAs(incogIcon)) {
                            icon.recycle();
                        }
                        iconSoftRef.clear();
                    }
                }
            }
            // Keys are removed only after the iteration ends, because removing from the map inside
            // the entry-set loop would throw ConcurrentModificationException.
            for (int i = 0; i < removeKeyList.size(); i++) {
                iconCache.remove(removeKeyList.get(i));
            }
        }
    }

    public final void rebuildTabs() {
        scrollView.populateTabs();
    }

    /**
     * Only empties the map; the cached bitmaps are not recycled here.
     */
    public final void clearIconCache() {
        if (iconCache != null) {
            iconCache.clear();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The strip is aligned to the bottom: its top is the bar height minus its own height,
        // which is 0 when they are equal.
        int bottomTabHeight = getMeasuredHeight() - scrollView.getMeasuredHeight();

        scrollView.layout(0, bottomTabHeight, scrollView.getMeasuredWidth(), bottomTabHeight + scrollView.getMeasuredHeight());
        int sx = scrollView.getMeasuredWidth();
        // The separator covers the last pixels of the strip's width, overlapping its right end.
        // The add button starts right after the strip and is centred vertically.
        separator.layout(sx - separator.getMeasuredWidth(), 0, sx, this.getMeasuredHeight());

        int atop = (getMeasuredHeight() - addButton.getMeasuredHeight()) / 2;
        addButton.layout(sx, atop, sx + addButton.getMeasuredWidth(), atop + addButton.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The bar height is fixed to ConfigManager.tabBarHeight whatever the height spec says.
        int tabMaxHeight = ConfigManager.tabBarHeight;

        this.addButton.measure(widthMeasureSpec, heightMeasureSpec);
        separator.measure(separatorWidth, heightMeasureSpec);

        int otherWidth = 0;

        otherWidth += this.addButton.getMeasuredWidth();

        // The strip gets exactly the width the add button leaves. For example, an 800px bar with a
        // 60px button gives a 740px strip.
        int scrollViewWidth = width - otherWidth;

        scrollView.measure(MeasureSpec.makeMeasureSpec(scrollViewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

        this.setMeasuredDimension(width, tabMaxHeight);
    }

    // icon和标题相关

    public void setDefaultIcon(TabPage tabFocus, int index) {
        // Only the index is passed on; the icon is then looked up in the cache by that tab's
        // title.
        if (scrollView != null) {
            scrollView.setDefaultIcon(index);
        }
    }

    public void setHasDeleteItem(boolean hasDelete) {
        hasDeleteItem = hasDelete;
    }

    public void setIconAtWindow(Bitmap b, TabPage tabFocus, int index) {
        if (scrollView == null) {
            return;
        }
    }

    public void setTitleAtFocusWindow(String title) {
        // Uses the frame's current tab and its index.
        setTitleAtWindow(title, BrowserFrame.instance.getCurrentTab(), BrowserFrame.instance.getCurrentTabIndex());
    }

    public void setTitleAtWindow(String title, TabPage tabFocus, int index) {
        if (scrollView == null) {
            return;
        }

        // An empty title or the no_title placeholder is replaced by the tab's own title. When no
        // tab is given, nothing changes.
        if (TextUtil.isEmpty(title) || title.equals(getResources().getString(R.string.no_title))) {
            if (tabFocus != null) {
                scrollView.setTitle(tabFocus.getTabTitle(getContext()), index);
            }
        } else {
            scrollView.setTitle(title, index);
        }
    }

    /**
     * Returns the value it has just set.
     */
    public static boolean setPendingAnimation(BdWindowTab window, boolean value) {
        window.pendingAnimation = value;
        return value;
    }

    protected static void enableSoftwareLayer(View view) {
        // Layer types exist only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final void runPendingTasks() {
        // Runs the queued tasks in insertion order while holding the list's lock, then clears the
        // list. If a task throws, the clear is skipped and every task stays queued.
        synchronized (pendingTasks) {
            Iterator it = pendingTasks.iterator();
            while (it.hasNext()) {
                Runnable runnable = (Runnable) it.next();
                runnable.run();
            }
            pendingTasks.clear();
        }
    }

    /**
     * Horizontal scroller that holds the single content strip and applies the pending scroll
     * target during layout.
     */
    public static class BdWindowTabScrollView extends HorizontalScrollView {
        private BdTabScrollContent content;

        final BdWindowTab window;

        public BdWindowTabScrollView(BdWindowTab window, Context context) {
            super(context);
            this.window = window;
            setWillNotDraw(false);
            // Over-scroll mode exists only from API 9.
            if (Build.VERSION.SDK_INT >= 9) {
                setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            setHorizontalScrollBarEnabled(false);
            if (Build.VERSION.SDK_INT >= 11) {
                BdWindowTab.enableSoftwareLayer(this);
            }

            content = new BdTabScrollContent(window, getContext());
            addView(content);
        }

        public final void populateTabs() {
            content.populateTabs();
        }

        public final void refreshTab(int index) {
            content.refreshTab(index);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

            int bottomTabHeight = getMeasuredHeight() - content.getMeasuredHeight();

            // The content is laid out half a separator width wider than it measured, so its right
            // end reaches under the separator.
            content.layout(0, bottomTabHeight, content.getMeasuredWidth() + (window.separatorWidth >> 1), bottomTabHeight + content.getMeasuredHeight());

            // A positive target scrolls smoothly and zero jumps straight there; either way scrollX
            // goes back to -1, so each populate causes only one scroll. A negative value leaves
            // the position alone.
            if (window.scrollX > 0) {
                smoothScrollTo(window.scrollX, 0);
                window.scrollX = -1;
            } else if (window.scrollX == 0) {
                scrollTo(window.scrollX, 0);
                window.scrollX = -1;
            }

            if (window.hasDeleteItem) {
                window.hasDeleteItem = false;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int tabMaxHeight = ConfigManager.tabBarHeight;

            // The content ignores these specs and sizes itself from its tab count.
            content.measure(0, 0);
            this.setMeasuredDimension(width, tabMaxHeight);
        }

        public void setDefaultIcon(int index) {
            content.setDefaultIcon(index);
        }

        public void setIcon(Bitmap b, int index) {
            content.setIcon(b, index);
        }

        public void setTitle(String title, int index) {
            content.setTitle(title, index);
        }
    }

    /**
     * Tab strip whose items are placed by precomputed rects, not by LinearLayout's own
     * arrangement.
     */
    public static class BdTabScrollContent extends LinearLayout {
        /**
         * Stays -1 when no tab matches the frame's current tab.
         */
        private int selectedIndex = -1;

        /**
         * tabRects and tabViews are parallel lists: entry i of each belongs to the same tab.
         */
        private ArrayList tabRects;
        private ArrayList tabViews;

        private int tabWidth;
        private int tabHeight;
        private int tabSpacing;
        final BdWindowTab window;

        public BdTabScrollContent(BdWindowTab window, Context context) {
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
            // Overlap between neighbouring tabs; onConfigurationChanged changes it.
            tabSpacing = ConfigManager.defaultTabSpacing;

        }

        /**
         * Returns null when the title has no cache entry. When the entry exists but its bitmap was
         * collected or recycled, it returns the incog or default favicon instead.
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
                        icon = ((BitmapDrawable) BdTabScrollContent.this.getResources().getDrawable(R.drawable.incog_favicon)).getBitmap();
                    } else {
                        icon = ((BitmapDrawable) BdTabScrollContent.this.getResources().getDrawable(R.drawable.defaultfavicon)).getBitmap();
                    }
                }
            }
            return icon;
        }

        public final void populateTabs() {
            try {
                // Everything is rebuilt from scratch: views, rects and the selection.
                this.removeAllViews();

                tabRects.clear();
                tabViews.clear();

                selectedIndex = -1;
                List tabs = TabMenuManager.getInstance().getTabs();

                for (int i = 0; i < tabs.size(); i++) {
                    TabPage tabended = (TabPage) tabs.get(i);
                    // Each tab starts tabWidth - tabSpacing after the one before it, so neighbours
                    // overlap by tabSpacing. For example, width 200 and spacing 20 give lefts 0,
                    // 180 and 360.
                    int left = tabRects.size() * (tabWidth - tabSpacing);
                    Rect rect = new Rect(left, 0, left + tabWidth, tabHeight);
                    tabRects.add(rect);
                    BdWindowTabItem tabView = new BdWindowTabItem(getContext(), this);
                    Bitmap bitmap = this.loadIcon(tabended.getTabTitle(this.getContext()));
                    tabView.setIcon(bitmap);
                    tabView.setTitle(tabended.getTabTitle(this.getContext()));
                    tabViews.add(tabView);
                    this.addView(tabView);
                    // Matched with equals against the frame's current tab. If several tabs match,
                    // each is marked selected, and selectedIndex and scrollX come from the last
                    // one.
                    if (BrowserFrame.instance.getCurrentTab().equals(tabs.get(i))) {
                        ((BdWindowTabItem) tabViews.get(i)).setIsSelect(true);
                        selectedIndex = i;
                        // The scroll target is the selected tab's left edge.
                        window.scrollX = (selectedIndex) * (tabWidth - tabSpacing);
                        if (window.scrollX < 0) {
                            window.scrollX = 0;
                        }
                    } else {
                        ((BdWindowTabItem) tabViews.get(i)).setIsSelect(false);
                    }
                }
                // The selected item is removed and added again so that it is the last child and is
                // drawn over its overlapping neighbours. tabViews keeps its order, so layout
                // positions are unchanged.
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
                // Any exception stops the rebuild partway and is only printed, so the strip can be
                // left with fewer tabs.
                e.printStackTrace();
            }
        }

        public final void refreshTab(int index) {
            // Indexes out of range are ignored here and in the icon and title setters below.
            if (index >= 0 && index < tabViews.size()) {
                ((BdWindowTabItem) tabViews.get(index)).resetDisplay();
            }
        }

        /**
         * Returns the live list rather than a copy; recycleUnusedIcons walks it.
         */
        public final ArrayList getTabViews() {
            return this.tabViews;
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);

            // Spacing is 20px on large screens (at least 1900x1100 in landscape or 1200x1800 in
            // portrait) and 30px otherwise. The existing rects keep their old positions until
            // populateTabs runs again.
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

            // Positions come only from tabRects, built in populateTabs.
            for (int i = 0; i < tabViews.size(); i++) {
                Rect rect = (Rect) tabRects.get(i);
                String r = "rect = " + rect.toString();
                ((BdWindowTabItem) tabViews.get(i)).layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxHeight = tabHeight;

            // The total width takes off one overlap per gap. For example, 3 tabs of 200 with
            // spacing 20 give 560.
            int maxWidth = tabWidth * tabViews.size() - tabSpacing * (tabViews.size() - 1);
            for (int i = 0; i < tabViews.size(); i++) {
                ((BdWindowTabItem) tabViews.get(i)).measure(MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(maxWidth, maxHeight);
        }

        public void setDefaultIcon(int index) {
            if (index >= 0 && index < tabViews.size()) {
                Bitmap b = this.loadIcon(((BdWindowTabItem) tabViews.get(index)).getTitle());
                // When the title has no cache entry, loadIcon returns null and the default favicon
                // is used; setIcon then caches whichever bitmap was chosen.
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
                // Tabs without a title are neither cached nor updated.
                if (TextUtil.isEmpty(tabTitle)) {
                    return;
                }
                Bitmap bitmap = b;
                // For the incog title, the passed bitmap is replaced by the incog favicon.
                if (tabTitle.equals(this.getResources().getString(R.string.incog))) {
                    bitmap = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.incog_favicon)).getBitmap();
                }
                // Because the cache is keyed by title, this overwrites any earlier icon for the
                // same title.
                window.iconCache.put(tabTitle, new SoftReference(bitmap));
                ((BdWindowTabItem) tabViews.get(index)).setIcon(bitmap);
            }
        }

        /**
         * Sets the icon before the title and looks it up by the new title, so a renamed tab shows
         * the icon cached for that name, or null when that name has no entry.
         */
        public void setTitle(String title, int index) {
            if (index >= 0 && index < tabViews.size()) {
                ((BdWindowTabItem) tabViews.get(index)).setIcon(loadIcon(title));
                ((BdWindowTabItem) tabViews.get(index)).setTitle(title);
            }
        }
    }
}
