/*
 * Shows an opened home-page folder as an overlay on a snapshot of the home page. openFolderAt
 * binds the folder's data and works out where the folder item and content go. updateFolderBitmap
 * then splits a capture of the home page into a top image and a bottom image. The first onDraw
 * after that slides the item and images out, and animateOpen slides them back. Touch handling
 * moves a dragged child over the shared DragOverlay; once it travels far enough, the child is
 * removed from the folder, and the main grid view finishes or resets the drag. A broadcast
 * receiver, registered only while attached, posts delayed dismiss tasks on this view's handler.
 */
package com.baidu.browser.homepage.mainpage;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.homepage.BdHomePageView;

import unnamed.AppContextHolder;
import unnamed.AppLifecycle;
import unnamed.BitmapColorUtils;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.DragOverlay;
import unnamed.FolderData;
import unnamed.FolderRefreshTask;
import unnamed.HomeGridItemData;
import unnamed.HomePageManager;
import unnamed.IconHelper;
import unnamed.ItemEventListener;
import unnamed.NightModeManager;
import unnamed.TouchDismissTask;
import unnamed.UrlUtil;

public class BdHomeFolderView extends BdFrameLayoutView implements Animation.AnimationListener, ItemEventListener {

  /**
   * Math.round of 0.0F times density is 0, so onLayout gives folderContent the full width r
   * starting at x = 0.
   */
  public static final int padding = Math.round(0.0F * AppContextHolder.getDensity());

  /**
   * Height given to folderContent in onLayout; set by openFolderAt to twice the sum of vertical
   * margin, padding and item height, plus the folder item height dimension.
   */
  private int contentHeight;

  private View dragView;

  private View dragTarget;

  private int dragOffsetX;

  private int dragOffsetY;

  private boolean isDragging = false;

  /**
   * The folder's own tile, drawn above the content; it carries this view as its event listener, so
   * clicking it closes the folder through onItemClick.
   */
  private BdHomeGridItem folderItem;

  private BdHomeFolderContent folderContent;

  private boolean isPortrait = true;

  private BdHomeFolderImage topImage;

  private BdHomeFolderImage bottomImage;
  
  private BdHomeGridView gridView;

  /**
   * Returned by getHandler, so anything posted through this view's handler, including
   * TitleReceiver's delayed tasks, runs on the looper of the thread that built the view.
   */
  Handler handler = new Handler();

  /**
   * Where the folder item sits in the home grid; open and close animations start or end here, and
   * openFolderAt raises it by any overflow deltaY.
   */
  private Point originPoint;

  /**
   * Where onLayout places the folder item; it may be moved up from the grid position so the
   * content fits above the bottom bar.
   */
  private Point layoutPoint;

  
  private HomeGridItemData itemData;
  
  private FolderData contentAdapter;
  
  private BdHomeFolderView self = this;

  private Context context;

  private TitleReceiver titleReceiver;

  private IntentFilter titleFilter;

  private boolean titleReceiverRegistered;

  /**
   * Y at which the home page capture is split between topImage (above) and bottomImage (below);
   * capped at the home page view height.
   */
  private int dividerY;

  /**
   * Set by openFolderAt so that the next onDraw plays the opening slide once and then clears it.
   */
  private boolean needsLayout;

  private int scrollOffset = 0;
  
  /**
   * Becomes true once a drag leaves the touch-down point by more than
   * BdHomeGridView.MENU_DISMISS_DISTANCE on either axis; reset on each ACTION_DOWN.
   */
  private boolean isMoveOut;
  
  public final boolean isDragging() {
    return isDragging;
  }

  public void setIsMoveOut(boolean isMoveOut) {
    this.isMoveOut = isMoveOut;
  }
  
  public void setSelectView(BdHomeGridItem item) {
    if (gridView != null) {
      gridView.setSelectView(item);
    }
  }
  
  /**
   * Must run after openFolderAt, because it uses the dividerY set there.
   */
  public final void updateFolderBitmap() {
    BdHomePageView homePageView = (BdHomePageView)HomePageManager.getInstance().getHomePageView(this.getContext());
    if (homePageView == null) {
      return;
    }
    
    AppLifecycle.invalidateTree(homePageView);

    // The home page is redrawn first so the RGB_565 capture is current; the same bitmap becomes
    // the content background and the source of both halves.
    Bitmap bmp = BitmapColorUtils.captureView(
        HomePageManager.getInstance().getHomePageView(this.getContext()),
        Bitmap.Config.RGB_565);
    if (bmp != null) {
      folderContent.setBgBitmap(bmp);

      int bmpWidth = bmp.getWidth();
      int bmpHeight = bmp.getHeight();
      // Each half is set only if it has rows: dividerY 0 leaves topImage untouched, and dividerY
      // equal to the bitmap height leaves bottomImage untouched.
      if (dividerY > 0) {
        topImage.setImageBitmap(bmp);
        topImage.setImageRect(0, 0, bmpWidth, dividerY);
      }
      if (dividerY < bmpHeight) {
        bottomImage.setImageBitmap(bmp);
        bottomImage.setImageRect(0, dividerY, bmpWidth, bmpHeight);
      }
    }

    // 隐藏掉HomePageView
    HomePageManager.getInstance().getHomePageView(this.getContext()).setVisibility(View.INVISIBLE);
  }

  /**
   * Static accessors that hand this view's private state to code outside the class, such as the
   * tasks it posts.
   */
  public static HomeGridItemData getItemData(BdHomeFolderView view) {
    return view.itemData;
  }

  public static FolderData getFolderData(BdHomeFolderView view) {
    return view.contentAdapter;
  }

  public static BdHomeFolderContent getFolderContent(BdHomeFolderView view) {
    return view.folderContent;
  }

  public static BdHomeFolderView getSelf(BdHomeFolderView view) {
    return view.self;
  }
  
  public static void prepare() {
  }

  public static void release() {
  }

  /**
   * Turning off willNotDraw is needed because the opening slide is started from onDraw; without it
   * a FrameLayout with no background would skip onDraw.
   */
  public BdHomeFolderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.setWillNotDraw(false);

    originPoint = new Point();
    layoutPoint = new Point();

    tempBitmapRegion = new Rect();

    noMaskPaint = new Paint();
    noMaskPaint.setDither(true);
    
    this.context = context;
    this.titleReceiver = new TitleReceiver(this);
    
    IntentFilter f = new IntentFilter();
    f.addAction("action.WEB_TITLE_RECEIVED");
    f.addAction("action.WEB_RESTAIN_TOO_LONG");
    // The receiver is registered on the constructor's context and holds a reference to this view;
    // it is unregistered when the view is detached and registered again when it is attached.
    this.titleFilter = f;
    this.context.registerReceiver(this.titleReceiver, f);
    this.titleReceiverRegistered = true;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The flag keeps attach from registering twice and detach from unregistering a receiver that
    // is not registered, which Android rejects with IllegalArgumentException.
    if (!titleReceiverRegistered) {
      this.context.registerReceiver(this.titleReceiver, this.titleFilter);
      titleReceiverRegistered = true;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (titleReceiverRegistered) {
      this.context.unregisterReceiver(this.titleReceiver);
      titleReceiverRegistered = false;
    }
    super.onDetachedFromWindow();
  }

  public BdHomeFolderView(Context context) {
    this(context, null, 0);
  }

  public BdHomeFolderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public final void clearDragState() {
    if (dragView != null) {
      dragView = null;
    }
    if (dragTarget != null) {
      dragTarget = null;
    }
  }

  public final void notifyItemClick(View itemView, int position) {

    if (gridView != null) {
      gridView.showItemMenu(itemView, position);
    }
  }

  /**
   * The offsets are subtracted from each move point in onTouchEvent so the dragged copy keeps the
   * spot where the finger first grabbed it.
   */
  public final void startDrag(View dragView, View dragTarget, int offsetX, int offsetY) {
    this.dragView = dragView;
    this.dragTarget = dragTarget;

    this.dragOffsetX = offsetX;
    this.dragOffsetY = offsetY;
    
    // The drag is reported to the grid of the main home view, not to the gridView field set by
    // openFolderAt.
    BdHomeGridView gridView = ((HomeMainView)HomePageManager.getInstance().gridData.getView(this.getContext())).getGridView();
    gridView.setDraggedView(dragView);
  }

  @Override
  public final void onItemClick(BdAbsLinearLayout layout) {
    if (layout.equals(folderItem)) {
      this.animateOpen();
    }
  }

  @Override
  public final void onItemTouch(BdAbsLinearLayout bdAbsLinearLayout, MotionEvent motionEvent) {
  }
  
  /**
   * Plays the item's own animation, then runs FolderRefreshTask after
   * IconHelper.ANIMATION_DURATION, so the refresh follows the animation.
   */
  public final void dismissItem(final BdHomeGridItem item) {
    item.animateIn();

    new Handler().postDelayed(new FolderRefreshTask(this, item), IconHelper.ANIMATION_DURATION);
  }

  @Override
  public final boolean onUnhandledKey(int keyCode, KeyEvent event) {
    boolean result = false;
    // Back is always consumed: the first press closes the pop menu if one is showing, and a later
    // press closes the folder.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (BrowserFrame.instance.getPopMenuLayout().isPopMenuShowing()) {
        BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
      } else {
        animateOpen();
      }
      result = true;
    } else {
      result = super.onUnhandledKey(keyCode, event);
    }

    return result;
  }

  public final BdHomeFolderImage getTopImage() {
    return topImage;
  }

  public final BdHomeFolderImage getBottomImage() {
    return bottomImage;
  }

  private Rect tempBitmapRegion;

  private Paint noMaskPaint;
  
  /**
   * Despite its name, this closes the folder: it shows the home page again and slides the folder
   * item back to originPoint and the two images back to their places in the full-screen capture.
   */
  public final void animateOpen() {

    // While bottomImage is still moving, calls are ignored, so repeated taps or drags do not
    // restart the slide.
    if (!this.bottomImage.isAnimating()) {
      HomePageManager.getInstance().getHomePageView(this.getContext()).setVisibility(View.VISIBLE);
      
      int width = folderItem.getWidth();
      int height = folderItem.getHeight();
      int oldLeft = folderItem.getLeft();
      int oldTop = folderItem.getTop();
      int newLeft = originPoint.x;
      int newTop = originPoint.y;
      folderItem.animateTo(oldLeft, oldTop, newLeft, newTop);

      int oldTopImageLeft = this.topImage.getLeft();
      int oldTopImageTop = this.topImage.getTop();
      int newTopImageLeft = 0;
      int newTopImageTop = 0;
      this.topImage.animateTo(oldTopImageLeft, oldTopImageTop, newTopImageLeft, newTopImageTop, 2);

      int oldBottomImageLeft = this.bottomImage.getLeft();
      int oldBottomImageTop = this.bottomImage.getTop();

      int newBottomImageLeft = 0;
      // In the full capture the bottom half begins right under the top half, so its resting y is
      // the top image's draw height.
      int newBottomImageTop = this.topImage.getDrawHeight();
      this.bottomImage.animateTo(oldBottomImageLeft, oldBottomImageTop, newBottomImageLeft,
          newBottomImageTop, 2);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    
    NightModeManager.getInstance();
    NightModeManager.isTabletMode();
    
    // Reverse of animateOpen: the item moves from originPoint to where onLayout placed it, and the
    // images move from their capture positions to their laid-out ones, with mode 1 instead of 2.
    if (this.needsLayout) {
      int oldWidth = folderItem.getWidth();
      int oldHeight = folderItem.getHeight();
      int oldLeft = originPoint.x;
      int oldTop = originPoint.y;
      int newLeft = this.folderItem.getLeft();
      int newTop = this.folderItem.getTop();
      folderItem.animateTo(oldLeft, oldTop, newLeft, newTop);

      int oldTopImageLeft = 0;
      int oldTopImageTop = 0;
      int newTopImageLeft = this.topImage.getLeft();
      int newTopImageTop = this.topImage.getTop();
      this.topImage.animateTo(oldTopImageLeft, oldTopImageTop, newTopImageLeft, newTopImageTop, 1);

      int oldBottomImageLeft = 0;
      int oldBottomImageTop = this.topImage.getDrawHeight();
      int newBottomImageLeft = this.bottomImage.getLeft();
      int newBottomImageTop = this.bottomImage.getTop();
      this.bottomImage.animateTo(oldBottomImageLeft, oldBottomImageTop, newBottomImageLeft,
          newBottomImageTop, 1);

      this.needsLayout = false;
    }

  }

  @Override
  public Handler getHandler() {
    return handler;
  }

  @Override
  protected void onFinishInflate() {
    getContext();

    folderItem = (BdHomeGridItem)findViewById(R.id.folder_item);
    folderContent = (BdHomeFolderContent)findViewById(R.id.folder_content);

    topImage = (BdHomeFolderImage)findViewById(R.id.folder_top_view);
    // Only the top image gets a back reference to this folder view; the two images differ by
    // setIsDownImage.
    topImage.setMaskEnable(true);
    topImage.setFolderView(this);
    topImage.setIsDownImage(false);
    bottomImage = (BdHomeFolderImage)findViewById(R.id.folder_bottom_view);
    bottomImage.setMaskEnable(true);
    bottomImage.setIsDownImage(true);

    BdHomeGridItem.getCurrentDrawable();
    folderItem.setEventListener(this);
    folderItem.getImage().setIsFolderOpen(true);

    setBackgroundResource(R.drawable.home_folder_bg);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean result = false;
    

    // The touch-down point is stored here, before any drag check, so onTouchEvent can measure drag
    // distance even when events were intercepted.
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        isMoveOut = false;
        
        downX =  (int) event.getX();
        downY =  (int) event.getY();
        break;
      }
      default: {
        break;
      }
      
    }

    // While a drag is live, every event is intercepted, so the folder's children never see the
    // drag gestures.
    if (dragView != null) {

      switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
          final HomeMainView homeMainView =
              (HomeMainView)HomePageManager.getInstance().gridData.getView(this.getContext());
          BdHomeGridView gridView = homeMainView.getGridView();
          
          // A child dragged out of the folder is handed to the grid to drop; a drag that stayed
          // inside is reset and the drag state cleared.
          if (isMoveOut) {
            gridView.endDrag();
          } else {
            gridView.resetDrag();
            clearDragState();
            isDragging = false;
          }
          break;
        }
        default: {
          break;
        }
      }
      
      result = true;
    } else {
      result = super.onInterceptTouchEvent(event);
    }
    return result;
  }

  private int downX, downY;
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Always returns true, so the folder consumes every touch that reaches it; a plain ACTION_DOWN
    // on the folder background closes it.
    int x = Math.round(event.getX());
    int y = Math.round(event.getY());

    final HomeMainView homeMainView =
        (HomeMainView)HomePageManager.getInstance().gridData.getView(this.getContext());
    BdHomeGridView gridView = homeMainView.getGridView();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        animateOpen();
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        
        // Dropped back after moving out: the child removed during the move is added again, and the
        // folder tile count is refreshed before the drag is reset.
        if (dragView != null) {
          if(isMoveOut){
            gridView.endDrag();
            // endDrag may reset isMoveOut when the item is dropped back into the folder
            if (!isMoveOut) {
              if (itemData != null && dragView != null) {
                HomeGridItemData dragItemData = (HomeGridItemData) ((BdHomeGridItem)dragView).getData();
                itemData.addChild(dragItemData, itemData);
                ((BdHomeGridItem)itemData.getView(getContext())).setItemCount(itemData.getChildCount(), false);
              }
              gridView.resetDrag();
              clearDragState();
              isDragging = false;
            }
          } else {
            gridView.resetDrag();
            clearDragState();
            isDragging = false;
          }
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (dragTarget != null) {
          // Example: finger at (300, 500) with offsets (40, 60) puts the dragged copy's corner at
          // (260, 440).
          int targetX = x - dragOffsetX;
          int targetY = y - dragOffsetY;
          DragOverlay overlay = DragOverlay.getInstance();
          overlay.moveTo(dragTarget, targetX, targetY);
          gridView.onDragMove(x, y);
        }
        
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        // The removal runs once per drag, because isMoveOut stays true until the next ACTION_DOWN
        // or until endDrag resets it.
        if (!isMoveOut) {
          //  拖动半透，移出文件夹
          if (Math.abs(currentX - downX) > BdHomeGridView.MENU_DISMISS_DISTANCE
              || Math.abs(currentY - downY) > BdHomeGridView.MENU_DISMISS_DISTANCE) {
            isMoveOut = true;
            if(itemData != null && dragView !=null){
              HomeGridItemData dragItemData = (HomeGridItemData) ((BdHomeGridItem)dragView).getData();
              itemData.removeChild(dragItemData);
              ((BdHomeGridItem)itemData.getView(getContext())).setItemCount(itemData.getChildCount(), false);
            }
            
            BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
            // Closing the folder here lets the grid behind it take the drop.
            if (dragView != null && isDragging()) {
              animateOpen();
            }
          }
        }
        
        break;
      }
      default: {
        break;
      }
    }

    return true;
  }

  /**
   * Rebuilds through HomePageManager instead of relaying out this view for the new orientation.
   */
  @Override
  protected void onConfigurationChanged(Configuration configuration) {
    HomePageManager.getInstance().refreshFolder();
  }

  /**
   * Stacks vertically: folder item at layoutPoint, content under it, topImage ending at the
   * content's top, and bottomImage starting at its bottom, stretched by the item margin dimension.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    DisplayMetrics dm = this.getResources().getDisplayMetrics();

    int tx = 0;
    int ty = 0;
    int width = 0;
    int height = 0;

    // 原站点链接图标
    width = folderItem.getMeasuredWidth();
    height = folderItem.getMeasuredHeight();

    int originLeft = layoutPoint.x;
    int originTop = layoutPoint.y;
    folderItem.layout(originLeft, originTop, originLeft + width, originTop + height);

    ty = originTop + height;

    // 子图标区域
    folderContent.setTriangleX(width / 2 + layoutPoint.x);
    // The content's triangle x is the folder item's horizontal centre, so it points at the item.
    tx = padding;

    int contentWidth = r - padding * 2;
    folderContent.layout(tx, ty, tx + contentWidth, ty + contentHeight);

    // 上部半透区域
    int topImageHeight = this.topImage.getDrawHeight();
    // Example: item top 500 and height 100 give ty 600; a top draw height of 600 then places
    // topImage from 0 to 600.
    int topImageTop = ty - topImageHeight;
    this.topImage.layout(0, topImageTop, dm.widthPixels, topImageTop + topImageHeight);

    // 下部半透区域
    int bottomImageHeight = this.bottomImage.getDrawHeight();
    int bottomMarginHeight = (int)(this.getResources()
        .getDimension(R.dimen.home_folder_item_margin));
    int bottomImageTop = ty + contentHeight;
    this.bottomImage.layout(0, bottomImageTop, dm.widthPixels, bottomImageTop + bottomImageHeight
        + bottomMarginHeight);

  }

  /**
   * The images are measured with this view's own specs so their getDrawHeight values are ready
   * when onLayout runs.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    this.bottomImage.measure(widthMeasureSpec, heightMeasureSpec);
    this.topImage.measure(widthMeasureSpec, heightMeasureSpec);
  }


  @Override
  public final void onPrepare() {

    if (folderContent != null) {
      folderContent.onPrepare();
    }

    if (folderItem != null) {
      folderItem.refresh();
    }

    super.onPrepare();
  }
  
  /**
   * Returns deltaY: the amount the grid position was raised because the item's bottom fell below
   * the home page view, or 0.
   */
  public final int openFolderAt(BdHomeGridView gridView, HomeGridItemData item, int l, int t) {

    this.gridView = gridView;
    Context context = getContext();
    Configuration config = context.getResources().getConfiguration();
    // Any orientation other than landscape counts as portrait.
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      isPortrait = false;
    } else {
      isPortrait = true;
    }
    
    itemData = item;
    contentAdapter = new FolderData();
    // The folder's children are copied into a new FolderData, so the content view is bound to the
    // copy and not to item.
    contentAdapter.copyFrom(item);
    folderContent.setData(contentAdapter);
    folderContent.bindFolder(this);

    itemData.getIconUrl();
    folderItem.setImageResource(2130837754);
    folderItem.getImage().invalidate();
    
    View childView = item.getView(context);

    this.needsLayout = true;
    originPoint.set(l, t);
    // Example: density 2 and a child height of 100 give verticalMargin 24 and defaultPadding 0.
    // Since + binds tighter than <<, this is (24 + 0 + 100) << 1 = 248, plus the folder item
    // height dimension.
    float density = AppContextHolder.getDensity();
    int defaultPadding = Math.round(0 * density);
    int verticalMargin = Math.round(density * 12);

    int childHeight = childView.getHeight();
    contentHeight = (verticalMargin + (defaultPadding + childHeight) << 1)
        + (int)getResources().getDimension(R.dimen.home_folder_item_height);

    String s = "mContentHeight:" + contentHeight;
    
    int status_bar_height = ConfigManager.getInstance().getStatusBarHeight();
    int bottom_bar_heigth = UrlUtil.getBottomBarHeight((Activity)getContext());


    Context localContext = getContext();
    DisplayMetrics localDisplay = localContext.getResources().getDisplayMetrics();
    int screen_max_height = 0;
    boolean isPhoneScreen = UrlUtil.isPhoneScreen(localContext);

    // Available height is the shorter screen side on phones and the longer side otherwise, less
    // the status bar and bottom bar heights.
    if (isPhoneScreen) {
      screen_max_height = localDisplay.widthPixels > localDisplay.heightPixels ? localDisplay.heightPixels
          : localDisplay.widthPixels;
    } else {
      screen_max_height = localDisplay.widthPixels > localDisplay.heightPixels ? localDisplay.widthPixels
          : localDisplay.heightPixels;
    }

    int newTop = 0;
    // Example: available 1000, contentHeight 400, childHeight 100 and t 600 give 1100 > 1000, so
    // newTop = 1000 - 400 - 100 = 500.
    if ((contentHeight + t + childHeight) > (screen_max_height - status_bar_height - bottom_bar_heigth)) {
      newTop = (screen_max_height - status_bar_height - bottom_bar_heigth) - contentHeight - childHeight;
    } else {
      newTop = t;
    }

    this.layoutPoint.set(l, newTop);
    // Any shift from the line above leaves deltaY non-negative, and that is then clamped to 0.
    int deltaY = originPoint.y - layoutPoint.y;
    if (deltaY >= 0) {
      deltaY = 0;
    }

    folderItem.setText(item.getTitle());
    folderItem.setItemCount(item.getChildCount(), true);
    
    this.onPrepare();
    
    // Must run after onPrepare; it reads the home page height to cap dividerY.
    View homePageView = HomePageManager.getInstance().getHomePageView(this.getContext());
    int screenY = homePageView.getHeight();
    dividerY = childView.getHeight() + t;
    folderContent.setDividerHeight(dividerY);
    // Example: t 700, child height 100 and home page height 750 give dividerY 800; deltaY becomes
    // 50, dividerY 750, and originPoint.y becomes 650.
    if (dividerY > screenY) {
      deltaY = dividerY - screenY;
      dividerY = screenY;
    }

    s = "divider height=" + dividerY;

    // 下移子文件夹
    originPoint.set(l, t - deltaY);
    s = "delata Y=" + deltaY;
    
    if (deltaY < 0) {
      dividerY -= deltaY;
    }
    
    return deltaY;
  }
  


  @Override
  public void onAnimationStart(Animation paramAnimation) {
  }
  
  @Override
  public void onAnimationEnd(Animation paramAnimation) {
  }
  
  @Override
  public void onAnimationRepeat(Animation paramAnimation) {
  }
  
  public final BdHomeFolderContent getContent() {
    return folderContent;
  }
  
  public void setDragging(boolean isDragging) {
    this.isDragging = isDragging;
  }
  
  public void setFolderContent(BdHomeFolderContent folderContent) {
    this.folderContent = folderContent;
  }
  
  public void setHandler(Handler handler) {
    this.handler = handler;
  }
  
  /**
   * Holds a strong reference to the folder view, so the view stays reachable for as long as the
   * receiver is registered.
   */
  public static class TitleReceiver extends BroadcastReceiver {
    public final BdHomeFolderView folderView;
    
    public TitleReceiver(BdHomeFolderView folderView) {
      this.folderView = folderView;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
      // Both actions are handled the same way: a TouchDismissTask is posted 250 ms later on the
      // folder's current handler, which setHandler may replace or null out.
      if (intent.getAction().equals("action.WEB_TITLE_RECEIVED")) {
        if (folderView.handler != null) {
          folderView.handler.postDelayed(new TouchDismissTask(this), 250L);
        }
      } else if (intent.getAction().equals("action.WEB_RESTAIN_TOO_LONG")) {
        if (folderView.handler != null) {
          folderView.handler.postDelayed(new TouchDismissTask(this), 250L);
        }
      }
      
    }
  }
}
