/*
 * Lays out a folder's links as a fixed-column grid of BdNaviFolderGridItem children and draws
 * dashed row dividers and solid column separators over it. onMeasure gives every child an equal
 * share of the width and a fixed height and computes rowCount, which onLayout and onDraw then use.
 * setFolder must run before layout or drawing, since both read the folder's group name. Clicks
 * open the link's url or, failing that, its label. Long clicks store the pressed item on the
 * shared BdNaviView and show a three-entry pop menu whose clicks go back to that view.
 */
package com.baidu.browser.homepage.navi;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;

import unnamed.AppSettings;
import unnamed.BrowserFrame;
import unnamed.BrowserNavigator;
import unnamed.NaviNode;
import unnamed.ListItemView;
import unnamed.NaviGroup;
import unnamed.NaviHotsiteManager;
import unnamed.NaviLinkItem;
import unnamed.NightModeManager;
import unnamed.StatisticsManager;

public class BdNaviFolderGridPage extends BdFrameLayout implements View.OnClickListener, View.OnLongClickListener, ListItemView {
    private NaviGroup folder;
    private PathEffect dashEffect;
    private int rowCount;
    private Paint dividerPaint;
    private Paint borderPaint;
    /**
     * The constructor replaces this initial 3 with 5, and both measuring and layout divide by it.
     */
    private int columnCount = 3;

    public BdNaviFolderGridPage(Context context) {
        this(context, null);
    }

    public BdNaviFolderGridPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdNaviFolderGridPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setPadding(0, 0, 0, 0);

        AppSettings.getInstance();
        columnCount = 5;

        float onWidth = 2.0f;
        float offWidth = 2.0f;
        float onWidth2 = 2.0f;
        float offWidth2 = 2.0f;
        // The pattern is 2px drawn, 2px skipped, started with a phase of 1px; the paints only get
        // it in onDraw.
        dashEffect = new DashPathEffect(new float[] {onWidth, offWidth, onWidth2, offWidth2}, 1f);
        dividerPaint = new Paint();
        borderPaint = new Paint();
    }

    /**
     * host must be a NaviGroup; the colors are refreshed right away through onPrepare.
     */
    public final void setFolder(NaviNode host) {
        folder = (NaviGroup) host;
        onPrepare();
    }

    @Override
    public final void onPrepare() {
        NightModeManager.getInstance().isTabletMode();
        setBackgroundColor(getResources().getColor(R.color.navi_folder_bg));
        dividerPaint.setColor(getResources().getColor(R.color.navi_folder_divider_top));
        borderPaint.setColor(getResources().getColor(R.color.navi_folder_divider));
        setPadding(0, 0, 0, 0);
        super.onPrepare();
    }

    @Override
    public void onClick(View view) {
        // Valid only as the listener of BdNaviFolderGridItem children; a non-empty url wins over
        // the label, and if both are null or empty the click does nothing.
        BdNaviFolderGridItem gridItem = (BdNaviFolderGridItem) view;
        NaviLinkItem item = (NaviLinkItem)gridItem.getItem();

        if (item.url != null && !item.url.equals("")) {
            BrowserNavigator.getInstance().openUrl(item.url);
            StatisticsManager.getInstance().recordSearch(item.url);
        } else if (item.label != null && !item.label.equals("")) {
            BrowserNavigator.getInstance().openUrl(item.label);
            StatisticsManager.getInstance().recordSearch(item.label);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dividerPaint.setPathEffect(dashEffect);
        borderPaint.setPathEffect(dashEffect);
        // The first child's measured size stands for every cell, so drawing needs at least one
        // measured child.
        int rowHeight = getChildAt(0).getMeasuredHeight();

        // Each boundary between rows gets a dashed line in the divider color and a second one a
        // pixel lower in the border color, e.g. rowCount 3 and rowHeight 40 give lines at 40/41
        // and 80/81.
        if (rowCount > 1) {
            for (int i = 1; i < rowCount; i++) {
                int rowEnd = rowHeight * i;
                canvas.drawLine(0, rowEnd, getWidth(), rowEnd, dividerPaint);
                canvas.drawLine(0, rowEnd + 1, getWidth(), rowEnd + 1, borderPaint);
            }
        }

        // Folders other than "*" also get solid vertical separators, inset by mDividerMargin at
        // the top and bottom of each row; with cellWidth 100 and a start margin of 8 they fall at
        // x = 108, 208, 308 and 408, and every row is drawn, including a partly filled last row.
        if (!folder.groupName.equals("*")) {
            dividerPaint.setPathEffect(null);
            borderPaint.setPathEffect(null);
            int mDividerMargin = (int) getResources().getDimension(R.dimen.grid_list_divider_start_margin);
            int cellWidth = getChildAt(0).getMeasuredWidth();

            for (int i = 1; i < columnCount; i++) {
                int x = cellWidth * i + (int) getResources().getDimension(R.dimen.navi_folder_item_start_margin);
                for (int row = 0; row < rowCount; row++) {
                    int yOffset = rowHeight * row;
                    canvas.drawLine(x, yOffset + mDividerMargin, x, yOffset + rowHeight - mDividerMargin, dividerPaint);
                    canvas.drawLine(x - 1, yOffset + mDividerMargin, x - 1, yOffset + rowHeight - mDividerMargin, borderPaint);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed row by row; a new row resets curLeft to the start margin and moves
        // curTop down by one item height.
        int curTop = 0;
        int curLeft = 0;

        int total = getChildCount();
        int curRow = 0;
        for (int i = 0; i < total; i++) {
            BdNaviFolderGridItem item = (BdNaviFolderGridItem) getChildAt(i);
            int itemWidth = item.getMeasuredWidth();
            int itemHeight = item.getMeasuredHeight();

            if (i % columnCount == 0) {
                curLeft = (int) getResources().getDimension(R.dimen.navi_folder_item_start_margin);
                if (i != 0) {
                    curTop = curTop + itemHeight;
                    curRow++;
                }
                // Only row-starting items are set here, and nothing in this loop resets the flag
                // to false.
                item.setLineHead(true);
            }

            // Corner flags are given only in the group that NaviHotsiteManager reports as the
            // last: left-bottom when curLeft is 0 on the last row, and right-bottom to the final
            // item when the items fill the last row exactly.
            if (NaviHotsiteManager.getInstance().isLastGroupNamed(folder.groupName)) {
                if (curLeft == 0 && curRow == rowCount - 1) {
                    item.setLeftBottom(true);
                } else {
                    if (total % columnCount == 0 && i == total - 1) {
                        item.setRightBottom(true);
                    }
                }
            }

            // The last column stretches to right so that the remainder of the integer division in
            // onMeasure is filled, e.g. 503px over 5 columns leaves 3px for the final cell.
            if (i % columnCount == columnCount - 1) {
                item.layout(curLeft, curTop, right, curTop + itemHeight);
            } else {
                item.layout(curLeft, curTop, curLeft + itemWidth, curTop + itemHeight);
            }
            curLeft += itemWidth;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        BdNaviFolderGridItem item = (BdNaviFolderGridItem) view;
        // The pressed item is stored on the manager's view so that the menu handler knows which
        // link the chosen action applies to.
        NaviHotsiteManager manager = NaviHotsiteManager.getInstance();
        getContext();
        ((BdNaviView) manager.naviView).setPressGridItem(item);

        // The three arrays run in parallel as icon, title and id; the ids 0, 1 and 2 are the h
        // values that BdNaviView.onSizeChanged2 switches on.
        int[] iconRes = new int[] {R.drawable.seletable_menu_refresh_unshaped, R.drawable.menu_icon_new_tab, R.drawable.menu_icon_shortcut};
        int[] titleRes = new int[] {R.string.video_refresh, R.string.menu_new_tab, R.string.navi_add_page};
        int[] id = new int[] {0, 1, 2};
        BdFramePopMenu quickMenu = new BdFramePopMenu(getContext());
        quickMenu.setId(0);
        NaviHotsiteManager listenerManager = NaviHotsiteManager.getInstance();
        getContext();
        quickMenu.setPopMenuClickListener((BdNaviView) listenerManager.naviView);

        for (int i = 0; i < id.length; i++) {
            BdFramePopMenuItem menuItem = new BdFramePopMenuItem(getContext(), iconRes[i], titleRes[i], id[i]);
            quickMenu.addItem(menuItem);
        }

        BrowserFrame context = BrowserFrame.instance;
        context.getPopMenuLayout().showPopMenu(quickMenu);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each column gets totalWidth / columnCount, rounded down; rowCount is the ceiling of
        // childCount / columnCount, so 12 children give 3 rows, 10 give 2 and 0 give 0.
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int itemWidth = totalWidth / columnCount;
        int childCount = getChildCount();

        int itemHeight = (int) getContext().getResources().getDimension(R.dimen.navi_folder_item_height);

        if (childCount % columnCount == 0) {
            rowCount = childCount / columnCount;
        } else {
            rowCount = childCount / columnCount + 1;
        }

        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }

        // The height spec is ignored; the height is always rows times the fixed item height.
        setMeasuredDimension(totalWidth, itemHeight * rowCount);
    }
}
