/*
 * One page of a folder's item grid: it holds item views for a slice of the folder starting at
 * startIndex, lays them out in rows of 3 or 5 columns below a header, and handles their clicks and
 * touches. Clicking a type-1 item opens its URL and records the event; every click then refreshes
 * the folder. A touch starts a drag by hiding the source item and handing it, with a slightly
 * enlarged copy, to the folder view and the drag overlay. Layout and prepare look item views up
 * again through folderData.getItem(startIndex + index).getView, so the slice must match the
 * children the content view added.
 */
package com.baidu.browser.homepage.mainpage;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.core.ui.BdGallery;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.AppContextHolder;
import unnamed.BrowserNavigator;
import unnamed.DragOverlay;
import unnamed.FolderData;
import unnamed.HomeGridItemData;
import unnamed.HomePageManager;
import unnamed.ItemEventListener;
import unnamed.ListItemView;
import unnamed.Logger;
import unnamed.NaviNode;
import unnamed.StatisticsManager;
import unnamed.UrlUtil;

public class BdHomeFolderPage extends BdFrameLayoutView
        implements ListItemView, ItemEventListener {

    private FolderData folderData;

    private BdHomeFolderView folderView;

    /**
     * Set in onMeasure to 5 for tablet layouts or 3 otherwise, and read by onLayout.
     */
    private int columns = 3;
    
    /**
     * Space reserved above the first row, the sum of two dimension resources, read during field
     * initialisation after the superclass constructor has run.
     */
    private final int headerHeight = 
            (int) getResources().getDimension(2131361876)
            + (int) getResources().getDimension(2131361878);

    /**
     * Reused for every child's position during layout instead of allocating one per child.
     */
    private Point layoutPoint = new Point();

    private int startIndex;

    public BdHomeFolderPage(Context context) {
        this(context, null);
    }

    public BdHomeFolderPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHomeFolderPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setData(NaviNode model) {
        folderData = (FolderData) model;
    }

    @Override
    public final void onItemClick(BdAbsLinearLayout view) {
        BdHomeGridItem itemView = (BdHomeGridItem) view;
        HomeGridItemData input = (HomeGridItemData) itemView.getData();

        // Only type-1 items open a URL and are recorded; the folder is refreshed after any click.
        if (input.getType() == 1) {
            String url = input.getUrl();
            if (null != url) {
                BrowserNavigator.getInstance();
                BrowserNavigator.openUrl(url);
            }

            // Items whose icon url is the default drawable are set as the home page manager's
            // listener.
            if (input.getIconUrl().equals("@drawable/home_icon_default")) {
                HomePageManager.getInstance().setListener(input);
            }
            
            StatisticsManager.getInstance().recordEvent(url);
        }
        HomePageManager.getInstance().refreshFolder();
    }

    @Override
    public final void onItemTouch(BdAbsLinearLayout view, MotionEvent event) {
        if (null != folderView) {
            // When the home grid is full, a string resource is passed to
            // BrowserActivity.runQtSafely and no drag starts.
            if (HomePageManager.getInstance().gridData.isFull()) {
                BrowserActivity.runQtSafely(getContext().getString(2131427425));
                return;
            }

            folderView.setDragging(true);
            HomePageManager manager = HomePageManager.getInstance();
            BdHomeGridItem sourceView = (BdHomeGridItem) view;
            HomeGridItemData inputModel = (HomeGridItemData) sourceView
                    .getData();
            // The original stays in its slot but invisible while a separate view, built from a
            // shallow copy of its data, is dragged.
            sourceView.setVisibility(View.INVISIBLE);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            manager.homePageView.lockGalleryTouch();
            manager.homePageView.requestMiddleScroll();
    
            BdHomeGridItem newView = (BdHomeGridItem) inputModel
                    .copyShallow().getView(getContext());

            // Adds the offsets of this page, the gallery and the folder content to the item's
            // left: item 20, page 0, gallery 0 and content 30 give 50. The casts require the page
            // to sit directly in a BdGallery inside a BdHomeFolderContent.
            int viewLeft = sourceView.getLeft();
            int viewBaseX = getLeft();
            viewBaseX += ((BdGallery) getParent()).getLeft();
            viewBaseX += ((BdHomeFolderContent) getParent().getParent()).getLeft();
            viewLeft += viewBaseX;

            int viewTop = sourceView.getTop();
            int viewBaseY = getTop();
            viewBaseY += ((BdGallery) getParent()).getTop();
            viewBaseY += ((BdHomeFolderContent) getParent().getParent()).getTop();
            viewTop += viewBaseY;

            int w = sourceView.getWidth();
            int h = sourceView.getHeight();
    
            float toScaleFactor = 1.05F;
            int scaleToWidth = Math.round(w * toScaleFactor);
            int scaleToHeight = Math.round(h * toScaleFactor);
            
            int nx = Math.round(event.getX());
            int ny = Math.round(event.getY());
            // Half of the growth from scaling, negative: a 100-pixel wide item scales to 105, so
            // hdx = (100 - 105) >> 1 = -3, moving the copy 3 pixels left to keep it roughly
            // centred.
            int hdx = w - scaleToWidth >> 1;
            int hdy = h - scaleToHeight >> 1;

            newView.setViewScale(toScaleFactor);

            // The touch point is shifted the other way by the same amount, keeping it at the same
            // spot on the enlarged copy.
            folderView.startDrag(sourceView, newView, nx - hdx,
                    ny - hdy);

            DragOverlay dragOverlay = DragOverlay.getInstance();
            dragOverlay.showDragView(newView, viewLeft + hdx, viewTop + hdy);
            folderView.notifyItemClick(sourceView, inputModel.getType());
            
            folderView.setSelectView(sourceView);
        }
    }

    public final void setFolderView(BdHomeFolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public final void onPrepare() {
        Logger.warn("onThemeChanged");
        Context context = getContext();
        int count = getChildCount();
        // Refreshes each item view through its model, using the same index mapping as onLayout.
        for (int index = 0; index < count; index++) {
            HomeGridItemData model = (HomeGridItemData) folderData
                    .getItem(startIndex + index);
            BdHomeGridItem view = (BdHomeGridItem) model.getView(context);
            view.refresh();
        }
        super.onPrepare();
    }

    @Override
    protected void onLayout(boolean isChanged, int leftPos, int topPos,
            int rightPos, int bottomPos) {
        float scaledDensity = AppContextHolder.getDensity();
        int width = getMeasuredWidth();
        int left = (int) getResources().getDimension(2131361877);

        // Vertical spacing is 0 and each row adds 6 dp above it: at density 2, rows are the child
        // height plus 12 pixels apart.
        int vSpacing = Math.round(0.0F * scaledDensity);
        int above = Math.round(6.0F * scaledDensity);
        // Equal side insets from a dimension resource, then equal columns: width 720, inset 24 and
        // 3 columns give cells 224 wide.
        int realWidth = width - left - left;
        int cellWidth = realWidth / columns;

        Context context = getContext();
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            HomeGridItemData model = (HomeGridItemData) folderData
                    .getItem(startIndex + index);
            View view = model.getView(context);
            int childWidth = view.getMeasuredWidth();

            int childHeight = view.getMeasuredHeight();
            // Each child is centred in its column and stacked by row: index 4 with 3 columns lands
            // in column 1, row 1, at x = left + cellWidth + (cellWidth - childWidth) / 2.
            layoutPoint.set(
                    left + (index % columns) * cellWidth
                            + (cellWidth - view.getMeasuredWidth() >> 1),
                    headerHeight + (index / columns)
                            * (vSpacing + above + view.getMeasuredHeight())
                            + vSpacing);
            view.layout(layoutPoint.x, layoutPoint.y, childWidth + layoutPoint.x,
                    childHeight + layoutPoint.y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column count is set before measuring so onLayout reads the matching value.
        if (UrlUtil.isTabletLayout(getContext())) {
            columns = 5;
        } else {
            columns = 3;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float scaledDensity = AppContextHolder.getDensity();
        int header = Math.round(3.0F * scaledDensity);
        int vSpacing = Math.round(0.0F * scaledDensity);
        int above = Math.round(6.0F * scaledDensity);
        // Width leaves out the folder view's padding on both sides: padding 10 subtracts 20.
        int width = MeasureSpec.getSize(widthMeasureSpec)
                - (BdHomeFolderView.padding << 1);

        int cellHeight = 0;
        if (getChildCount() > 0) {
            cellHeight = getChildAt(0).getMeasuredHeight();
        }

        // Height fits the header, an extra 3 dp and exactly two rows sized from the first child,
        // matching 6 items in 3 columns or 10 in 5.
        setMeasuredDimension(width,
                header + headerHeight + (vSpacing + above + cellHeight) * 2);
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }

}
