package com.baidu.browser.framework.menu;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.browser.framework.ui.BdBitmapButton;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BitmapLoader;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.GlobalConfig;
import unnamed.TabAddClickListener;
import unnamed.TabPage;
import unnamed.TextUtil;

/**
 * Tab bar: a horizontal tab scroller, a separator and an add button on the right. It also owns the
 * favicon cache that the scroll content reads and writes.
 */
public class BdWindowTab extends ViewGroup {
    private BdWindowTab$BdWindowTabScrollView scrollView;

    private Paint paint;

    private BdBitmapButton addButton;

    private ImageView separator;

    /**
     * Pixel width scaled by GlobalConfig.scaleRate, e.g. a rate of 1.5 gives 18.
     */
    int separatorWidth = (int) (12f * GlobalConfig.scaleRate);

    /**
     * Cache size at which recycleUnusedIcons starts evicting icons.
     */
    private int maxTabCount = 32;

    /**
     * Maps a tab title (String) to a SoftReference holding its Bitmap; tabs with the same title
     * share one entry.
     */
    HashMap iconCache;

    /**
     * Scroll target read by the scroll view on its next layout: -1 means none, 0 jumps, and above
     * 0 scrolls smoothly. It is reset to -1 once used.
     */
    int scrollX = -1;

    /**
     * When set, the next populateTabs plays the show animation on the selected tab and clears this
     * flag.
     */
    boolean pendingAnimation = false;

    boolean hasDeleteItem = false;

    private ArrayList pendingTasks;

    public BdWindowTab(Context context) {
        this(context, (byte) 0);
    }

    public BdWindowTab(Context context, byte t) {
        super(context);
        // A ViewGroup skips its own drawing by default; this turns it back on.
        setWillNotDraw(false);

        pendingTasks = new ArrayList();
        paint = new Paint();
        paint.setDither(true);

        scrollView = new BdWindowTab$BdWindowTabScrollView(this, getContext());
        addView(scrollView);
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
        // tab in the list are kept. The rest are recycled, including the current tab's icon unless
        // another tab shares its title. loadIcon treats a recycled bitmap as missing.
        if (currentTabView != null && currentTabView.getScrollContent() != null && iconCache != null && iconCache.size() >= maxTabCount) {
            // 获取Tab列表中当前显示过的图标，缓存中此项不回收
            List usingIconKeyList = new ArrayList();
            for (int i = 0; i < currentTabView.getScrollContent().getTabViews().size(); i++) {
                BdWindowTabItem tabItem = (BdWindowTabItem) currentTabView.getScrollContent().getTabViews().get(i);
                if (tabItem != currentTabView) {
                    usingIconKeyList.add(tabItem.getTitle());
                }
            }
            Set iconKeys = iconCache.entrySet();
            Iterator iter = iconKeys.iterator();
            List removeKeyList = new ArrayList();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String ckey = (String) entry.getKey();
                SoftReference iconSoftRef = (SoftReference) entry.getValue();
                // Entries whose soft reference is already cleared are not removed here.
                if (iconSoftRef != null && iconSoftRef.get() != null) {
                    if (!usingIconKeyList.contains(ckey)) {
                        removeKeyList.add(ckey);
                        ((Bitmap) iconSoftRef.get()).recycle();
                        iconSoftRef.clear();
                    }
                }
            }
            // Keys are removed after the loop, because removing during entrySet iteration would
            // throw ConcurrentModificationException.
            for (int i = 0; i < removeKeyList.size(); i++) {
                iconCache.remove(removeKeyList.get(i));
            }
        }
    }

    public final void rebuildTabs() {
        scrollView.populateTabs();
    }

    public final void clearIconCache() {
        if (iconCache != null) {
            iconCache.clear();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The scroll view is aligned to the bottom of the bar.
        int bottomTabHeight = getMeasuredHeight() - scrollView.getMeasuredHeight();

        scrollView.layout(0, bottomTabHeight, scrollView.getMeasuredWidth(), bottomTabHeight + scrollView.getMeasuredHeight());
        int sx = scrollView.getMeasuredWidth();
        // The separator spans the full height and overlaps the right end of the scroll view.
        separator.layout(sx - separator.getMeasuredWidth(), 0, sx, this.getMeasuredHeight());

        // The add button sits right of the scroll area and is centred vertically.
        int atop = (getMeasuredHeight() - addButton.getMeasuredHeight()) / 2;
        addButton.layout(sx, atop, sx + addButton.getMeasuredWidth(), atop + addButton.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int tabMaxHeight = ConfigManager.tabBarHeight;

        this.addButton.measure(widthMeasureSpec, heightMeasureSpec);
        separator.measure(separatorWidth, heightMeasureSpec);

        int otherWidth = 0;

        otherWidth += this.addButton.getMeasuredWidth();

        // The scroll view gets whatever width is left after the add button.
        int scrollViewWidth = width - otherWidth;

        scrollView.measure(MeasureSpec.makeMeasureSpec(scrollViewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

        // Height is fixed to ConfigManager.tabBarHeight, whatever the spec says.
        this.setMeasuredDimension(width, tabMaxHeight);
    }

    // icon和标题相关

    public void setDefaultIcon(TabPage tabFocus, int index) {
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
        setTitleAtWindow(title, BrowserFrame.instance.getCurrentTab(), BrowserFrame.instance.getCurrentTabIndex());
    }

    public void setTitleAtWindow(String title, TabPage tabFocus, int index) {
        if (scrollView == null) {
            return;
        }

        // An empty title, or the no_title placeholder, falls back to the tab's own title; with a
        // null tabFocus, nothing changes.
        if (TextUtil.isEmpty(title) || title.equals(getResources().getString(R.string.no_title))) {
            if (tabFocus != null) {
                scrollView.setTitle(tabFocus.getTabTitle(getContext()), index);
            }
        } else {
            scrollView.setTitle(title, index);
        }
    }

    public static boolean setPendingAnimation(BdWindowTab window, boolean value) {
        window.pendingAnimation = value;
        return value;
    }

    protected static void enableSoftwareLayer(View view) {
        // setLayerType exists from API 11; older versions keep their default layer.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final void runPendingTasks() {
        // Tasks run on the calling thread while the list is locked. A task must not add to
        // pendingTasks, because the iterator would then fail.
        synchronized (pendingTasks) {
            Iterator it = pendingTasks.iterator();
            while (it.hasNext()) {
                Runnable runnable = (Runnable) it.next();
                runnable.run();
            }
            pendingTasks.clear();
        }
    }
}
