/*
 * A home-grid tile that draws an icon image and a centred label and picks its icon from the type
 * of the node bound to it. Cell size lives in static fields that every construction and
 * configuration change recomputes from the screen width, so all tiles share it. bindData picks a
 * drawable, badge resource or loaded bitmap by type; for types 1 and 6 it sets a background colour
 * and starts an IconLoadJob when no colour is known. Tiles also run translate animations, report
 * drop states to the grid, and scale themselves through setViewScale. openStream fetches a URL
 * over connections that follow redirects by hand.
 */
package com.baidu.browser.homepage.mainpage;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.global.threadpool.JobManager;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.AppContextHolder;
import unnamed.GlobalConfig;
import unnamed.ServerHosts;
import unnamed.GridItemAnimationListener;
import unnamed.HomeGridItemData;
import unnamed.IconHelper;
import unnamed.IconLoadJob;
import unnamed.ItemRefreshHandler;
import unnamed.ListItemView;
import unnamed.Logger;
import unnamed.NaviNode;
import unnamed.TextUtil;
import unnamed.UrlUtil;

/**
 * 主页图标View.
 */
public class BdHomeGridItem extends BdAbsLinearLayout implements Animation.AnimationListener, ListItemView {

  /** 默认图标尺寸(29dp). */
  public static final float iconSize = 29 * AppContextHolder.getDensity();

  /** 网格cell宽度. */
  public static float itemWidth = 0f;

  /** 网格cell高度. */
  public static float itemHeight = 0f;

  // Base Width
  public static float baseWidth = 0f;

  // Base Height
  public static float labelHeight = 0f;

  /** 图标和文字间隔(26dp). */
  public static final float labelGap = 26 * AppContextHolder.getDensity();

  /** 文字偏移(17dp). */
  public static final float textOffset = 17 * AppContextHolder.getDensity();

  /** 图标Bitmap. */
  private BdHomeGridItemImage image;

  /** 站点名Paint. */
  private static Paint textPaint = new Paint();

  /** 标签内容. */
  private String label = "";

  private HomeGridItemData itemData;

  /**
   * Static, so it holds the raw Y of the most recent ACTION_DOWN on any tile.
   */
  public static float lastTouchRawY;

  /**
   * Set by the animation listener callbacks; getDropState refuses drops while it is true.
   */
  private boolean isAnimating;
  
  private String bgColor = "";

  /**
   * Multiplies the measured size and scales drawing about the label centre; 1.0 means no scaling.
   */
  private float scale = 1.0f;

  /**
   * Guards against starting a second favicon job; stays true until clearLoading resets it.
   */
  private boolean isLoadingBg = false;

  public Handler handler = new ItemRefreshHandler(this);

  /**
   * Five columns in landscape and three in portrait. Example: density 2 gives iconSize 58; a 1080
   * px portrait width with a cell size of 96 gives (1080 - 174 - 96) / 3 = 270, so itemHeight is
   * 167.4 and labelHeight is 186.3.
   */
  private void computeItemSize() {
    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      float totalGap = iconSize * 5;
      itemWidth = (ScreenUtil.getScreenWidth(this.getContext()) - totalGap
          - BdHomeGridView.getCellSizeForOrientation(this.getResources().getConfiguration().orientation)) / 5.0f;
    } else {
      float totalGap = iconSize * 3;
      itemWidth = (ScreenUtil.getScreenWidth(this.getContext()) - totalGap
          - BdHomeGridView.getCellSizeForOrientation(this.getResources().getConfiguration().orientation)) / 3.0f;
    }

    // Total Height = Width * 0.62f
    itemHeight = itemWidth * 0.62f;

    baseWidth = itemWidth;
    labelHeight = baseWidth * 0.69f;

  }

  public BdHomeGridItem(Context context) {
    this(context, null);
  }

  public BdHomeGridItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLongPressEnable(true);
    setOrientation(VERTICAL);
    computeItemSize();

    image = new BdHomeGridItemImage(context);
    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -1);
    layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
    addView(image, layoutParam);

    // textPaint is static, so every new tile resets the size and colour shared by all tiles.
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(getResources().getDimension(R.dimen.home_main_view_item_label));
    textPaint.setColor(IconHelper.getThemeColor(getContext()));

    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The children's measurement is replaced by the scaled cell size, so a tile is always the grid
    // cell size times scale.
    setMeasuredDimension((int)(itemWidth * scale), (int)(itemHeight * scale));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

  }

  /**
   * text must not be null. The label is cut to fit itemWidth with textPaint, so it follows the
   * current static cell width.
   */
  public void setText(String text) {
    this.label = text.trim();

    this.label = TextUtil.truncateToWidth(this.label, (int)itemWidth, textPaint);
  }

  public final BdHomeGridItemImage getImage() {
    return image;
  }

  /**
   * Opens a stream for the URL, following HTTP redirects manually.
   */
  public static InputStream openStream(URL url) throws IOException {
    // Each hop goes through ServerHosts.resolve, and automatic redirects are off, so every
    // Location is resolved again that way.
    URL autoUrl = url;
    while (true) {
      URL nextUrl = null;
      URLConnection urlConn = new URL(ServerHosts.resolve(autoUrl.toString())).openConnection();
      if (urlConn instanceof HttpURLConnection) {
        HttpURLConnection conn = (HttpURLConnection)urlConn;
        conn.setInstanceFollowRedirects(false);
        int responseCode = conn.getResponseCode();
        boolean redirected = (responseCode >= 300 && responseCode <= 399);
        if (redirected) {
          String location = urlConn.getHeaderField("Location");
          if (location.startsWith("http") || location.startsWith("https")) {
            nextUrl = new URL(location);
          } else {
            nextUrl = new URL(autoUrl, location);
          }
          autoUrl = nextUrl;
          continue;
        }
      }
      // Non-HTTP connections and non-3xx responses return their stream directly.
      return urlConn.getInputStream();
    }
  }

  public static HomeGridItemData getItemData(BdHomeGridItem view) {
    return view.itemData;
  }

  public static void getCurrentDrawable() {
  }

  @Override
  protected void onDraw(Canvas canvas) {

    // Scaling is about the label-area centre (baseWidth / 2, labelHeight / 2), so a scaled tile
    // grows around its middle.
    canvas.save();
    if (scale != 1.0f) {
      canvas.scale(scale, scale, baseWidth / 2.0f, labelHeight / 2.0f);
    }

    if (label != null && itemData != null) {

      // Only types 1, 2 and 6 draw a label; restore and the children's drawing both happen only
      // when a label and data are present.
      if (itemData.getType() == 1
          || itemData.getType() == 2
          || itemData.getType() == 6) {

        float x = 0;

        // Example: density 2 gives labelGap 52 and textOffset 34; with itemHeight 167.4 the
        // baseline is 167.4 - 62.4 + 34 = 139.
        float textY = (itemHeight - labelGap * 1.2f) + textOffset;
        float length = textPaint.measureText(label);
        // A label wider than the tile starts at x = 0 instead of a negative offset.
        float panddingLeft = (getWidth() - length) / 2.0f;
        x = panddingLeft < 0 ? 0 : panddingLeft;

        canvas.drawText(label, x, textY, textPaint);
      }

      canvas.restore();
      super.onDraw(canvas);
    }
  }


  /**
   * Arguments are in parent coordinates, while TranslateAnimation takes offsets from the view's
   * own position. Example: left 100, fromX 40, toX 100 give -60 to 0. The move runs 250 ms,
   * slowing down.
   */
  public final void animateTo(int fromX, int fromY, int toX, int toY) {
    int x = getLeft();
    int y = getTop();

    fromX = fromX - x;
    fromY = fromY - y;
    toX = toX - x;
    toY = toY - y;
    Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);

    animation.setAnimationListener(this);
    animation.setInterpolator(new DecelerateInterpolator());
    animation.setDuration(250);
    this.startAnimation(animation);
  }

  /**
   * Only isOpen reaches the image; the count is not used here.
   */
  public void setItemCount(int itemCount, boolean isOpen) {
    image.setIsFolderOpen(isOpen);
  }

  public final NaviNode getData() {
    return itemData;
  }

  public final void bindData(NaviNode data) {
    itemData = (HomeGridItemData)data;

    image.setHomeGridItemData(itemData);

    // Type 3 shows the add icon and type 2 the folder icon, while types 1 and 6 go through
    // updateIconImage. Type 4 tries a drawable reference, then a badge resource, then a loaded
    // bitmap.
    int type = itemData.getType();
    if (type == 1) {
      updateIconImage();
    } else if (type == 3) {
      image.setImageResource(R.drawable.add_web);
    } else if (type == 6) {
      updateIconImage();
    } else if (type == 2) {
      image.setImageResource(R.drawable.folder_item);
    } else if (type == 4) {
      // A null icon URL falls through to the default icon below.
      if (itemData.getIconUrl() != null && itemData.getIconUrl().startsWith("@drawable/")) {
        updateIconImage();
      } else {
        boolean useBuffer = false;
        if (itemData.getIconUrl() != null
            && !itemData.getIconUrl().equals("@drawable/home_icon_default")) {

          // A positive getBadgeCount value is used directly as a drawable resource id.
          int badgeCount = itemData.getBadgeCount();
          if (badgeCount > 0) {
            image.setImageResource(badgeCount);
            useBuffer = true;
          } else {
            Bitmap bmp = UrlUtil.loadBitmap(itemData.getIconUrl());
            if (bmp != null) {
              image.setImage(bmp);
              useBuffer = true;
            }
          }
        }

        // When nothing better loaded, the generic web icon is shown and the node is marked dirty.
        if (!useBuffer) {
          image.setImageResource(R.drawable.web_title_icon);
          itemData.markDirty();
        }
      }
    }

    setText(itemData.getTitle());

    // Background
    if (itemData != null
        && (itemData.getType() == 1 || itemData.getType() == 6)) {

      // A null desc or the text "FAIL" gives the default background; otherwise IconHelper parses
      // it, with the default as fallback.
      setBgColor(itemData.getDesc());
      updateBackground();

      // Load the favicon when no background color is known yet
      if ((itemData.getDesc() == null || StringUtil.isEmpty(itemData.getDesc())) && !isLoadingBg) {
        // Reset by clearLoading, so another bindData can only submit a new job once the previous
        // one has finished.
        isLoadingBg = true;
        String faviconUrl = IconHelper.getFaviconUrl(itemData.getUrl());
        Logger.error(faviconUrl);
        JobManager.submit(new IconLoadJob(this, faviconUrl));
      }
    }

    invalidate();
  }

  public final void animateIn() {
    Animation animation = IconHelper.createIconAnimation();
    animation.setAnimationListener(new GridItemAnimationListener(this));
    this.startAnimation(animation);
  }

  @Override
  public final void onStateChanged(int state) {
    super.onStateChanged(state);

    // State 0 shows the image as pressed and every other state releases it; redraw is forced only
    // when GlobalConfig.invalidateOnPress is set.
    if (state == 0) {
      image.setPressed(true);
      if (GlobalConfig.invalidateOnPress) {
        image.invalidate();
      }
    } else {
      image.setPressed(false);
      if (GlobalConfig.invalidateOnPress) {
        image.invalidate();
      }
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    isAnimating = false;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    isAnimating = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    isAnimating = true;
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    // The static cell size is recomputed and the tile rebound, so the label is truncated again for
    // the new width.
    computeItemSize();
    if (itemData != null) {
      bindData(itemData);
    }
    invalidate();
  }

  public final void refresh() {
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        BdHomeGridItem.lastTouchRawY = motionEvent.getRawY();
        break;
      }
      default: {
        break;
      }
    }

    return super.onTouchEvent(motionEvent);
  }

  /**
   * Returns 0 (no drop) while animating, outside viewRect, or over an add tile; 1 (move to this
   * place) while a folder is dragged; 2 (merge into a folder) for a tile dragged over a tile or a
   * folder.
   */
  public final int getDropState(int x, int y, Rect viewRect, View dragView) {
    // When not animating, itemData must be non-null. Tiles of types 4 and 6 inside viewRect keep
    // the starting value 1.
    int state = 1;

    if (isAnimating) {
      state = 0;
    } else if ((!viewRect.contains(x, y)) || (itemData.getType() == 3)) {
      state = 0;
    } else if (itemData.getType() == 2 || itemData.getType() == 1) {
      if (dragView != null && ((BdHomeGridItem)dragView).itemData.getType() == 2) {
        state = 1;
      } else {
        state = 2;
      }
    }

    return state;
  }


  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  /**
   * 更新View的Background.
   */
  private void updateBackground() {
    if (bgColor == null || bgColor.equals("FAIL")) {
      setBackgroundColor(getResources().getColor(R.color.default_background));
    } else {
      setBackgroundColor(IconHelper.parseColor(bgColor,
          getResources().getColor(R.color.default_background)));
    }
  }

  public static void refreshBg(BdHomeGridItem view) {
    view.updateBackground();
  }

  /**
   * Always returns false after clearing the flag.
   */
  public static boolean clearLoading(BdHomeGridItem view) {
    view.isLoadingBg = false;
    return false;
  }


  /**
   * requestLayout is needed because onMeasure multiplies by scale; for example 1.2 turns a 270 px
   * cell into 324 px.
   */
  public void setViewScale(float scale) {
    this.scale = scale;

    image.setViewScale(this.scale);

    requestLayout();
    invalidate();
  }

  public void setImage(Bitmap image) {
    this.image.setImage(image, true);
  }

  public void setImage(Bitmap image, boolean isWithOutImageColor) {
    this.image.setImage(image, isWithOutImageColor);
  }

  public void setImageResource(int resId) {
    this.image.setImageResource(resId);
  }

  /**
   * Types 3 and 4 pass false for isWithOutImageColor and all other types pass true; without a
   * positive badge resource the image is cleared to null.
   */
  private void updateIconImage() {
    boolean isWithOutImageColor =
        (itemData.getType() == 4 || itemData.getType() == 3) ? false
            : true;
    int resId = itemData.getBadgeCount();
    if (resId > 0) {
      image.setImageResource(resId, isWithOutImageColor);
    } else {
      image.setImage(null, true);
    }
  }
}
