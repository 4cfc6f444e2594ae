/*
 * A framed panel for adding sites to the home grid. It stacks a title, a URL and title input
 * panel, a gallery of tabbed lists and a button bar, all sized in onMeasure and placed in
 * onLayout. The owner must call bind with a HomeAdditionAdapter before onRelease, which fills the
 * three gallery tabs from the hot-site list, recent bookmarks and recent history. submit validates
 * the typed URL, looks for it in the home grid and its folders, and otherwise adds it as a new
 * grid item. onItemClick toggles a listed site on the home page and updates the visited mark of
 * the rows bound to that URL. The view registers for event 20 when it is built and refreshes the
 * top view whenever that event arrives.
 */
package com.baidu.browser.homepage.urlexplorer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdEditbox;
import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.core.ui.BdGalleryTabCrl;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.global.util.StringUtil;

import java.util.List;

import unnamed.AdditionClickListener;
import unnamed.AppContextHolder;
import unnamed.ButtonBar;
import unnamed.BookmarkManager;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.GlobalConfig;
import unnamed.HistoryManager;
import unnamed.HomeAdditionAdapter;
import unnamed.HomeGridController;
import unnamed.HomeGridItemData;
import unnamed.HomePageManager;
import unnamed.IndexListener;
import unnamed.ItemEventListener;
import unnamed.ListItemView;
import unnamed.NaviGroup;
import unnamed.NaviHotsiteManager;
import unnamed.NaviLinkItem;
import unnamed.NaviNode;
import unnamed.StatisticsManager;
import unnamed.TextUtil;
import unnamed.TopViewHolder;
import unnamed.UrlEditPanel;
import unnamed.UrlItem;
import unnamed.UrlUtil;

/**
 * 显示加号入口显示的界面.
 */
public class BdHomeAdditionView extends BdFrameLayout
    implements ListItemView, EventListener, ItemEventListener, IndexListener {
    /**
     * 输入框.
     */
    private UrlEditPanel inputPanel;
    /**
     * 标题.
     */
    private TextView titleView;
    /**
     * 用于显示常去的网址.
     */
    private BdGalleryTabCrl tabGallery;
    /**
     * 包含输入框和gallery.
     */
    private LinearLayout listContainer;
    /**
     * 数据.
     */
    private HomeAdditionAdapter dataSource;
    /**
     * 命中测试.
     */
    private View emptyView;
    /**
     * 显示三个按钮及其他要显示的东西.
     */
    private ButtonBar tabBar;
    /**
     * 用于和外部通讯的接口.
     */
    private AdditionClickListener clickListener;

    /**
     * 标题和输入框的间距.
     */
    private int headerGap;
    /**
     * 用于控制输入框的位置.
     */
    private int itemGap;
    /**
     * listbox和下面gallery的间距.
     */
    private int listGap;
    /**
     * tabBar的高度.
     */
    private int tabBarHeight;
    /**
     * 标题的高度.
     */
    private int titleHeight;
    /**
     * edit panel两边边框，两距边框的距离.
     */
    private int sideMargin;

    /**
     * Ctor.
     * @param context 上下文
     */
    public BdHomeAdditionView(final Context context) {
        this(context, null);
    }

    /**
     * Ctor.
     * @param context 上下文
     * @param attrs 属性
     */
    public BdHomeAdditionView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数.
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public BdHomeAdditionView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // These gaps feed computeListHeight, which sets the input panel's height in both measure
        // and layout.
        headerGap = (int) context.getResources().getDimension(2131361964);
        itemGap = (int) context.getResources().getDimension(2131361963);
        listGap = (int) context.getResources().getDimension(2131361965);
        titleHeight = (int) context.getResources().getDimension(2131361962);
        tabBarHeight = (int) context.getResources().getDimension(2131361967);
        // A fixed 8 px inset on each side of the input panel, not scaled by density; onMeasure and
        // onLayout both subtract it twice from the width.
        sideMargin = (int) (8);

        setBackgroundResource(2130837603);
        setClickable(true);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(0xff1d1f21);
        // The title's pixel size follows the global zoom: a zoomScale of 1.5 gives 30 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * GlobalConfig.zoomScale);
        titleView.setText(getResources().getString(2131427411));
        addView(titleView);

        inputPanel = new UrlEditPanel(this, context);
        addView(inputPanel);

        // 常去列表.
        tabGallery = new BdGalleryTabCrl(context);
        tabGallery.setStyle(1);
        tabGallery.setFocusableInTouchMode(true);
        tabGallery.setFocusable(true);
        // A view can have only one parent, so the tab label must leave the gallery before it is
        // added to listContainer. This puts the tab strip in its own band above the gallery.
        tabGallery.removeView(tabGallery.getTabLabel());

        listContainer = new LinearLayout(getContext());
        listContainer.setOrientation(LinearLayout.VERTICAL);
        addView(listContainer);

        FrameLayout.LayoutParams btParas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        listContainer.addView(tabGallery.getTabLabel(), btParas);

        addView(tabGallery);

        emptyView = new View(context);
        emptyView.setClickable(true);
        emptyView.setVisibility(INVISIBLE);

        tabBar = new ButtonBar(this, context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundResource(2130837507);
        addView(tabBar);

        // onPrepare touches tabGallery's label and listContainer, so it must run after both exist.
        onPrepare();

        // Event 20 is the one onEventRecieved handles.
        EventCenter.getInstance().register(this, 20);
    }

    /**
     * 获取站点名称.
     * @param url url
     * @return str
     */
    public static String extractSiteName(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }

        int start = 0;
        int httpIndex = url.indexOf("://");
        if (httpIndex != -1) {
            int startIndex = httpIndex + 3;
            start = startIndex;
        }

        String subUrl = url.substring(start);
        if (subUrl == null || subUrl.length() == 0) {
            return null;
        }

        start = -1;

        String[] fstring = {
                "www.", "m.", "mobile.", "wap.", "android.", "ww2.", "3g."
        };

        // Only the first matching prefix is removed; "m.news.com" yields "news".
        for (int i = 0; i < fstring.length; i++) {
            if (subUrl.startsWith(fstring[i])) {
                start = fstring[i].length();
                break;
            }
        }

        if (start == -1) {
            start = 0;
        }

        int end = subUrl.indexOf('.', start);
        String siteName = null;
        // With no dot after the prefix, everything remaining is kept, so "localhost/a" yields
        // "localhost/a".
        if (end != -1) {
            siteName = subUrl.substring(start, end);
        } else {
            siteName = subUrl.substring(start);
        }

        return siteName;
    }

    /**
     * 提交输入框中的网址.
     * @param view BdHomeAdditionView
     */
    public static void submit(final BdHomeAdditionView view) {
        // Reads both boxes from the given view. When both are empty it only dismisses, and the
        // input is not cleared.
        String title = view.inputPanel.titleBox.getText();
        String url = view.inputPanel.urlBox.getText();
        if (TextUtil.isEmpty(title) && TextUtil.isEmpty(url)) {
            if (view.clickListener != null) {
                view.clickListener.onDismiss();
            }
            return;
        }

        // A title without a URL, or a URL that fails isValidUrl, sets an error on the URL box and
        // returns with the panel still open.
        if (TextUtil.isEmpty(view.inputPanel.urlBox.getText())) {
            String errorMsg = view.getContext().getString(2131427374);
            view.inputPanel.urlBox.setError(errorMsg);
            return;
        } else {
            if (!UrlUtil.isValidUrl(view.inputPanel.urlBox.getText())) {
                String errorMsg = view.getContext().getString(2131427373);
                view.inputPanel.urlBox.setError(errorMsg);
                return;
            }
        }

        title = view.inputPanel.titleBox.getText();
        url = view.inputPanel.urlBox.getText();
        if (!TextUtil.isEmpty(url)) {
            if (TextUtil.isEmpty(title)) {
                title = extractSiteName(url);
            }

            // 查找该网址是否已在首页或某个文件夹中
            String targetFolderName = null;
            HomePageManager homePageManager = HomePageManager.getInstance();
            if (homePageManager.gridData != null) {
                HomeGridController controller = homePageManager.gridData;
                // Grid items of type 1 or 4 are compared directly by URL, and items of type 2 are
                // searched through their type 1 or 4 children. Items of other types are skipped. A
                // direct match records "home"; a folder match records that folder's title. Both
                // sides are trimmed before isSameUrl.
                search:
                for (int i = 0; i < controller.items.size(); i++) {
                    HomeGridItemData gridItem = (HomeGridItemData) controller.getItem(i);
                    if (gridItem.getType() != 1 && gridItem.getType() != 4) {
                        if (gridItem.getType() == 2) {
                            for (int j = 0; j < gridItem.getChildCount(); j++) {
                                HomeGridItemData child = (HomeGridItemData) gridItem.getChild(j);
                                if ((child.getType() == 1 || child.getType() == 4)
                                        && UrlUtil.isSameUrl(url.trim(), child.getUrl().trim())) {
                                    targetFolderName = gridItem.getTitle();
                                    break search;
                                }
                            }
                        }
                    } else if (UrlUtil.isSameUrl(url.trim(), gridItem.getUrl().trim())) {
                        targetFolderName = "home";
                        break search;
                    }
                }
            }

            // When the URL is already present, the only effect is a message naming the home page
            // or the folder; nothing is added, but the input is still cleared and the panel
            // dismissed below.
            if (targetFolderName != null) {
                String message = null;
                if (targetFolderName.equals("home")) {
                    String homePageString = view.getContext().getString(2131427417);
                    String formatString = view.getContext().getString(2131427423);
                    message = String.format(formatString, homePageString);
                } else {
                    String formatString = view.getContext().getString(2131427422);
                    message = String.format(formatString, targetFolderName);
                }
                BrowserActivity.runQtSafely(message);
            } else {
                // Hides the soft keyboard using the window token of the edit text inside the URL
                // box.
                InputMethodManager imm = ((InputMethodManager) view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE));
                View v = BdEditbox.getEditTextOf(view.inputPanel.urlBox);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                InputMethodManager imm1 = ((InputMethodManager) view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE));
                View v1 = BdEditbox.getEditTextOf(view.inputPanel.urlBox);
                imm1.hideSoftInputFromWindow(v1.getWindowToken(), 0);

                // title is null only when extractSiteName returned null; then no item is added,
                // but the top view is still refreshed.
                if (title != null) {
                    // The icon name is the lowercased title, so "Example" gives
                    // "@drawable/home_icon_example".
                    String iconUrl = String.format("@drawable/home_icon_%s", title.toLowerCase());
                    HomePageManager manager = HomePageManager.getInstance();
                    if (manager.gridData != null) {
                        HomeGridController controller = manager.gridData;
                        // A full grid shows a message and adds nothing.
                        if (controller.isFull()) {
                            BrowserActivity.runQtSafely(controller.context.getString(2131427425));
                        } else {
                            // The new item is a type 1 entry at position 0. It is added and shown
                            // by refresh before saveNewItem stores it, then a confirmation is
                            // shown and the more entry is updated.
                            HomeGridItemData newItem = new HomeGridItemData();
                            newItem.setTitle(title);
                            newItem.setType(1);
                            newItem.setUrl(url);
                            newItem.setPosition(0);
                            if (iconUrl == null) {
                                newItem.setIconUrl("@drawable/home_icon_default");
                            } else {
                                newItem.setIconUrl(iconUrl);
                            }
                            controller.addItem(newItem);
                            controller.refresh();
                            newItem.getType();
                            controller.saveNewItem(newItem);
                            BrowserActivity.runQtSafely(controller.context.getString(2131427384));
                            controller.updateMoreEntry(true);
                        }
                    }
                }
                TopViewHolder.getInstance().refresh();
            }
        }

        // Runs after both a duplicate hit and an add, but never after a validation error, since
        // those return earlier.
        view.clearInput();

        if (view.clickListener != null) {
            view.clickListener.onDismiss();
        }
    }

    /**
     * 获取itemGap.
     * @return int
     * @param view BdHomeAdditionView
     */
    public static int getTopGap(final BdHomeAdditionView view) {
        return view.itemGap;
    }

    /**
     * 获取headerGap.
     * @return int
     * @param view BdHomeAdditionView
     */
    public static int getHeaderGap(final BdHomeAdditionView view) {
        return view.headerGap;
    }

    /**
     * 获取输入框面板的高度.
     * @return int
     */
    private int computeListHeight() {
        int listHeight = 0;
        // Two item gaps plus three header gaps; with itemGap 10 and headerGap 20 this gives 80. It
        // is recomputed on each call, so changes to either field take effect at the next measure.
        listHeight = (itemGap + itemGap)
                + (headerGap + headerGap + headerGap);
        return listHeight;
    }

    /**
     * Get the clickListener.
     * @param view BdHomeAdditionView
     * @return AdditionClickListener
     */
    public static AdditionClickListener getClickListener(BdHomeAdditionView view) {
        return view.clickListener;
    }

    @Override
    public final void onSelected(final int index) {
        // Indexes 0 to 2 each send their own statistics code with no arguments; any other index
        // sends nothing.
        switch (index) {
        case 0:
            StatisticsManager.getInstance().sendStatistics("090105", new String[0]);
            break;
        case 1:
            StatisticsManager.getInstance().sendStatistics("090106", new String[0]);
            break;
        case 2:
            StatisticsManager.getInstance().sendStatistics("090107", new String[0]);
            break;
        default:
            break;
        }
    }

    public final void bind(final NaviNode navidata) {
        // The node must be a HomeAdditionAdapter. It is kept for onRelease and for the row updates
        // in onItemClick.
        dataSource = (HomeAdditionAdapter) navidata;
    }

    @Override
    public final void onItemClick(final BdAbsLinearLayout item) {
        // The clicked item must be a BdHomeAdditionListboxItem bound to a UrlItem.
        UrlItem data = (UrlItem) (((BdHomeAdditionListboxItem) item).getCurrentDrawable());
        String url = data.url;
        String title = data.title;
        // A row with no URL or no title returns here, so no statistics are sent for it.
        if (url == null) {
            return;
        }

        if (title == null) {
            return;
        }

        if (dataSource != null && dataSource.listboxes != null && data != null) {
            HomePageManager homePageManager = null;

            boolean remove = false;
            // A visited site is removed from the grid by its URL and its rows are marked
            // unvisited; any other site is added and its rows are marked visited.
            if (data.visited) {
                String message = getContext().getString(2131427396);
                BrowserActivity.runQtSafely(message);
                HomePageManager.getInstance().gridData.removeItemByName(data.url);
                remove = true;
            } else {
                homePageManager = HomePageManager.getInstance();
                String siteUrl = data.url;
                String iconName;
                // A few hosts have fixed icon names; others use the domain from
                // StringUtil.getDomain. For example, a URL containing "mail.google" gives
                // "@drawable/home_icon_gmail".
                if (siteUrl.contains("login.yahoo.com")) {
                    iconName = "yahoo_mail";
                } else if (siteUrl.contains("mail.google")) {
                    iconName = "gmail";
                } else if (siteUrl.contains(".in.com")) {
                    iconName = "in";
                } else if (siteUrl.contains("espn.go.com")) {
                    iconName = "espn";
                } else {
                    iconName = StringUtil.getDomain(siteUrl);
                }
                String iconUrl = String.format("@drawable/home_icon_%s", iconName);
                homePageManager.addItem(data.title, data.url, iconUrl, 1);

                remove = false;
            }

            // Rows are found by a tag equal to the item's URL, so list rows must carry that tag.
            // Each listbox is searched, so a site shown in several tabs gets the same visited mark
            // in all of them.
            for (int i = 0; i < dataSource.listboxes.size(); i++) {
                BdHomeAdditionListboxItem listboxItem = (BdHomeAdditionListboxItem) (((View) dataSource.listboxes
                        .get(i)).findViewWithTag(data.url));
                if (listboxItem != null) {
                    UrlItem itemData = (UrlItem) (listboxItem.getCurrentDrawable());
                    if (remove) {
                        itemData.visited = false;
                        listboxItem.bind(itemData);
                    } else {
                        itemData.visited = true;
                        listboxItem.bind(itemData);
                    }
                }
            }

        }

        // The statistics code depends on the gallery tab currently selected, and the clicked URL
        // is sent as its argument.
        switch (tabGallery.getSelectedTab()) {
        case 0:
            StatisticsManager.getInstance().sendStatistics("090102", new String[] {url
            });
            break;
        case 1:
            StatisticsManager.getInstance().sendStatistics("090103", new String[] {url
            });
            break;
        case 2:
            StatisticsManager.getInstance().sendStatistics("090104", new String[] {url
            });
            break;
        default:
            break;
        }
    }

    @Override
    public final void onItemTouch(final BdAbsLinearLayout item, final MotionEvent event) {
        //DO NOTHING
    }

    /**
     * 添加tab.
     * @param name String
     * @param index int
     * @param view View
     */
    public final void addGalleryItem(final String name, final int index, final View view) {
        // The index given here is the one that onSelected and setSelectedTab later refer to.
        tabGallery.addTab(name, index, view);
    }

    /**
     * 清空输入框.
     */
    public final void clearInput() {
        // Empties both boxes and resets the panel's editing flag so the next session starts fresh.
        inputPanel.urlBox.setText("");
        inputPanel.titleBox.setText("");
        inputPanel.editing = false;
    }

    @Override
    public final void onPrepare() {
        // Zero padding lets the moved tab label fill the listGap band that onLayout gives
        // listContainer.
        tabGallery.getTabLabel().setPadding(0, 0, 0, 0);
        listContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public final void onRelease() {
        // dataSource must already be set by bind and must have a firstTab, since neither is
        // null-checked here.
        HomeAdditionAdapter data = (HomeAdditionAdapter) dataSource;
        {
            List<NaviGroup> hotsites = NaviHotsiteManager.getInstance().groups;
            // Only the first hot-site group fills the first tab; with no groups the tab keeps its
            // previous items.
            if (hotsites.size() > 0) {
                List<NaviLinkItem> items = hotsites.get(0).items;
                UrlItem[] sample = new UrlItem[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    NaviLinkItem linkItem = items.get(i);
                    // Each item is built with the adapter, given type 0, and takes the link's text
                    // as its title.
                    UrlItem itemData = new UrlItem(data);
                    itemData.title = linkItem.text;
                    itemData.setUrl(linkItem.url);
                    itemData.type = 0;
                    sample[i] = itemData;
                }
                data.firstTab.setItems(sample);
                data.firstTab.notifyChanged();
            }
        }

        {
            HomeAdditionAdapter listData = (HomeAdditionAdapter) dataSource;
            if (listData.secondTab != null) {
                BookmarkManager bmManager = BookmarkManager.getInstance();
                // With more than 500 bookmarks, a load is also started asynchronously with message
                // 10002 sent to the adapter. The tab is still filled at once from
                // getRecentBookmarks through readHistory.
                long bmCount = bmManager.countBookmarks();
                if (bmCount > 500) {
                    Message msg = new Message();
                    msg.what = 10002;
                    bmManager.loadChildrenAsync(listData, msg);
                }
                UrlItem[] sample = listData.readHistory(bmManager.getRecentBookmarks());
                listData.secondTab.setItems(sample);
                listData.secondTab.notifyChanged();
            }
        }

        {
            HomeAdditionAdapter listData = (HomeAdditionAdapter) dataSource;
            if (listData.thirdTab != null) {
                HistoryManager historyManager = HistoryManager.getInstance();
                long count = historyManager.countBetween(HistoryManager.NO_END_DATE,
                        HistoryManager.NO_LIMIT);
                // With more than 500 history entries, a load is also started asynchronously with
                // message 10001 sent to the adapter. The tab is still filled at once from
                // queryRecent(500L) through readBookmarks.
                if (count > 500) {
                    Message msg = new Message();
                    msg.what = 10001;
                    historyManager.loadItemAsync(HistoryManager.NO_START_DATE,
                            listData, msg);
                }

                UrlItem[] sample = listData.readBookmarks(historyManager.queryRecent(500L));
                listData.thirdTab.setItems(sample);
                listData.thirdTab.notifyChanged();
            }
        }

        // Each release returns the gallery to its first tab with focus, empties the input and
        // hides emptyView.
        setSelectedTab(0);

        clearInput();
        emptyView.setVisibility(INVISIBLE);
    }

    @Override
    public void onEventRecieved(final int eventId) {
        switch (eventId) {
        case 20:
            TopViewHolder.getInstance().refresh();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Children are stacked top-down from cursorY. With titleHeight 40, a list height of 80 and
        // listGap 30, the title spans 0 to 40, the input panel 40 to 120 inset by sideMargin, and
        // the tab strip 120 to 150. The gallery then starts at 150 with its measured height.
        int cursorY = 0;// cursorY始终表示下一元素应该从什么位置开始

        titleView.layout(0, cursorY, right - left, cursorY + titleHeight);
        cursorY += titleHeight;

        inputPanel.layout(sideMargin, cursorY, right - left - sideMargin, cursorY + computeListHeight());
        cursorY += computeListHeight();

        listContainer.layout(0, cursorY, right - left, cursorY + listGap);
        cursorY = cursorY + listGap;

        int itemHeight = tabGallery.getMeasuredHeight();
        tabGallery.layout(0, cursorY, right - left, cursorY + itemHeight);

        // emptyView's top is the input panel height alone, not offset by the title.
        emptyView.layout(0, computeListHeight(), right - left, bottom - top);

        // The button bar is anchored to the bottom, 7 px above it, using its measured height and
        // no offset from cursorY.
        tabBar.layout(0, bottom - top - 7 - tabBar.getMeasuredHeight(), right - left, bottom - top - 7);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The incoming specs are ignored; the size comes from the screen size and the global
        // ratios, with a different pair of ratios in landscape and portrait.
        boolean landscape = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        }

        int width = 0;
        int height = 0;
        if (landscape) {
            width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMin);
            height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioMax);
        } else {
            width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMid);
            height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioLow);
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exitHeightSpec = MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY);
        titleView.measure(widthSpec, exitHeightSpec);

        // The input panel loses sideMargin on both sides, matching the inset used in onLayout.
        int controlWidthSpec = MeasureSpec.makeMeasureSpec(width - sideMargin - sideMargin, MeasureSpec.EXACTLY);
        int controlHeightSpec = MeasureSpec.makeMeasureSpec(computeListHeight(), MeasureSpec.EXACTLY);
        inputPanel.measure(controlWidthSpec, controlHeightSpec);

        listContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(listGap, MeasureSpec.EXACTLY));

        tabBar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tabBarHeight,
                MeasureSpec.EXACTLY));
        // The gallery gets the height left after the title, input panel, tab strip and button bar.
        // With height 1000, title 40, list 80, listGap 30 and tabBarHeight 100 this is 750.
        tabGallery.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height
                - computeListHeight()
                - listGap
                - tabBarHeight
                - titleHeight,
                MeasureSpec.EXACTLY));

        emptyView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - computeListHeight(), MeasureSpec.EXACTLY));

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 注册上层接口.
     * @param listener AdditionClickListener
     */
    public void setClickLisener(AdditionClickListener listener) {
        // The listener receives onDismiss when submit finishes or finds both boxes empty.
        this.clickListener = listener;
    }

    /**
     * 设置ok按钮是否可用.
     * @param isEnable boolean
     */
    public void setOkBtnEnable(final boolean isEnable) {
        // DO NOTHING
    }

    /**
     * 根据index选择相应的gallery.
     * @param index int
     */
    public void setSelectedTab(final int index) {
        // Focus is requested after selecting, and the gallery was made focusable in touch mode in
        // the constructor so the request can take effect.
        tabGallery.setSelectedTab(index);
        tabGallery.requestFocus();
    }
}
