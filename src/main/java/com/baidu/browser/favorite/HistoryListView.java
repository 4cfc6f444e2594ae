/*
 * Custom-drawn browsing-history list that sits inside a MyscrollView and paints itself from a tree
 * of ListItem rows rather than from child views. reload or onComplete feed a history Cursor into
 * loadCursor, which builds under rootItem either a flat list (when topView is a BdNBHView) or five
 * date groups. onMeasure then lays the tree out with layoutItem, and onDraw paints only the rows
 * inside the scroll window. Touches arrive through handleTouch already in content coordinates:
 * taps expand a group or open a URL, and long presses open a pop menu whose choice comes back to
 * onSizeChanged2. setMyScrollView and setFrame must be called before drawing or tapping, since
 * both are used without null checks.
 */
package com.baidu.browser.favorite;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.homepage.navi.BdNBHView;
import com.baidu.browser.inter.BrowserActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BitmapLoader;
import unnamed.BookmarkActionListener;
import unnamed.BrowserConfig;
import unnamed.BrowserFrame;
import unnamed.DateFormatter;
import unnamed.FloatViewHolder;
import unnamed.HistoryManager;
import unnamed.HomePageManager;
import unnamed.ListItem;
import unnamed.MessageCallback;
import unnamed.PositionListener;
import unnamed.ShareManager;
import unnamed.StatisticsManager;

/**
 * Only the long-press gesture callback does any work; the other GestureDetector callbacks return
 * false or do nothing. onStart and onComplete react to message code 1001, and onSizeChanged2
 * switches on the same ids that onLongPress puts into its pop menu.
 */
public class HistoryListView extends View implements GestureDetector.OnGestureListener, PositionListener, MessageCallback {
    private Context context;
    private GestureDetector gestureDetector;
    // drag mode
    private boolean dragMode;
    // vertical height of the each item
    private int itemHeight;
    // root item
    private ListItem rootItem;
    // current item to display
    private ListItem currentItem;
    // selected item
    private ListItem selectedItem;
    // check box empty
    private Bitmap itemBitmap;
    // check box filled
    private Bitmap iconBitmap;
    // group bitmap
    private Bitmap groupBitmap;
    // general background bitmap
    private Bitmap backgroundBitmap;
    private Paint paint;
    private NinePatchDrawable itemDrawable;
    private NinePatchDrawable backgroundDrawable;
    private NinePatchDrawable groupDrawable;
    private NinePatchDrawable dividerDrawable;
    /**
     * Its runtime type selects the mode. A BdNBHView gets a flat, ungrouped list with a two-entry
     * menu; any other listener gets date groups with check boxes and a six-entry menu.
     */
    private BookmarkActionListener topView;
    /**
     * Day boundaries in epoch milliseconds, recomputed from local midnight by every groupByDate
     * call; onSizeChanged2 reuses them to find which group holds a deleted row.
     */
    private long yesterdayTime;
    private long today;
    private long lastWeekTime;
    private long lastMonthTime;
    /**
     * Sent along with the statistics event recorded when handleTouch opens a URL.
     */
    public int from;
    /**
     * Total history rows as reported by HistoryManager at reload, lowered by one per deletion;
     * isEmpty reads it to decide whether the scroll view paints the empty state.
     */
    private long pendingCount;

    /**
     * Set through MyscrollView.setHistoryDisplay; its scroll offset and height bound which rows
     * onDraw paints.
     */
    private MyscrollView myScrollView;
    private BrowserFrame frame;

    public HistoryListView(Context context) {
        this(context, null);
    }

    public HistoryListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Every row, whether group header or entry, gets this same height in layoutItem.
        itemHeight = (int) getContext().getResources().getDimension(R.dimen.bookmark_item_height);
        // Long press must stay enabled because onLongPress is the only gesture this view acts on.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        rootItem = new ListItem();

        iconBitmap = BitmapLoader.load(context, R.drawable.pubhead_round_ckb_fill);
        groupBitmap = BitmapLoader.load(context, R.drawable.history_day);
        itemBitmap = BitmapLoader.load(context, R.drawable.pubhead_round_ckb_empty);
        backgroundBitmap = BitmapLoader.load(context, R.drawable.bookmark_item_selected);
        // The nine-patch chunk embedded in the loaded bitmap lets the row background stretch to
        // any row width.
        NinePatch na8 = new NinePatch(backgroundBitmap, backgroundBitmap.getNinePatchChunk(), null);
        backgroundDrawable = new NinePatchDrawable(context.getResources(), na8);

        Bitmap bitmapGroup = BitmapLoader.load(context, R.drawable.bookmark_group_bg);
        NinePatch naGroup = new NinePatch(bitmapGroup, bitmapGroup.getNinePatchChunk(), null);
        groupDrawable = new NinePatchDrawable(context.getResources(), naGroup);

        Bitmap bitmapDivider = BitmapLoader.load(context, R.drawable.bookmark_list_divider);
        NinePatch naDiv = new NinePatch(bitmapDivider, bitmapDivider.getNinePatchChunk(), null);
        dividerDrawable = new NinePatchDrawable(context.getResources(), naDiv);

        // Same resource as backgroundBitmap, loaded again for a separate drawable that onDraw uses
        // for top-level rows in grouped mode.
        Bitmap bitmap8 = BitmapLoader.load(context, R.drawable.bookmark_item_selected);
        NinePatch na9 = new NinePatch(bitmap8, bitmap8.getNinePatchChunk(), null);
        itemDrawable = new NinePatchDrawable(context.getResources(), na9);

        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    public final void onStart(final Message msg) {
        // Code 1001 only triggers a relayout and redraw here; the Cursor carried by the same code
        // is consumed in onComplete.
        switch (msg.what) {
            case 1001:
                //refreash view
                refreashView();
                break;
            default:
                break;
        }
    }

    /**
     * Turns each cursor row into a leaf ListItem, installs the rows under rootItem and makes
     * rootItem the displayed item. Returns the cursor's row count, or 0 for a null cursor. An
     * exception is only printed, and the count already read is still returned.
     */
    private int loadCursor(Cursor c1) {
        int count = 0;
        Cursor cursor = c1;
        if (cursor != null) {

            try {
                // Columns are looked up by name, so the cursor must expose _id, title, url and
                // date.
                int col0 = cursor.getColumnIndex("_id");
                int col1 = cursor.getColumnIndex("title");
                int col2 = cursor.getColumnIndex("url");
                int col3 = cursor.getColumnIndex("date");
                List<ListItem> children = new CopyOnWriteArrayList<ListItem>();
                boolean isSecond = false;
                if (topView instanceof BdNBHView) {
                    isSecond = true;
                }
                count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    // The first moveToNext leaves the position before the first row, so pass i
                    // reads row i.
                    cursor.moveToNext();
                    ListItem item = new ListItem();
                    item.setBadge(itemBitmap);
                    item.clearTempBitmap();
                    item.setThumbnail(backgroundBitmap);
                    item.setIcon(iconBitmap);
                    // The history row id becomes the item key, which removeRow, removeItem and
                    // removeChildByKey use later.
                    item.setKey(cursor.getInt(col0));
                    item.setTitle(cursor.getString(col1));
                    // The URL is kept in the subtitle; taps and the open, share and home-page menu
                    // actions all read it from there.
                    item.setSubtitle(cursor.getString(col2));
                    item.setModifiedTime(cursor.getLong(col3));
                    children.add(item);
                }
                // The cursor is closed here once copied, so callers must not use it afterwards.
                cursor.close();
                // NBH mode keeps rows in cursor order; other modes bucket them into date groups.
                if (isSecond) {
                    rootItem.setChildren(children);
                } else {
                    groupByDate(children, rootItem);
                }
                // layoutItem, onDraw and the hit tests all start from currentItem, so the list
                // stays blank until a load succeeds.
                currentItem = rootItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Builds five group items in a fixed order (today, yesterday, 3-7, 7-30, earlier) under
     * rootItem2 and moves each entry into one by comparing its modified time with day boundaries.
     * Groups are marked loaded, which is how handleTouch and onLongPress tell a header from a URL
     * row. Only today starts checked, which layoutItem and onDraw treat as expanded.
     */
    private void groupByDate(List<ListItem> children, ListItem rootItem2) {
        if (children != null) {

            ListItem item;
            Calendar calendar = Calendar.getInstance();
            // Setting AM_PM, HOUR and the smaller fields to zero moves the calendar to midnight at
            // the start of the current day in the default time zone.
            calendar.set(Calendar.AM_PM, Calendar.AM);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            today = calendar.getTimeInMillis();
            String nod = "";

            calendar.add(Calendar.DATE, 0);
            Date date = calendar.getTime();
            nod = DateFormatter.format(date);
            List<ListItem> todayChildrens = new ArrayList<ListItem>();
            ListItem todayGroup = new ListItem();

            todayGroup.setLoaded();
            todayGroup.setChecked(true);
            todayGroup.setParent(rootItem2);
            todayGroup.setTitle(BrowserActivity.activeInstance.getResources().
                    getString(R.string.bookmark_list_today) + "(" + nod + ")");
            todayGroup.setChildren(todayChildrens);
            todayGroup.setBadge(itemBitmap);
            todayGroup.setIcon(groupBitmap);

            List<ListItem> earlierChildrens = new ArrayList<ListItem>();
            ListItem earlierGroup = new ListItem();
            earlierGroup.setLoaded();
            earlierGroup.setParent(rootItem2);
            earlierGroup.setTitle(BrowserActivity.activeInstance.getResources().
                    getString(R.string.bookmark_list_earlier));
            earlierGroup.setChildren(earlierChildrens);
            earlierGroup.setBadge(itemBitmap);
            earlierGroup.setIcon(groupBitmap);
            earlierGroup.setKey(3);

            // From here the calendar walks backwards. One day back gives yesterday's midnight, a
            // further six give midnight seven days back, and a further twenty-three give midnight
            // thirty days back. With today at midnight of day D, the boundaries are D-1, D-7 and
            // D-30.
            calendar.add(Calendar.DATE, -1);
            date = calendar.getTime();
            nod = DateFormatter.format(date);
            yesterdayTime = date.getTime();
            List<ListItem> yesterdayChildrens = new ArrayList<ListItem>();
            ListItem yesterdayGroup = new ListItem();
            yesterdayGroup.setTitle(BrowserActivity.activeInstance.getResources().
                    getString(R.string.bookmark_list_yesterday) + "(" + nod + ")");
            yesterdayGroup.setLoaded();
            yesterdayGroup.setParent(rootItem2);
            yesterdayGroup.setChildren(yesterdayChildrens);
            yesterdayGroup.setBadge(itemBitmap);
            yesterdayGroup.setIcon(groupBitmap);
            yesterdayGroup.setKey(1);

            calendar.add(Calendar.DATE, -6);
            date = calendar.getTime();
            nod = DateFormatter.format(date);
            lastWeekTime = date.getTime();
            nod = DateFormatter.format(date);
            List<ListItem> lastWeekChildrens = new ArrayList<ListItem>();
            ListItem lastWeekGroup = new ListItem();
            lastWeekGroup.setTitle("3-7" + BrowserActivity.activeInstance.getResources().
                    getString(R.string.bookmark_list_before));
            lastWeekGroup.setLoaded();
            lastWeekGroup.setParent(rootItem2);
            lastWeekGroup.setChildren(lastWeekChildrens);
            lastWeekGroup.setBadge(itemBitmap);
            lastWeekGroup.setIcon(groupBitmap);
            lastWeekGroup.setKey(2);

            calendar.add(Calendar.DATE, -23);
            date = calendar.getTime();
            nod = DateFormatter.format(date);
            lastMonthTime = date.getTime();
            nod = DateFormatter.format(date);
            List<ListItem> lastMonthChildrens = new ArrayList<ListItem>();
            ListItem lastMonthGroup = new ListItem();
            lastMonthGroup.setTitle("7-30" + BrowserActivity.activeInstance.getResources().
                    getString(R.string.bookmark_list_before));
            lastMonthGroup.setLoaded();
            lastMonthGroup.setParent(rootItem2);
            lastMonthGroup.setChildren(lastMonthChildrens);
            lastMonthGroup.setBadge(itemBitmap);
            lastMonthGroup.setIcon(groupBitmap);
            lastMonthGroup.setKey(2);

            List<ListItem> groups = new ArrayList<ListItem>();

            groups.add(todayGroup);
            groups.add(yesterdayGroup);
            groups.add(lastWeekGroup);
            groups.add(lastMonthGroup);
            groups.add(earlierGroup);
            // Worked case: an entry modified two days before today is neither above today nor
            // above yesterdayTime, but it is above lastWeekTime and below yesterdayTime, so it
            // joins lastWeekGroup.
            for (ListItem item1 : children) {
                item = item1;
                if (item.getModifiedTime() > today) {
                    item.setParent(todayGroup);
                    todayChildrens.add(item);
                } else if (item.getModifiedTime() > yesterdayTime
                        && item.getModifiedTime() < today) {
                    item.setParent(yesterdayGroup);
                    yesterdayChildrens.add(item);
                } else if (item.getModifiedTime() > lastWeekTime
                        && item.getModifiedTime() < yesterdayTime) {
                    item.setParent(lastWeekGroup);
                    lastWeekChildrens.add(item);
                } else if (item.getModifiedTime() > lastMonthTime
                        && item.getModifiedTime() < lastWeekTime) {
                    item.setParent(lastMonthGroup);
                    lastMonthChildrens.add(item);
                } else if (item.getModifiedTime() < lastMonthTime) {
                    item.setParent(earlierGroup);
                    earlierChildrens.add(item);
                }
            }
            // The order of groups matters because onSizeChanged2 indexes rootItem's children 0 to
            // 4 in this same order.
            rootItem2.setChildren(groups);
        }
    }

    /**
     * Recursively gives each row its Y, its width and the fixed itemHeight, descending into groups
     * that are both loaded and checked so their entries sit directly under the header. On return,
     * the item's count holds the Y just below its last laid-out row and its depth holds the width.
     * With itemHeight 100, a collapsed group followed by an expanded group of three entries gives
     * Y 0 and 100 for the headers, 200, 300 and 400 for the entries, and a count of 500.
     */
    private void layoutItem(ListItem item, int width, int offset) {
        List<ListItem> children = item.getChildren();
        // A leaf or empty group adds no space beyond what the caller already added, so its count
        // is just the incoming offset.
        if (children == null || children.size() == 0) {
            item.setCount(offset);
            item.setDepth(width);
            return;
        }
        for (ListItem child : children) {
            child.setY(offset);
            child.setWidth(width);
            child.setHeight(itemHeight);
            offset += itemHeight;
            if (child.isLoaded() && child.isChecked()) {
                layoutItem(child, width, offset);
                // Layout continues after the expanded group's last entry instead of after its
                // header.
                offset = child.getCount();
            }
        }
        item.setCount(offset);
        item.setDepth(width);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentItem != null) {
            // Layout reruns on every measure, so toggling a group needs only requestLayout, as in
            // refreashView, to move every later row.
            layoutItem(currentItem, getMeasuredWidth(), 0);
            // The measured height is the total laid-out row height plus 5 pixels, and the measured
            // width is the width passed into layoutItem.
            setMeasuredDimension(currentItem.getDepth(), currentItem.getCount() + 5);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // NBH mode draws only the flat rows. Grouped mode draws the headers with a check-box
        // bitmap at the right and, for checked headers, their entries.
        if (topView instanceof BdNBHView) {
            if (currentItem != null && currentItem.getChildren() != null
                    && currentItem.getChildren().size() > 0) {
                for (ListItem item : currentItem.getChildren()) {
                    // A row is painted only if its top lies between one row above the scroll
                    // position and the bottom of the visible area. With itemHeight 100, scrollY
                    // 1000 and height 800, rows with Y from 900 to 1800 are painted.
                    if (item.getY() >= myScrollView.getScrollY() - itemHeight
                            && item.getY() <= myScrollView.getScrollY() + myScrollView.getHeight()) {
                        item.drawClipped(canvas, backgroundDrawable);
                    }
                }
            }
        } else {
            if (currentItem != null && currentItem.getChildren() != null
                    && currentItem.getChildren().size() > 0) {
                for (ListItem item : currentItem.getChildren()) {
                    if (item.getY() >= myScrollView.getScrollY() - itemHeight
                            && item.getY() <= myScrollView.getScrollY() + myScrollView.getHeight()) {
                        item.drawContent(canvas, itemDrawable, false);
                        Bitmap bitmap;
                        //draw check box
                        int offset = (int) context.getResources().
                                getDimension(R.dimen.bookmark_checkbox_offset);
                        if (item.isChecked()) {
                            bitmap = BitmapLoader.loadFromResources(context.getResources(),
                                    R.drawable.pubhead_ckb_fill);
                        } else {
                            bitmap = BitmapLoader.loadFromResources(context.getResources(),
                                    R.drawable.pubhead_ckb_empty);
                        }
                        canvas.drawBitmap(bitmap, this.getWidth() - bitmap.getWidth() - offset,
                                item.getY() + ((item.getHeight() - bitmap.getHeight()) >> 1),
                                null);
                    }
                    // Entries of expanded groups are tested for visibility on their own, even when
                    // their header is scrolled out of view.
                    if (item.isChecked()) {
                        for (ListItem itemchild : item.getChildren()) {
                            if (itemchild.getY() >= myScrollView.getScrollY() - itemHeight
                                    && itemchild.getY() <= myScrollView.getScrollY()
                                    + myScrollView.getHeight()) {
                                itemchild.drawContent(canvas, backgroundDrawable, false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                  final float distanceX, final float distanceY) {
        return false;
    }

    /**
     * For any row hit, clears the press highlight, redraws and gives haptic feedback. Only rows
     * that are not loaded, which are URL entries rather than group headers, get the pop menu.
     */
    @Override
    public void onLongPress(final MotionEvent e) {
        int[] itemLists;
        int[] itemIcons;
        int[] itemIds;

        int x = Math.round(e.getX());
        int y = Math.round(e.getY());
        selectedItem = findItemAt(x, y);
        if (selectedItem != null) {
            resetItems();
            selectedItem.setSelected(false);
            postInvalidate();
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (!selectedItem.isLoaded()) {
                StatisticsManager.getInstance().
                        sendStatistics("080201", selectedItem.getSubtitle());
                // itemIds must stay parallel to itemIcons and itemLists, and each id is one of the
                // cases onSizeChanged2 handles. NBH mode offers only ids 1 and 2.
                if (this.topView instanceof BdNBHView) {
                    itemIcons = new int[] {
                        2130837883,
                        2130837880
                        };
                    itemLists = new int[] {
                        2131427348,
                        2131427352
                        };
                    itemIds = new int[] {
                        1,
                        2
                        };
                } else {
                    itemIcons = new int[] {
                        2130837889,
                        2130837883,
                        2130837880,
                        2130837878,
                        2130837877,
                        2130837893
                        };
                    itemLists = new int[] {
                        2131427410,
                        2131427348,
                        2131427352,
                        2131427476,
                        2131427411,
                        2131427615
                        };
                    itemIds = new int[] {
                        0,
                        1,
                        2,
                        3,
                        4,
                        5
                        };
                }
                BdFramePopMenu popWin = new BdFramePopMenu(getContext());
                popWin.setId(0);
                popWin.setPopMenuClickListener(this);
                for (int i = 0; i < itemIds.length; i++) {
                    BdFramePopMenuItem item = new BdFramePopMenuItem(getContext(),
                            itemIcons[i], itemLists[i], itemIds[i]);
                    popWin.addItem(item);
                }
                // Because MyscrollView shifts events into content coordinates, raw X minus X is
                // the screen X of the list's left edge, and raw Y minus the finger's distance
                // below the row top is the screen Y of the row's top. showMenu receives them in
                // that order.
                int top = (int) (e.getRawX() - e.getX());
                int left = (int) (e.getRawY() - (e.getY() - selectedItem.getY()));
                BrowserFrame.instance.getPopMenuLayout().showMenu(popWin, top, left,
                        selectedItem.getWidth(), selectedItem.getHeight());
            }
        }
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                                 final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent ev) {
    }

    @Override
    public boolean onDown(final MotionEvent ev) {
        return false;
    }

    /**
     * Content coordinates of the last ACTION_DOWN; only downY is read, by the move threshold.
     */
    int downX;
    int downY;

    /**
     * MyscrollView calls this with events already in content coordinates. The gesture detector is
     * fed only when the event lands on a row, so long presses start only on rows. It returns false
     * in every case, so the scroll view also scrolls with the same event.
     */
    public final boolean handleTouch(final MotionEvent ev) {
        int x = Math.round(ev.getX());
        int y = Math.round(ev.getY());
        ListItem item = findItemAt(x, y);
        if (item != null) {
            gestureDetector.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap counts only if the row under the finger is still marked selected, that is,
                // pressed on ACTION_DOWN and not dropped by a drag of more than 15 pixels.
                if (item != null && item.isSelected()) {
                    // Loaded rows are group headers: the tap flips checked, which expands or
                    // collapses the group, and then relayouts.
                    if (item.isLoaded()) {
                        item.deselect();
                        item.setChecked(item.isChecked() ? false : true);
                        refreashView();
                    } else {
                        StatisticsManager.getInstance().
                                sendStatistics("080101",
                                        item.getSubtitle(), String.valueOf(from));
                        // Entries keep the URL in the subtitle; the page title is taken from the
                        // extra text.
                        String url = item.getSubtitle();
                        String title = item.getExtraText();
                        frame.loadUrlOrFile(url, title);
                        frame.dismissPopupView();
                        FloatViewHolder fvh = FloatViewHolder.getInstance();
                        if (fvh.floatView != null) {
                            fvh.floatView.removeLastView();
                        }
                        // With footprints disabled, opening a page also deletes that history
                        // entry.
                        if (!BrowserConfig.getInstance().footprintEnabled) {
                            HistoryManager.getInstance().removeItem((long) item.getKey());
                        }
                    }
                    selectedItem = null;
                }
                resetItems();
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical travel of more than 15 pixels from the down point counts as scrolling,
                // so the pending tap is dropped and ACTION_UP opens nothing. With downY 200, a
                // move to Y 216 drops it.
                if (Math.abs(downY - y) > 15) {
                    if (selectedItem != null) {
                        selectedItem.deselect();
                        selectedItem = null;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Clears any highlight from an earlier press before marking the newly pressed row.
                if (selectedItem != null) {
                    selectedItem.deselect();
                }
                if (item != null) {
                    selectedItem = item;
                    item.setSelected(true);
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetItems();
                if (selectedItem != null) {
                    selectedItem.deselect();
                    selectedItem = null;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Deselects only currentItem's direct children; entries inside expanded groups are not visited
     * here.
     */
    private void resetItems() {
        if (currentItem != null && currentItem.getChildren() != null
                && currentItem.getChildren().size() > 0) {
            for (ListItem item : currentItem.getChildren()) {
                item.deselect();
            }
        }
        postInvalidate();
    }

    /**
     * Hit test in content coordinates over each top-level row, plus the entries of groups that are
     * loaded, checked and non-empty. Returns null when nothing is hit or nothing is loaded.
     */
    private ListItem findItemAt(int x, int y) {
        ListItem itemFounded = null;
        if (currentItem != null && currentItem.getChildren() != null
                && currentItem.getChildren().size() > 0) {
            for (ListItem item : currentItem.getChildren()) {
                if (item.containsPoint(x, y)) {
                    itemFounded = item;
                    break;
                }
                if (item.isLoaded() && item.isChecked() && item.getChildren() != null
                        && item.getChildren().size() > 0) {
                    for (ListItem item1 : item.getChildren()) {
                        if (item1.containsPoint(x, y)) {
                            itemFounded = item1;
                            break;
                        }
                    }
                }
            }
        }
        return itemFounded;
    }

    /**
     * requestLayout reruns onMeasure and so layoutItem. The scroll view is invalidated too, since
     * its own onDraw paints the divider lines or the empty state.
     */
    public final void refreashView() {
        requestLayout();
        postInvalidate();
        myScrollView.postInvalidate();
    }

    /**
     * Synchronous load: records the total row count for isEmpty, queries all recent rows with no
     * start date and rebuilds the tree. Returns the number of rows loaded.
     */
    public final int reload() {
        pendingCount = HistoryManager.getInstance().getItemCount();
        Cursor cursor = HistoryManager.getInstance().queryRecent(HistoryManager.NO_START_DATE);
        return loadCursor(cursor);
    }
    /**
     * Asynchronous counterpart of reload: message 1001 carries a Cursor in obj, which loadCursor
     * reads and closes. This path leaves pendingCount unchanged.
     */
    @Override
    public final void onComplete(final Message msg) {
        switch (msg.what) {
            case 1001:
                Cursor cursor = (Cursor) msg.obj;
                loadCursor(cursor);
                break;
            default:
                break;
        }
    }

    /**
     * True until a reload reports rows, and again once deletions bring the count to zero or below.
     */
    public final boolean isEmpty() {
        return pendingCount <= 0;
    }

    public final boolean isNbhMode() {
        return topView instanceof BdNBHView;
    }

    /**
     * Only when the displayed item has a parent does this ask topView to select tab 2 and return
     * true. This class never gives rootItem a parent.
     */
    public final boolean hasContent() {
        if (currentItem != null && currentItem.getParent() != null) {
            this.topView.selectTab(2);
            return true;

        }
        return false;
    }
    /**
     * Handles the chosen pop-menu id. 0 loads the URL, 1 deletes the row, 2 asks topView for its
     * confirm dialog in MODE_SECONDARY, 3 hands the row to onAddLink, 4 adds it to the home page
     * and 5 shares it. The pop menu is dismissed afterwards in every case, including unknown ids.
     */
    @Override
    public final void onSizeChanged2(final int id, final int which) {
        boolean needSwitch = false;
        switch (which) {
            case 0:
                //open
                if (selectedItem != null) {
                    frame.loadUrl(selectedItem.getSubtitle());
                }
                break;
            case 1:
                //删除
                if (selectedItem != null) {
                    StatisticsManager.getInstance().sendStatistics("120105");
                    ListItem item = selectedItem;

                    int key = item.getKey();
                    // The database row is removed first and then the in-memory tree, so the list
                    // matches storage without a reload.
                    HistoryManager.getInstance().removeRow(key);
                    if (this.topView instanceof BdNBHView) {
                        rootItem.removeChildByKey(key);
                    } else {
                        // Finds the group from the stored boundaries, in the same order as
                        // groupByDate's list. An entry from three days ago is not above today or
                        // yesterdayTime but is above lastWeekTime, giving index 2.
                        long date = item.getModifiedTime();
                        int groupIndex;
                        if (date > today) {
                            groupIndex = 0;
                        } else if (date > yesterdayTime) {
                            groupIndex = 1;
                        } else if (date > lastWeekTime) {
                            groupIndex = 2;
                        } else if (date > lastMonthTime) {
                            groupIndex = 3;
                        } else {
                            groupIndex = 4;
                        }
                        ListItem listItem = rootItem.getChildren().get(groupIndex);
                        listItem.removeChildByKey(key);
                        if (listItem.getChildren().size() == 0) {
                            needSwitch = true;
                        }
                    }
                    // Keeps isEmpty in step, so the scroll view shows the empty state once the
                    // last counted row is deleted.
                    pendingCount--;
                    refreashView();
                    if (needSwitch) {
                        BookmarkActionListener listener = this.topView;
                    }
                }
                break;
            case 2:
                StatisticsManager.getInstance().sendStatistics("120106");
                this.topView.showConfirmDialog(BdBookmarkHistoryView.MODE_SECONDARY);
                break;
            case 3:
                if (selectedItem != null) {
                    ListItem temp = selectedItem;
                    this.topView.onAddLink(temp);
                }
                break;
            case 4:
                //添加常用网址
                if (selectedItem != null) {
                    // A URL already on the home page only triggers the fav_already_in message;
                    // otherwise the row's title and URL are added.
                    if (HomePageManager.getInstance().containsItem(selectedItem.getSubtitle())) {
                        BrowserActivity.runQtSafely(getContext().
                                                    getString(R.string.fav_already_in));
                    } else {
                        String title = selectedItem.getTitle();
                        HomePageManager.getInstance().addItem(title, selectedItem.getSubtitle(),
                                null, 1);
                    }
                }
                break;
            case 5:
                if (selectedItem != null) {
                    StatisticsManager.getInstance().recordMenuOpen();
                    ShareManager.getInstance().init(BrowserActivity.activeInstance,
                            selectedItem.getTitle(), selectedItem.getSubtitle(), null, 0);
                }
                break;
            default:
                break;
        }
        BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
    }
    public void setFrom(final int from) {
        this.from = from;
    }

    public void setTopView(final BookmarkActionListener topView) {
        this.topView = topView;
    }

    public void setMyScrollView(final MyscrollView myScrollView) {
        this.myScrollView = myScrollView;
    }

    /**
     * groupByDate overwrites this on the next grouped load.
     */
    public void setToday(final long today) {
        this.today = today;
    }

    public void setYestime(final long yestime) {
        this.yesterdayTime = yestime;
    }

    public void setCurrentItem(final ListItem currentItem) {
        this.currentItem = currentItem;
    }

    public void setSelectedItem(final ListItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setDragMode(final boolean dragMode) {
        this.dragMode = dragMode;
    }
    public void setFrame(final BrowserFrame frame) {
        this.frame = frame;
    }
}
