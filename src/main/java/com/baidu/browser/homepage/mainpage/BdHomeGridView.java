/*
 * Lays out home-page grid cells in 3 columns, or 5 in landscape, and runs long-press
 * drag-to-reorder, folder opening, per-cell actions and the pop menu's action handling.
 * onItemTouch starts a drag: it hides the real cell, puts an enlarged copy on DragOverlay, records
 * originIndex and currentIndex and may show the pop menu. onTouchEvent and onDragMove then move
 * the copy and hit-test cells with getDropState. A hit of kind 1 queues handler message 1 after
 * 200 ms for pendingIndex, and a hit of kind 2 enlarges that cell as the highlight. Up or cancel
 * passes the indexes to HomePageManager.moveGridItem and then resetDrag. shiftItems, relayoutFrom
 * and onLayout all place cells through layoutItem, and skipLayout lets setHighlightedView resize
 * one child without a full relayout.
 */
package com.baidu.browser.homepage.mainpage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.core.ui.BdGallery;
import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.qrcode.BdCaptureActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.global.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.ConfigManager;
import unnamed.ServerConfig;
import unnamed.NetworkHelper2;
import unnamed.WebEngineState;
import unnamed.BitmapLoader;
import unnamed.NaviNode;
import unnamed.ListItemView;
import unnamed.EventCenter;
import unnamed.ItemEventListener;
import unnamed.PositionListener;
import unnamed.Coordinate;
import unnamed.Logger;
import unnamed.AppContextHolder;
import unnamed.FloatViewHolder;
import unnamed.DragOverlay;
import unnamed.BrowserFrame;
import unnamed.StatisticsManager;
import unnamed.CustomAlertDialog;
import unnamed.ShortcutHelper;
import unnamed.UrlUtil;
import unnamed.BrowserNavigator;
import unnamed.HomeGridItemData;
import unnamed.HomeGridController;
import unnamed.HomePageManager;
import unnamed.GridRefreshTask;
import unnamed.GridRemoveTask;
import unnamed.RenameClickListener3;
import unnamed.EditConfirmListener;
import unnamed.DialogOpenListener;
import unnamed.GridHandler;
import unnamed.GridCellInfo;
import unnamed.ItemLongClickListener;
import unnamed.IconHelper;
import unnamed.RegularVisitController;

public class BdHomeGridView extends BdFrameLayoutView implements ListItemView, ItemEventListener, PositionListener {

    // moving farther than this while dragging hides the pop menu
    public static final int MENU_DISMISS_DISTANCE = UrlUtil.dipToPx(20.0f);
    /**
     * Set by onMeasure, onSizeChanged and onConfigurationChanged; layoutItem and onMeasure divide
     * by it, so it must be nonzero before any layout pass.
     */
    private int columnCount;
    /**
     * Every measure, layout and drag path reads gridData.items without a null check, so setData
     * must run before the view is measured.
     */
    private HomeGridController gridData;
    /**
     * Reset to 0 by each onLayout and used as the top inset by shiftItems and relayoutFrom, so
     * animated targets match full-layout positions.
     */
    private int topOffset;
    /**
     * Slot where the drag began; currentIndex is the slot the dragged cell now occupies, updated
     * by shiftItems. Both go to moveGridItem on drop.
     */
    private int originIndex;
    private int currentIndex;
    /**
     * The real cell being dragged, hidden while the drag lasts; non-null means a drag is in
     * progress, which also makes onInterceptTouchEvent take every event.
     */
    private View draggedView;
    /**
     * Floating copy that DragOverlay draws under the finger.
     */
    private View draggedCopy;
    /**
     * Cell enlarged to 1.08 because the finger is over it with drop state 2; highlightRect keeps
     * its unscaled bounds.
     */
    private View highlightedView;
    private View previousHighlight;
    /**
     * Finger position relative to the copy's top-left, so moving the copy keeps the same grip
     * point instead of snapping its corner to the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * One-shot flag: the next onLayout call returns at once and clears it.
     */
    private boolean skipLayout;
    /**
     * Built lazily by addMenuItems: row holds the action ids 0-4 that requested types are matched
     * against, and column and span hold the resource ids passed to each menu item.
     */
    private GridCellInfo[] menuConfigs = null;
    /**
     * True from the moment onDragMove queues a pending move until endDrag.
     */
    boolean dragging = false;
    int cellSpacing = (int) getResources().getDimension(2131361995);
    /**
     * highlightRect stores the highlighted cell's normal bounds; the other rect and point are
     * scratch objects reused by the per-move and layout loops to avoid allocation.
     */
    private Rect highlightRect = new Rect();
    private Rect tempRect = new Rect();
    private Point tempPoint = new Point();
    private Rect itemRect = new Rect();
    /**
     * Carries delayed message 1 for a pending move; cancelPendingMove removes messages 1 and 2
     * together.
     */
    private GridHandler handler = new GridHandler(this);
    /**
     * Index of the cell whose delayed move is queued; -1 means none.
     */
    private int pendingIndex = -1;
    /**
     * Inflated on the first folder tap and reused for every later folder.
     */
    private BdHomeFolderView folderView;
    /**
     * Cell the menu actions act on; set by onItemTouch or setSelectView.
     */
    private BdHomeGridItem selectedItem;
    /**
     * Must be set before onItemTouch or resetDrag runs, since both call it without a null check.
     */
    private ItemLongClickListener longClickListener;
    /**
     * Start of a move while a menu is shown; 0,0 means no start recorded.
     */
    private int downX;
    private int downY;

    public BdHomeGridView(final Context context) {
        this(context, null);
    }

    public BdHomeGridView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHomeGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Side margin, in pixels, reserved on each side of the grid: 90 dp in landscape, 56 dp
     * otherwise. At density 2 that is 180 or 112 px.
     */
    public static int getCellSizeForOrientation(final int orientation) {
        final float density = AppContextHolder.getDensity();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Math.round(90.0f * density);
        }
        return Math.round(56.0f * density);
    }

    /**
     * Splits index into row = index / columnCount and col = index % columnCount. x centres the
     * item in its column after the left margin; subtraction binds tighter than the shift, so the
     * half is (columnWidth - width) >> 1. y stacks rows of item height + label + spacing. Example:
     * 3 columns, columnWidth 285, margin 112, width 200, index 4 gives row 1, col 1, x = 285 + 112
     * + 42 = 439.
     */
    private void layoutItem(Point position, View itemView,
            int index, int cellSize,
            int topInset, int labelHeight,
            int verticalSpacing, int columnWidth) {
        int row = index / columnCount;
        int col = index % columnCount;
        position.x = columnWidth * col + cellSize
                + (columnWidth - itemView.getMeasuredWidth() >> 1);
        position.y = row * (itemView.getMeasuredHeight() + labelHeight + verticalSpacing)
                + topInset + labelHeight;
    }

    /**
     * The outer loop walks the config table, so menu order follows the table, not the order of
     * types. A config is added once per matching entry in types, so duplicate types add duplicate
     * items. Ids absent from the table add nothing.
     */
    private void addMenuItems(final BdFramePopMenu menu, final int[] types) {
        int typeIdx;
        int itemIdx;

        // Built once and cached for every later menu.
        if (menuConfigs == null) {
            int[] menuTitles = { 0, 1, 2, 3, 4 };
            int[] iconRes = { 2131427430, 2131427431, 2131427344, 2131427348, 2131427418 };
            int[] iconIDs = { 2130837889, 2130837888, 2130837884, 2130837883, 2130837890 };

            int itemCount = menuTitles.length;
            menuConfigs = new GridCellInfo[itemCount];
            for (int i = 0; i < itemCount; i++) {
                GridCellInfo cellInfo = new GridCellInfo(this, (byte) 0);
                cellInfo.row = menuTitles[i];
                cellInfo.column = iconRes[i];
                cellInfo.span = iconIDs[i];
                menuConfigs[i] = cellInfo;
            }
        }

        GridCellInfo[] configs = menuConfigs;
        int typeLen = types.length;
        int itemLen = configs.length;
        for (itemIdx = 0; itemIdx < itemLen; itemIdx++) {
            for (typeIdx = 0; typeIdx < typeLen; typeIdx++) {
                if (configs[itemIdx].row == types[typeIdx]) {
                    BdFramePopMenuItem menuItem = new BdFramePopMenuItem(getContext(),
                        configs[itemIdx].span,
                        configs[itemIdx].column,
                        configs[itemIdx].row);
                    menu.addItem(menuItem);
                }
            }
        }
    }

    /**
     * Static entry that lets other classes run the private closeFolder on a given grid.
     */
    public static void closeFolderFor(final BdHomeGridView source) {
        source.closeFolder();
    }

    /**
     * Opens an early connection for every child of a folder item that has a non-null URL;
     * onItemClick calls it only while on Wi-Fi.
     */
    private void preconnectLinks(final HomeGridItemData item) {
        List<HomeGridItemData> selectedItems = item.getChildren();
        int index;
        int count;
        String url;

        count = selectedItems.size();
        if (count == 0) {
            return;
        }
        for (index = 0; index < count; ++index) {
            url = selectedItems.get(index).getUrl();
            if (url != null) {
                BdWebView.preconnectUrl(url, getContext());
            }
        }
    }

    public static BdHomeGridItem getSelectedItemOf(final BdHomeGridView source) {
        return source.selectedItem;
    }

    public static int getPendingIndexOf(final BdHomeGridView source) {
        return source.pendingIndex;
    }

    /**
     * Resets the index to -1 and returns the new value; unlike cancelPendingMove, it leaves queued
     * handler messages in place.
     */
    public static int clearPendingIndexOf(final BdHomeGridView source) {
        source.pendingIndex = -1;
        return -1;
    }

    /**
     * Runs the chosen menu action: actionId matches the ids 0-4 that addMenuItems assigns. With no
     * selected cell it only dismisses the menu. Each action reads its data from selectedItem, and
     * the pop menu is dismissed after the switch.
     */
    @Override
    public final void onSizeChanged2(final int menuId, final int actionId) {
        Logger.error("onPopMenuItemClick:" + actionId);
        if (this.selectedItem == null) {
            Logger.error("---no item selected");
            BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
            return;
        }
        HomeGridItemData select = (HomeGridItemData) this.selectedItem.getData();
        String id;
        EditText edtTitle;
        CustomAlertDialog editItemDialog;
        switch (actionId) {
        // 0 loads the URL in the current tab and 1 in a new tab; when the folder view is attached,
        // animateOpen runs first.
        case 0:
            if (folderView != null && folderView.getParent() != null) {
                folderView.animateOpen();
            }
            BrowserActivity.getBrowserController().loadUrl(select.getUrl());
            break;
        case 1:
            if (folderView != null && folderView.getParent() != null) {
                folderView.animateOpen();
            }
            BrowserActivity.getBrowserController().openNewTab(select.getUrl());
            break;
        // Type 1 cells edit title and URL together; every other type only renames the title. In
        // both dialogs the cursor goes to the end of the current title.
        case 2:
            if (select.getType() == 1) {
                View editItemView = LayoutInflater.from(getContext())
                    .inflate(2130903063, null);
                edtTitle = (EditText) editItemView.findViewById(2131230857);
                EditText edtUrl = (EditText) editItemView.findViewById(2131230859);
                edtTitle.setText(select.getTitle());
                String tmpTitle = select.getTitle();
                if (tmpTitle != null && tmpTitle.length() > 0) {
                    edtTitle.setSelection(tmpTitle.length());
                }
                edtUrl.setText(select.getUrl());

                editItemDialog = new CustomAlertDialog(getContext());
                editItemDialog.setTitle(2131427344);
                editItemDialog.setCustomView(editItemView);
                editItemDialog.setPositiveButton(2131427334,
                    new EditConfirmListener(this, edtTitle, edtUrl, select));
                editItemDialog.setNegativeButton(2131427335, new DialogOpenListener(this));
                editItemDialog.applyParams();
                editItemDialog.show();
            } else {
                String title = select.getTitle();
                View renameView = LayoutInflater.from(getContext())
                    .inflate(2130903121, null);
                CustomAlertDialog renameDialog = new CustomAlertDialog(getContext());
                renameDialog.setTitle(2131427580);
                renameDialog.setCustomView(renameView);
                edtTitle = (EditText) renameView.findViewById(2131231091);
                edtTitle.setText(title);
                if (title != null && title.length() > 0) {
                    edtTitle.setSelection(title.length());
                }
                renameDialog.setPositiveButton(2131427334,
                    new RenameClickListener3(this, edtTitle, title));
                renameDialog.setNegativeButton(2131427335, null);
                renameDialog.applyParams();
                renameDialog.show();
            }
            break;
        // Delete. Inside an open folder, redraws of the explore view are queued at 1/5, 3/10 and
        // 2/5 of ANIMATION_DURATION so its frames stay current while the folder drops the item,
        // and the bookmark is then removed by id.
        case 3:
            if (this.selectedItem != null) {
                if (folderView != null && folderView.getParent() != null) {
                    BrowserActivity.getBrowserController().getCurrentTab()
                    .getExploreView()
                        .postInvalidateDelayed(IconHelper.ANIMATION_DURATION / 5);
                    BrowserActivity.getBrowserController().getCurrentTab()
                    .getExploreView()
                        .postInvalidateDelayed(IconHelper.ANIMATION_DURATION * 3 / 10);
                    BrowserActivity.getBrowserController().getCurrentTab()
                    .getExploreView()
                        .postInvalidateDelayed(IconHelper.ANIMATION_DURATION * 2 / 5);
                    invalidate();
                    BdHomeFolderContent folderContent = folderView.getContent();
                    if (folderContent != null) {
                        BdGallery bdGallery = folderContent.getGallery();
                        if (bdGallery != null) {
                            bdGallery.invalidate();
                        }
                    }

                    folderView.dismissItem(selectedItem);
                    BrowserNavigator.getInstance().removeBookmark(select.getId());
                } else {
                    // On the main grid, redraws are queued at each tenth up to half the animation:
                    // if ANIMATION_DURATION were 500, at 50, 100, 150, 200 and 250 ms.
                    View targetView = HomePageManager
                        .getInstance().gridData.getView(getContext());
                    targetView.postInvalidateDelayed(IconHelper.ANIMATION_DURATION * 1 / 10);
                    targetView.postInvalidateDelayed(IconHelper.ANIMATION_DURATION * 2 / 10);
                    targetView.postInvalidateDelayed(IconHelper.ANIMATION_DURATION * 3 / 10);
                    targetView.postInvalidateDelayed(IconHelper.ANIMATION_DURATION * 4 / 10);
                    targetView.postInvalidateDelayed(IconHelper.ANIMATION_DURATION / 2);
                    invalidate();

                    selectedItem.animateIn();
                    Handler handler = new Handler();
                    // remove the item once the animation has run
                    handler.postDelayed(new GridRemoveTask(this, select),
                            IconHelper.ANIMATION_DURATION);
                }
                // put the built-in entries of a deleted folder back on the grid
                if (select.getType() == 2) {
                    int size = select.getChildCount();
                    for (int j = 0; j < size; j++) {
                        HomeGridItemData child = (HomeGridItemData) select.getChild(j);
                        // Only children with one of these four icon URLs are re-added with their
                        // own title, URL, icon and type; all other children go with the folder.
                        if ("@drawable/home_icon_bookshelf".equals(child.getIconUrl())
                            || "@drawable/home_icon_application_center".equals(child.getIconUrl())
                            || "@drawable/home_icon_qrcode".equals(child.getIconUrl())
                            || "@drawable/home_icon_video".equals(child.getIconUrl())) {
                            HomePageManager.getInstance().addItem(child.getTitle(),
                                child.getUrl(), child.getIconUrl(), child.getType());
                        }
                    }
                }

                BrowserActivity.runQtSafely(getContext().getString(2131427396));
            } else {
                return;
            }
            break;
        // Home-screen shortcut. The icon is built from the badge count, the description parsed as
        // a colour with a resource colour as fallback, and the URL and title.
        case 4:
            int badge = select.getBadgeCount();
            String iconColor = select.getDesc();
            int baseColor = getResources().getColor(2131296389);
            int iconRes = IconHelper.parseColor(iconColor, baseColor);
            Context ctx = getContext();
            Bitmap icon = IconHelper.createIconBitmap(ctx, iconRes, badge,
                select.getUrl(), select.getTitle());

            if (select.getType() == 4) {
                if (select.getUrl().startsWith("bdqrcode://")) {
                    id = select.getUrl();
                    ShortcutHelper.getInstance();
                    ShortcutHelper.addHomeShortcut(
                        BrowserActivity.activeInstance, id, select.getTitle(), icon);
                }
                break;
            }
            ShortcutHelper.getInstance();
            ShortcutHelper.addHomeShortcut(BrowserActivity.activeInstance, select.getUrl(), select.getTitle(), icon);
            break;
        default:
            break;
        }
        BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
    }

    /**
     * Starts a drag for a view not yet in the list: originIndex is set one past the last item. A
     * later shiftItems(i) then takes the current == origin branch with i below it, pushing cells i
     * through the last one slot forward to open a gap.
     */
    public final void setDraggedView(final View dragItem) {
        draggedView = dragItem;
        originIndex = gridData.items.size();
        currentIndex = originIndex;
    }

    /**
     * flags is the cell type; onItemTouch passes content.getType(). Type 1 gets actions 0-3, type
     * 2 gets 2 and 3, type 4 is chosen per icon, and any other value leaves menuTypes null, so no
     * menu is shown.
     */
    public final void showItemMenu(final View clickView, final int flags) {
        String url;
        BdFramePopMenu menu = new BdFramePopMenu(getContext());
        menu.setId(1000);
        menu.setMaxColumn(4);
        menu.setPopMenuClickListener(this);
        int[] menuTypes = null;

        switch (flags) {
        case 1:
            menuTypes = new int[] { 0, 1, 2, 3 };
            addMenuItems(menu, menuTypes);
            break;
        case 2:
            menuTypes = new int[] { 2, 3 };
            addMenuItems(menu, menuTypes);
            break;
        case 4:
            BdHomeGridItem gridItem = (BdHomeGridItem) clickView;
            HomeGridItemData item = (HomeGridItemData) gridItem
                .getData();
            String iconUrl = item.getIconUrl();
            if ("@drawable/home_icon_application_center".equals(iconUrl)) {
                menuTypes = new int[] { 0, 1, 4 };
            } else if ("@drawable/home_icon_bookshelf".equals(iconUrl)) {
                menuTypes = new int[] { 4 };
            } else if ("@drawable/home_icon_qrcode".equals(iconUrl)) {
                menuTypes = new int[] { 4 };
            } else if ("@drawable/home_icon_video".equals(iconUrl)) {
                menuTypes = new int[] { 4 };
            } else if ("@drawable/readmode_bookmark_icon".equals(iconUrl)) {
                menuTypes = new int[] { 2, 3, 4 };
            } else if ("@drawable/video_series_icon".equals(iconUrl)) {
                menuTypes = new int[] { 2, 3, 4 };
            }
            // Type 4 with another icon: a URL containing type=0 after its first character gets 2,
            // 3 and 4; otherwise all five actions.
            if (menuTypes == null) {
                url = item.getUrl();
                if (url.indexOf("type=0") > 0) {
                    menuTypes = new int[] { 2, 3, 4 };
                } else {
                    menuTypes = new int[] { 0, 1, 2, 3, 4 };
                }
            }
            addMenuItems(menu, menuTypes);
            break;
        default:
            break;
        }
        if (menuTypes != null) {
            Coordinate coordinate = new Coordinate(0.05f, 0.6f);
            BrowserFrame.instance.getPopMenuLayout()
                .showPopMenu(menu, clickView, coordinate);
        }
    }

    /**
     * The node must be a HomeGridController or the cast throws; the grid is then re-measured and
     * redrawn.
     */
    public final void setData(final NaviNode item) {
        gridData = (HomeGridController) item;
        requestLayout();
        postInvalidate();
    }

    private int getColumnCount() {
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return 5;
        }
        return 3;
    }

    /**
     * Dispatches on the cell type: 1 opens the URL, 2 opens the folder, 3 shows the add dialog, 6
     * shows bookmark history, and 4 opens the QR scanner. Any other type is ignored.
     */
    @Override
    public final void onItemClick(final BdAbsLinearLayout item) {
        String tmp = "Hercules Time Time" + String.valueOf(System.currentTimeMillis());
        BdHomeGridItem clickView = (BdHomeGridItem) item;
        HomeGridItemData content = (HomeGridItemData) clickView.getData();
        int type = content.getType();
        if (type == 1) {
            String url = content.getUrl();
            if (url == null) {
                return;
            }
            String feedback = ServerConfig.getInstance().feedbackUrl;
            // Only the configured feedback URL is decorated before opening; every URL opened is
            // recorded for statistics.
            if (feedback != null && url.equals(feedback)) {
                url = UrlUtil.decorateUrl(url);
            }
            BrowserNavigator.getInstance().openUrl(url);

            if (content.getIconUrl().equals("@drawable/home_icon_default")) {
                HomePageManager.getInstance().setListener(content);
                if (content.isEnabled()) {
                    HomeGridItemData.doNothing();
                }
            }
            StatisticsManager.getInstance().recordEvent(url);
        } else if (type == 2) {
            // open fold view
            HomePageManager homePageManager = HomePageManager.getInstance();
            getContext();
            // The folder is placed relative to the visible page: the cell's top is relative to
            // this grid, so the grid's top is added, then the middle scroll is subtracted.
            // Example: cell top 300, grid top 200, scrollY 100 gives localY 400.
            int left = clickView.getLeft();
            BdHomeGridView parent = (BdHomeGridView) clickView.getParent();
            int top = clickView.getTop() + parent.getTop();
            int localX = left - homePageManager.homePageView.getMiddleScrollX();
            int localY = top - homePageManager.homePageView.getMiddleScrollY();
            // Inflated once, filling its parent below the configured top margin and anchored to
            // the bottom.
            if (folderView == null) {
                Object temp = BitmapLoader.inflate(getContext(),
                        2130903067);
                folderView = (BdHomeFolderView) temp;
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                param.setMargins(0, ConfigManager.getInstance().getTopMargin(), 0, 0);
                param.gravity = Gravity.BOTTOM;
                folderView.setLayoutParams(param);
            }
            int position = folderView.openFolderAt(this, content, localX, localY);
            // A nonzero result means the page must scroll so the folder fits; the folder is shown
            // after the 300 ms scroll. A zero result shows it at once.
            if (position != 0) {
                BdHomePageView homePageView = (BdHomePageView) HomePageManager
                    .getInstance().getHomePageView(getContext());
                homePageView.scrollMiddlePage(position);
                postDelayed(new GridRefreshTask(this), 300);
            } else {
                closeFolder();
            }
            if (NetworkHelper2.isWifiConnected(getContext())) {
                preconnectLinks(content);
            }
        } else if (type == 3) {

            StatisticsManager.getInstance().sendStatistics("010102", new String[] {});
            BdHomePageView homePageView = (BdHomePageView) HomePageManager
                .getInstance().getHomePageView(getContext());
            homePageView.showAdditionDialog();
        } else if (type == 6) {
            BrowserFrame.instance.showBookmarkHistory(1);

        } else if (type == 4) {
            String url = content.getUrl();
            if (url != null) {
                if(url.startsWith("bdqrcode://qrcode")){
                    Intent resultIntent = new Intent();
                    resultIntent.setClass(getContext(), BdCaptureActivity.class);
                    // REORDER_TO_FRONT brings an existing scanner activity forward instead of
                    // stacking another one.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    BrowserActivity.activeInstance.startActivity(resultIntent);
                }
            }
        }
    }

    /**
     * Dereferences folderView without a check, so the folder must already be inflated. Event 1403
     * is sent even when the images are still animating and the folder is not shown.
     */
    private void closeFolder() {
        EventCenter.getInstance().sendEvent(1403);
        // The folder goes up on the float layer once both folder images have stopped animating.
        if (!folderView.getTopImage().isAnimating()
                && !folderView.getBottomImage().isAnimating()) {
            folderView.clearDragState();
            FloatViewHolder.getInstance().showView(folderView);
        }
    }

    /**
     * Returns the title bar's height only while that bar is GONE in portrait, otherwise 0. Drag
     * copies are moved up by this amount so they line up with the finger.
     */
    private int getTopInset() {
        View view = RegularVisitController.getInstance().getTitleBarView();
        int top = 0;
        if (view.getVisibility() == View.GONE && getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            top = view.getHeight();
        }
        return top;
    }

    @Override
    public final void onItemTouch(final BdAbsLinearLayout item,
            final MotionEvent event) {
        // The long-press listener and page scrolling stay disabled until resetDrag turns them back
        // on. The add cell starts no drag, so it turns them back on before returning.
        longClickListener.setScrollEnabled(false);
        HomePageManager.getInstance().setScrollEnabled(false);
        HomePageManager homePageManager = HomePageManager.getInstance();
        BdHomeGridItem targetView = (BdHomeGridItem) item;
        HomeGridItemData content = (HomeGridItemData) targetView.getData();
        if (content.getType() == 3) {
            // ignore edit target
            longClickListener.setScrollEnabled(true);
            homePageManager.setScrollEnabled(true);
            return;
        }

        // Page scrolling and gallery touches are locked and the real cell is hidden, so only the
        // floating copy shows the drag.
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        homePageManager.homePageView.lockGalleryTouch();
        homePageManager.homePageView.requestMiddleScroll();
        targetView.setVisibility(View.INVISIBLE);

        // The copy comes from a shallow copy of the data, so the floating view is a separate view
        // from the hidden cell.
        BdHomeGridItem copyItem = (BdHomeGridItem) content.copyShallow()
            .getView(getContext());
        int left = targetView.getLeft() + getLeft();
        int top = targetView.getTop() + getTop();
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        // The copy is 5 % larger; leftTopX is minus half the growth. Width 200 scales to 210,
        // giving (200 - 210) >> 1 = -5. leftTopY adds a 50-unit screen-scaled drop.
        int scaledWidth = Math.round(width * 1.05f);
        int scaledHeight = Math.round(height * 1.05f);
        int touchX = Math.round(event.getX());
        int touchY = Math.round(event.getY());
        int scrollXInt = homePageManager.homePageView.getMiddleScrollX();
        int scrollYInt = homePageManager.homePageView.getMiddleScrollY();
        int leftTopX = width - scaledWidth >> 1;
        int leftTopY = (height - scaledHeight >> 1)
                + (int) ScreenUtil.getScalePx(getContext(), 50.0f);
        int copyY = top - scrollYInt + leftTopY - getTopInset();
        // onTouchEvent places the copy at grid top + grid touch - scroll - touchOffset - inset;
        // with these offsets that equals copyX and copyY here, so the copy does not jump on the
        // first move.
        touchOffsetX = touchX - leftTopX;
        touchOffsetY = touchY - leftTopY;
        draggedView = targetView;
        draggedCopy = copyItem;
        // indexOf gives -1 if the data is not in the list.
        originIndex = gridData.items.indexOf(content);
        currentIndex = originIndex;
        copyItem.setViewScale(1.05f);
        int copyX = left - scrollXInt + leftTopX;
        DragOverlay dragOverlay = DragOverlay.getInstance();
        dragOverlay.moveTo(draggedCopy, copyX, copyY);
        String url = content.getUrl();
        if (url == null || !url.startsWith("flyflow://")) {
            selectedItem = targetView;
            if (content.getType() != 6) {
                showItemMenu(targetView, content.getType());
            }
        }
    }

    /**
     * index is the slot the dragged cell hovers over. Comparing it with currentIndex and
     * originIndex picks up to two ranges of cells to move: shift 1 lays a cell one slot later, 0
     * at its own slot, and -1, the default secondShift, one slot earlier. Example: origin 2,
     * current 2, index 5 lays cells 3-5 in slots 2-4 and sets current to 5.
     */
    public final void shiftItems(final int index) {
        // two ranges of items are moved; each gets its own cell offset
        int firstStart = -1;
        int firstEnd = -1;
        int firstShift = -1;
        int tempStartIdx = -1;
        int tempEndIdx = index;
        int secondShift = -1;

        int size = gridData.items.size();
        // An index outside the list changes nothing, including currentIndex.
        if (index < 0 || index >= size) {
            return;
        }
        float density = AppContextHolder.getDensity();
        int orientCell = getCellSizeForOrientation(
            getResources().getConfiguration().orientation);
        int rcellsize = orientCell;
        int lcellsize = orientCell;
        int topInset = topOffset;
        int labelHeight = Math.round(0.0f * density);
        int verticalSpacing = Math.round(12.0f * density);
        int columnWidth = (getWidth() - lcellsize - rcellsize) / columnCount;
        Context context = getContext();

        if (currentIndex == originIndex) {
            if (currentIndex <= index) {
                tempStartIdx = currentIndex + 1;
                currentIndex = index;
            } else {
                // Moving back from the origin: cells index..current-1 step one slot later. Origin
                // 4, index 1 puts cells 1-3 in slots 2-4.
                firstStart = index;
                firstEnd = currentIndex - 1;
                firstShift = 1;
                tempEndIdx = -1;
                currentIndex = index;
            }
        } else if (currentIndex < originIndex) {
            if (originIndex < index) {
                firstStart = currentIndex;
                firstEnd = originIndex - 1;
                firstShift = 0;
                tempStartIdx = originIndex + 1;
                currentIndex = index;
            } else if (currentIndex <= index) {
                firstStart = currentIndex;
                firstEnd = index;
                firstShift = 0;
                tempEndIdx = -1;
                currentIndex = index + 1;
            } else {
                firstStart = index;
                firstEnd = currentIndex - 1;
                firstShift = 1;
                tempEndIdx = -1;
                currentIndex = index;
            }
        } else if (currentIndex > originIndex) {
            if (currentIndex < index) {
                tempStartIdx = currentIndex + 1;
                currentIndex = index;
            } else if (originIndex < index) {
                tempStartIdx = index;
                tempEndIdx = currentIndex;
                secondShift = 0;
                currentIndex = index - 1;
            } else {
                firstStart = index;
                firstEnd = originIndex - 1;
                firstShift = 1;
                tempStartIdx = originIndex + 1;
                tempEndIdx = currentIndex;
                secondShift = 0;
                currentIndex = index;
            }
        } else {
            tempEndIdx = -1;
        }

        // A range is moved only when both its ends lie inside the list; -1 for either end skips
        // it.
        if (firstStart >= 0 && firstStart < size) {
            if (firstEnd >= 0 && firstEnd < size) {
                for (int i = firstStart; i <= firstEnd; ++i) {
                    BdHomeGridItem itemView = (BdHomeGridItem) ((HomeGridItemData) gridData
                        .getItem(i)).getView(context);
                    int l = itemView.getLeft();
                    int t = itemView.getTop();
                    int r = itemView.getRight();
                    int b = itemView.getBottom();
                    itemRect.set(l, t, r, b);
                    layoutItem(tempPoint, itemView, i + firstShift, lcellsize,
                            topInset, labelHeight, verticalSpacing, columnWidth);
                    // Each cell is laid out at its new slot at once with its old size, then
                    // animated from its old corner to the new one.
                    itemView.layout(tempPoint.x, tempPoint.y, tempPoint.x
                            + itemRect.width(), tempPoint.y + itemRect.height());
                    itemView.animateTo(itemRect.left, itemRect.top, tempPoint.x, tempPoint.y);
                }
            }
        }
        if (tempStartIdx >= 0 && tempStartIdx < size) {
            if (tempEndIdx >= 0 && tempEndIdx < size) {
                for (int i2 = tempStartIdx; i2 <= tempEndIdx; ++i2) {
                    BdHomeGridItem itemView2 = (BdHomeGridItem) ((HomeGridItemData) gridData
                        .getItem(i2)).getView(context);
                    int l2 = itemView2.getLeft();
                    int t2 = itemView2.getTop();
                    int r2 = itemView2.getRight();
                    int b2 = itemView2.getBottom();
                    itemRect.set(l2, t2, r2, b2);
                    layoutItem(tempPoint, itemView2, i2 + secondShift, lcellsize,
                               topInset, labelHeight, verticalSpacing, columnWidth);
                    itemView2.layout(tempPoint.x, tempPoint.y,
                        tempPoint.x + itemRect.width(), tempPoint.y + itemRect.height());
                    itemView2.animateTo(itemRect.left, itemRect.top,
                        tempPoint.x, tempPoint.y);
                }
            }
        }
    }

    /**
     * x and y are in the page's coordinates; adding the middle scroll and subtracting this grid's
     * left and top turns them into grid coordinates. Unlike onTouchEvent, this loop does not skip
     * the dragged cell.
     */
    public final void onDragMove(final int x, final int y) {
        int l;
        int t;
        int r;
        int b;
        HomePageManager homePageManager = HomePageManager.getInstance();
        int scrollXint = homePageManager.homePageView.getMiddleScrollX();
        int scrollYInt = homePageManager.homePageView.getMiddleScrollY();
        int localX = scrollXint + x - getLeft();
        int localY = scrollYInt + y - getTop();

        if (draggedView == null) {
            return;
        }
        boolean overHighlight = false;
        Context context = getContext();
        int size = gridData.items.size();
        for (int index = 0; index < size; ++index) {
            BdHomeGridItem itemView = (BdHomeGridItem) ((HomeGridItemData)
                gridData.getItem(index)).getView(context);
            // The highlighted cell's real bounds are enlarged, so its stored normal bounds are
            // used for hit testing.
            if (highlightedView == itemView) {
                itemRect.set(highlightRect);
            } else {
                l = itemView.getLeft();
                t = itemView.getTop();
                r = itemView.getRight();
                b = itemView.getBottom();
                itemRect.set(l, t, r, b);
            }
            int dropState = itemView.getDropState(localX, localY, itemRect, draggedView);
            // State 1 queues a move for this cell after 200 ms; staying over the same cell does
            // not restart the timer. The first cell that reports a state ends the loop.
            if (dropState == 1) {
                overHighlight = true;
                if (pendingIndex != index) {
                    cancelPendingMove();
                    dragging = true;
                    if (highlightedView != null) {
                        setHighlightedView(null);
                    }
                    pendingIndex = index;
                    handler.sendEmptyMessageDelayed(1, 200L);
                }
                break;
            } else if (dropState == 2) {
                overHighlight = true;
                if (highlightedView != itemView) {
                    cancelPendingMove();
                    setHighlightedView(itemView);
                }
                break;
            }
        }
        // Over no cell, any queued move and the highlight are dropped.
        if (!overHighlight) {
            if (pendingIndex >= 0) {
                cancelPendingMove();
            }
            if (highlightedView != null) {
                setHighlightedView(null);
            }
        }
    }

    /**
     * skipLayout makes the next onLayout skip the full pass, which would otherwise move the
     * resized cells back. The old highlight is restored before the new bounds are saved, since
     * both use highlightRect.
     */
    public final void setHighlightedView(final View item) {
        int wms = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int hms = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        skipLayout = true;
        previousHighlight = highlightedView;
        highlightedView = item;
        int l;
        int t;
        int r;
        int b;
        if (previousHighlight != null) {
            tempRect.set(highlightRect);
            BdHomeGridItem gridItem = (BdHomeGridItem) previousHighlight;
            gridItem.setViewScale(1.0f);
            gridItem.measure(wms, hms);
            gridItem.layout(
                tempRect.left,
                tempRect.top,
                tempRect.right,
                tempRect.bottom);
            previousHighlight = null;
        }
        if (highlightedView != null) {
            BdHomeGridItem gridItem2 = (BdHomeGridItem) highlightedView;
            l = gridItem2.getLeft();
            t = gridItem2.getTop();
            r = gridItem2.getRight();
            b = gridItem2.getBottom();

            highlightRect.set(l, t, r, b);
            gridItem2.setViewScale(1.08f);
            gridItem2.measure(wms, hms);

            // Growth is split evenly: a 200-wide cell measuring 216 at 1.08 gets offsetL 8 and
            // spans left - 8 to right + 8.
            int offsetL = gridItem2.getMeasuredWidth()
                - highlightRect.width() >> 1;
            int offsetT = gridItem2.getMeasuredHeight()
                - highlightRect.height() >> 1;
            gridItem2.layout(l - offsetL, t - offsetT,
                r + offsetL, b + offsetT);
        }
    }

    /**
     * If moveGridItem rejects the drop while a folder exists, the folder is marked as not moved
     * out and the method returns with the drag state and dragging left as they are. Otherwise the
     * drag is reset and the folder's drag state is cleared and released from the float layer.
     */
    public final void endDrag() {
        if (draggedView != null) {
            if (!HomePageManager.getInstance().moveGridItem(draggedView,
                    currentIndex, originIndex, highlightedView) && folderView != null) {
                folderView.setIsMoveOut(false);
                return;
            }
            resetDrag();
        }
        if (folderView != null) {
            folderView.clearDragState();
        }
        if (folderView != null) {
            FloatViewHolder.getInstance().release(folderView);
            folderView.setDragging(false);
        }
        dragging = false;
    }

    /**
     * Animates every cell from index to the last back to its own slot; an index outside the list
     * does nothing.
     */
    public final void relayoutFrom(final int index) {
        int size = gridData.items.size();
        if (index < 0 || index >= size) {
            return;
        }
        final float density = AppContextHolder.getDensity();
        int orientCell = getCellSizeForOrientation(
            getResources().getConfiguration().orientation);
        int rcellsize = orientCell;
        int lcellsize = orientCell;
        int topInset = topOffset;
        int labelHeight = Math.round(0.0f * density);
        int verticalSpacing = Math.round(12.0f * density);
        int columnWidth = (getWidth() - lcellsize - rcellsize) / columnCount;
        Context context = getContext();
        int toIndex = size - 1;

        if (index >= 0 && index < size) {
            if (toIndex < 0 || toIndex >= size) {
                return;
            }
            for (int j = index; j <= toIndex; ++j) {
                BdHomeGridItem itemView = (BdHomeGridItem) ((HomeGridItemData) gridData
                    .getItem(j)).getView(context);
                int l = itemView.getLeft();
                int t = itemView.getTop();
                int r = itemView.getRight();
                int b = itemView.getBottom();
                itemRect.set(l, t, r, b);
                layoutItem(tempPoint, itemView, j + 0, lcellsize, topInset, labelHeight,
                        verticalSpacing, columnWidth);
                itemView.layout(tempPoint.x, tempPoint.y, tempPoint.x
                        + itemRect.width(), tempPoint.y + itemRect.height());
                itemView.animateTo(itemRect.left, itemRect.top, tempPoint.x, tempPoint.y);
            }
        }
    }

    /**
     * Undoes what onItemTouch disabled and hid. skipLayout is cleared before requestLayout so that
     * layout really runs and puts every cell back at its slot.
     */
    public final void resetDrag() {
        if (draggedView == null) {
            return;
        }
        longClickListener.setScrollEnabled(true);
        HomePageManager.getInstance().setScrollEnabled(true);
        draggedView.setVisibility(VISIBLE);
        DragOverlay dragOverlay = DragOverlay.getInstance();

        if (dragOverlay.popView != null) {
            dragOverlay.popView.resetDragItem();
        }
        skipLayout = false;
        draggedView = null;
        draggedCopy = null;
        if (highlightedView != null) {
            BdHomeGridItem homeItem = (BdHomeGridItem) highlightedView;
            homeItem.setViewScale(1.0f);
            highlightedView = null;
        }
        if (previousHighlight != null) {
            BdHomeGridItem item = (BdHomeGridItem) previousHighlight;
            item.setViewScale(1.0f);
            previousHighlight = null;
        }
        cancelPendingMove();
        requestLayout();
    }

    /**
     * Forgets the pending cell and drops both queued handler messages.
     */
    private void cancelPendingMove() {
        pendingIndex = -1;
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    public final BdHomeFolderView getFolderView() {
        return folderView;
    }

    @Override
    public final void onPrepare() { }

    /**
     * Orientations other than landscape and portrait leave columnCount unchanged.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 5;

            requestLayout();
            invalidate();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            columnCount = 3;
            requestLayout();
            invalidate();
        }
    }

    /**
     * During a drag every event is taken from the children; up or cancel commits the move and
     * resets the drag. Without a drag, children receive touches as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        int index = event.getAction();

        boolean handled = false;
        if (draggedView != null) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                HomePageManager homePageManager = HomePageManager.getInstance();
                homePageManager.moveGridItem(draggedView, currentIndex,
                    originIndex, highlightedView);
                resetDrag();
                break;
            default:
                break;
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Full pass: every cell is placed at its own slot with its measured size, and topOffset is
     * reset to 0 for later shifts.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top,
            final int right, final int bottom) {
        // if called by setHighlightedView, need to return w/o layout children
        if (skipLayout) {
            skipLayout = false;
            return;
        }
        final float density = AppContextHolder.getDensity();
        int width = getMeasuredWidth();
        int orientCell = getCellSizeForOrientation(
            getResources().getConfiguration().orientation);
        int rcellsize = orientCell;
        int lcellsize = orientCell;
        int labelHeight = Math.round(0.0f * density);
        int verticalSpacing = Math.round(12.0f * density);
        int top1 = 0;
        topOffset = top1;
        int columnWidth = (width - lcellsize - rcellsize) / columnCount;
        int typeIdx;
        Context context = getContext();
        int typeLen = gridData.items.size();

        for (typeIdx = 0; typeIdx < typeLen; ++typeIdx) {
            View itemView = ((HomeGridItemData) gridData
                .getItem(typeIdx)).getView(context);
            int itemWidth = itemView.getMeasuredWidth();
            int itemHeight = itemView.getMeasuredHeight();
            layoutItem(tempPoint, itemView, typeIdx, rcellsize, top1, labelHeight,
                verticalSpacing, columnWidth);
            int x1 = tempPoint.x;
            int y1 = tempPoint.y;
            itemView.layout(x1, y1, x1 + itemWidth, y1 + itemHeight);
        }
    }

    /**
     * Height = rows × (label + 12 dp spacing + first item's measured height), rows rounded up. At
     * density 2, 7 items in 3 columns with item height 150 give 3 × 174 = 522; an empty list gives
     * 0. Width is taken straight from the spec.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        columnCount = getColumnCount();
        float density = AppContextHolder.getDensity();
        int labelHeight = Math.round(0.0f * density);
        int verticalSpacing = Math.round(12.0f * density);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        int count = gridData.items.size();
        int itemHeight;
        int rowHeight = 0;
        int rowIdx;
        itemHeight = 0;
        if (count > 0) {
            View pattern = ((HomeGridItemData) gridData
                .getItem(0)).getView(getContext());
            itemHeight = pattern.getMeasuredHeight();
        }
        rowHeight = labelHeight + verticalSpacing + itemHeight;
        rowIdx = count / columnCount;
        if (count % columnCount != 0) {
            ++rowIdx;
        }
        height = rowHeight * rowIdx + 0;
        setMeasuredDimension(width, height);
    }

    /**
     * Recomputes the column count for the new size and lays the cells out again.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        columnCount = getColumnCount();
        requestLayout();
        invalidate();
    }

    /**
     * Always returns true, so the grid keeps the whole gesture. Hit testing uses grid coordinates
     * and skips the dragged cell itself.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int pointerX;
        int pointerY;

        int touchX = Math.round(event.getX());
        int touchY = Math.round(event.getY());
        switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (draggedView != null) {
                HomePageManager homePageManager = HomePageManager.getInstance();
                homePageManager.moveGridItem(draggedView, currentIndex,
                    originIndex, highlightedView);
                resetDrag();
            }
            downX = 0;
            downY = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (draggedView == null) {
                break;
            }
            if ((downX == 0) && (downY == 0)
                && (BrowserFrame.instance.getPopMenuLayout().getCurrentMenu() != null)) {
                // remember where the move started while a menu is shown
                downX = (int) event.getX(0);
                downY = (int) event.getY(0);
            }
            pointerX = (int) event.getX(0);
            pointerY = (int) event.getY(0);
            // At density 2 the limit is 40 px on either axis; after dismissing, the start point is
            // cleared so a new one is recorded if a menu shows again.
            if (Math.abs(pointerX - downX) > MENU_DISMISS_DISTANCE
                || Math.abs(pointerY - downY) > MENU_DISMISS_DISTANCE) {
                // hide the menu once the finger moved far enough
                BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
                downX = 0;
                downY = 0;
            }
            HomePageManager homePageManager2 = HomePageManager.getInstance();
            int scrollXInt2 = homePageManager2.homePageView.getMiddleScrollX();
            int scrollYInt2 = homePageManager2.homePageView.getMiddleScrollY();
            int targetX = getLeft() + touchX - scrollXInt2 - touchOffsetX;
            int targetY = getTop() + touchY - scrollYInt2 - touchOffsetY - getTopInset();
            DragOverlay.getInstance().moveTo(draggedCopy, targetX, targetY);
            Context context2 = getContext();
            int size = gridData.items.size();
            boolean found = false;
            for (int index = 0; index < size; ++index) {
                BdHomeGridItem item = (BdHomeGridItem) ((HomeGridItemData) gridData
                    .getItem(index)).getView(context2);
                if (draggedView != item) {
                    if (highlightedView == item) {
                        itemRect.set(highlightRect);
                    } else {
                        int left1 = item.getLeft();
                        int top1 = item.getTop();
                        int right1 = item.getRight();
                        int bottom1 = item.getBottom();
                        itemRect.set(left1, top1, right1, bottom1);
                    }
                    int dropState2 = item.getDropState(touchX, touchY,
                        itemRect, draggedView);
                    // Same rules as onDragMove: state 1 queues a move after 200 ms, state 2
                    // highlights the cell, and the first hit ends the loop.
                    if (dropState2 == 1) {
                        found = true;
                        if (pendingIndex != index) {
                            cancelPendingMove();
                            if (highlightedView != null) {
                                ((BdHomeGridItem) highlightedView).setViewScale(1.0f);
                                setHighlightedView(null);
                            }
                            pendingIndex = index;
                            handler.sendEmptyMessageDelayed(1, 200L);
                        }
                        break;
                    } else if (dropState2 == 2) {
                        found = true;
                        if (highlightedView != item) {
                            cancelPendingMove();
                            setHighlightedView(item);
                        }
                        break;
                    }
                }
            }

            if (!found) {
                if (pendingIndex >= 0) {
                    cancelPendingMove();
                }
                if (highlightedView != null) {
                    setHighlightedView(null);
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Writes isShow into the field mShowing declared by the dialog's direct superclass through
     * reflection; any failure, such as a missing field, is logged and not thrown.
     */
    public void setDialogShowOrHide(DialogInterface dialog, boolean isShow) {
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShow);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void setOnItemLongClickListener(final ItemLongClickListener itemLongClickListener) {
        longClickListener = itemLongClickListener;
    }
    /**
     * Sets the cell the menu actions will act on.
     */
    public void setSelectView(final BdHomeGridItem view){
        selectedItem = view;
    }
}
