/*
 * Builds its items from the constructor's list in order, so that list must put the switcher and
 * the paw first, since every later rule works by child index. applyVisibility recomputes
 * visibility after every change to collapsed, itemsVisible or the child list. onMeasure and the
 * offset getters count only children that are not GONE, so the height and the anchoring offsets
 * follow the visible set. Taps go out through menuListener.onMenuItemClick followed by refresh;
 * drags go out through onMenuTouch and onMenuDismiss.
 */
package com.baidu.browser.quickmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.BrowserConfig;
import unnamed.GlobalConfig;
import unnamed.ItemStatus;
import unnamed.MenuItemType;
import unnamed.PagerListener;
import unnamed.QuickMenuItem;
import unnamed.QuickMenuItemListener;
import unnamed.QuickMenuListener;

/**
 * The floating quick menu: a column of item buttons, one item wide. The paw button sits at the
 * bottom and is the menu's anchor (QuickMenuLayout places the menu by the paw's centre); the
 * settings switcher sits above it and the optional entries above that. Collapsed, only the paw is
 * shown. Children 0 and 1 are always the switcher and the paw.
 */
public class QuickMenu extends ViewGroup implements QuickMenuItemListener {
    private final QuickMenuListener menuListener;
    private final PagerListener pagerListener;
    /**
     * Starts collapsed, so only the paw shows until toggleExpand or setItemsCollapsed(false) is
     * called.
     */
    private boolean collapsed = true;
    /**
     * When false, only the optional entries are hidden; the switcher still follows collapsed and
     * the paw always shows.
     */
    private boolean itemsVisible = true;
    /**
     * Read by onInterceptTouchEvent; when it is false the items never see a touch.
     */
    private boolean menuEnabled = true;

    public QuickMenu(Context context, ArrayList items, QuickMenuListener menuListener,
            PagerListener pagerListener) {
        super(context);
        this.menuListener = menuListener;
        this.pagerListener = pagerListener;
        // Unlike addEntry, this loop does not check for duplicate types. Each list element must be
        // a QuickMenuItem or the cast throws.
        for (int i = 0; i < items.size(); i++) {
            QuickMenuItem item = (QuickMenuItem) items.get(i);
            addView(createItem(item.type, item.status, item.normalIcon, item.pressedIcon));
        }
        // Applied once all items are built, so a collapsed menu starts with only the paw visible.
        applyVisibility();
    }

    /**
     * Icons of each entry type: normal, pressed.
     */
    private static int[] iconsOf(MenuItemType type) {
        // Resource ids for each type. A type not in the switch gets 0 for both ids, which
        // createItem turns into no bitmap. Where both ids are equal, the entry has no separate
        // pressed look.
        switch (type) {
            case SETTING_SWITCHER:
                return new int[] {2130838135, 2130838136};
            case BEAR_PAW:
                return new int[] {2130838121, 2130838122};
            case BACKWORD:
                return new int[] {2130838110, 2130838110};
            case FORWORD:
                return new int[] {2130838117, 2130838117};
            case REFRESH:
                return new int[] {2130838133, 2130838134};
            case HOMEPAGE:
                return new int[] {2130838108, 2130838109};
            case CLOSE_TAB:
                return new int[] {2130838115, 2130838116};
            case NEW_TAB:
                return new int[] {2130838127, 2130838128};
            case NIGHT:
                return new int[] {2130838129, 2130838129};
            case INCONGNITO:
                return new int[] {2130838123, 2130838124};
            case FULL_SCREEN:
                return new int[] {2130838119, 2130838120};
            case ADD_TO_BOOKMARK:
                return new int[] {2130838112, 2130838113};
            case ADD_TO_READLATER:
                return new int[] {2130838131, 2130838132};
            default:
                return new int[] {0, 0};
        }
    }

    private Item createItem(MenuItemType type, ItemStatus status, int normalIcon, int pressedIcon) {
        // An icon id of 0 means no bitmap.
        Bitmap normal = normalIcon != 0
                ? BitmapFactory.decodeResource(getResources(), normalIcon) : null;
        // Equal ids reuse the normal bitmap instead of decoding the same resource twice; when both
        // ids are 0, both bitmaps stay null.
        Bitmap pressed = pressedIcon == normalIcon ? normal : pressedIcon != 0
                ? BitmapFactory.decodeResource(getResources(), pressedIcon) : null;
        Item item;
        // The switcher and the paw get no disabled bitmap and fall back to the normal bitmap when
        // there is no pressed one. Every other entry also uses its pressed bitmap as its
        // "unnormal" look.
        if (type == MenuItemType.SETTING_SWITCHER || type == MenuItemType.BEAR_PAW) {
            item = new TwoStatusItem(getContext(), normal, pressed != null ? pressed : normal,
                    null, type, this, status);
        } else {
            item = new Item(getContext(), normal, pressed, pressed, type, this, status);
        }
        // The shared item size replaces the bitmap's own size, so every entry is one square cell
        // whatever its icon measures.
        int size = QuickMenuLayout.itemSize;
        item.itemWidth = size;
        item.itemHeight = size;
        return item;
    }

    /**
     * Returns the first child of the given type, or null if there is none.
     */
    private Item findItem(MenuItemType type) {
        for (int i = 0; i < getChildCount(); i++) {
            Item item = (Item) getChildAt(i);
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    private void applyVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            // Index 1, the paw, always shows. Index 0 shows only when the menu is expanded, and
            // the rest also need itemsVisible. For example, a collapsed menu with four children
            // shows one.
            if (i == 1) {
                visible = true;
            } else if (i == 0) {
                visible = !collapsed;
            } else {
                visible = !collapsed && itemsVisible;
            }
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // A visibility change alters the height that onMeasure reports, so a new layout pass is
        // requested.
        requestLayout();
    }

    /**
     * Under the rules of applyVisibility this is 1 when collapsed, 2 when expanded with the items
     * hidden, and otherwise the child count.
     */
    private int getVisibleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds an entry with the icons of its type; false if the menu already has one.
     */
    public boolean addItemByType(QuickMenuItem item) {
        int[] icons = iconsOf(item.type);
        return addEntry(item.type, item.status, icons[0], icons[1]);
    }

    /**
     * Adds an entry with the icons the item names; false if the menu already has one.
     */
    public boolean addItem(QuickMenuItem item) {
        return addEntry(item.type, item.status, item.normalIcon, item.pressedIcon);
    }

    public boolean addItem(MenuItemType type, ItemStatus status, int normalIcon, int pressedIcon) {
        return addEntry(type, status, normalIcon, pressedIcon);
    }

    private boolean addEntry(MenuItemType type, ItemStatus status, int normalIcon, int pressedIcon) {
        // A null type is refused as well as a duplicate, so entries added this way appear at most
        // once per type.
        if (type == null || findItem(type) != null) {
            return false;
        }
        addView(createItem(type, status, normalIcon, pressedIcon));
        applyVisibility();
        return true;
    }

    /**
     * Removes an optional entry; the switcher and the paw stay.
     */
    public boolean removeItem(MenuItemType type) {
        Item item = findItem(type);
        // An index below 2 means the switcher or the paw, and those are never removed.
        if (item == null || indexOfChild(item) < 2) {
            return false;
        }
        removeView(item);
        applyVisibility();
        return true;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void toggleExpand() {
        setItemsCollapsed(!collapsed);
    }

    public void setItemsCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        applyVisibility();
    }

    public void setItemsVisible(boolean visible) {
        this.itemsVisible = visible;
        applyVisibility();
    }

    /**
     * Applies to every child, the paw included. Disabled items ignore touches and are drawn faded.
     */
    public void setItemsEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
            getChildAt(i).invalidate();
        }
    }

    /**
     * Active entries are drawn with their pressed look.
     */
    public void setItemsActive(boolean active) {
        // Starting at 2 keeps the switcher and the paw from taking the pressed look through
        // activation.
        for (int i = 2; i < getChildCount(); i++) {
            getChildAt(i).setActivated(active);
        }
    }

    /**
     * A disabled menu lets every touch through to the page.
     */
    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
    }

    /**
     * Brings the toggle entries in line with the browser state: incognito and full screen are
     * drawn "on" while active.
     */
    public void refresh() {
        Item incognito = findItem(MenuItemType.INCONGNITO);
        if (incognito != null) {
            // Both toggles read global state, so refresh has to run after that state changes
            // elsewhere for the icons to match.
            incognito.setStatus(BrowserConfig.getInstance().footprintEnabled
                    ? ItemStatus.ITEM_STATUS_UNNORMAL : ItemStatus.ITEM_STATUS_NORMAL);
        }
        Item fullScreen = findItem(MenuItemType.FULL_SCREEN);
        if (fullScreen != null) {
            fullScreen.setStatus(GlobalConfig.fullScreen
                    ? ItemStatus.ITEM_STATUS_UNNORMAL : ItemStatus.ITEM_STATUS_NORMAL);
        }
        invalidate();
    }

    /** Distance from the anchor (the paw's centre) up to the menu's top. */
    public int getTopOffset() {
        // Example: with an itemSize of 100 and four visible items this is 3 * 100 + 50 = 350,
        // because the paw's centre sits half a cell above the bottom.
        return (getVisibleCount() - 1) * QuickMenuLayout.itemSize + (QuickMenuLayout.itemSize >> 1);
    }

    /** Distance from the anchor down to the menu's bottom. */
    public int getBottomOffset() {
        return QuickMenuLayout.itemSize >> 1;
    }

    /** The top offset of the collapsed menu, the paw alone. */
    public int getCollapsedTopOffset() {
        return QuickMenuLayout.itemSize >> 1;
    }

    /** Height of the menu with every entry shown. */
    public int getExpandedHeight() {
        // Counts every child, whether visible or not, so this is the height when fully expanded
        // with itemsVisible true, not the current height.
        return getChildCount() * QuickMenuLayout.itemSize;
    }

    /** Where the menu was last laid out, the start of a side animation. */
    public int getAnchorOffset() {
        // getTop is the position in the parent from the last layout, and 0 before any layout.
        return getTop();
    }

    @Override
    public void onItemClick(Item item) {
        // The listener acts first, then refresh redraws any toggles the action may have changed.
        menuListener.onMenuItemClick(item);
        refresh();
    }

    @Override
    public void onItemTouch(Item item, MotionEvent event) {
        // Which item started the drag is not passed on; the listener gets only the raw event.
        menuListener.onMenuTouch(event);
    }

    @Override
    public void onItemSelected(Item item) {
        menuListener.onMenuDismiss();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the menu is disabled, this takes the gesture away from the items, and onTouchEvent
        // then declines it.
        return !menuEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The menu never consumes touches itself, so touches on gaps and intercepted touches go on
        // to the views beneath.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = QuickMenuLayout.itemSize;
        // Every child, hidden ones included, is measured to exactly one square cell. The menu is
        // one cell wide and as tall as its visible children.
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(size, getVisibleCount() * size);
    }

    /**
     * Bottom-up: paw, switcher, then the optional entries in the order they were added.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = QuickMenuLayout.itemSize;
        // Positions are relative to this view, so the stack starts at the view's own height and
        // grows upward one cell per visible child.
        int bottom = b - t;
        int[] order = new int[getChildCount()];
        int n = 0;
        // These guards keep a menu with fewer than two children from reaching for a child that
        // does not exist.
        if (getChildCount() > 1) {
            order[n++] = 1;
        }
        if (getChildCount() > 0) {
            order[n++] = 0;
        }
        for (int i = 2; i < getChildCount(); i++) {
            order[n++] = i;
        }
        for (int k = 0; k < n; k++) {
            View child = getChildAt(order[k]);
            // GONE children take no cell, so the visible ones stay packed against the bottom with
            // the paw lowest.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Example: in a 300 px tall menu with three visible 100 px children, the paw gets 200
            // to 300, the switcher 100 to 200 and the next entry 0 to 100.
            child.layout(0, bottom - size, size, bottom);
            bottom -= size;
        }
    }
}
