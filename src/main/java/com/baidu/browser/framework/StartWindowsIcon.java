/*
 * Draws a clickable button that shows the window count as centred white text. When it is built
 * with the single-argument constructor it also draws an icon: a shining bitmap when
 * HostConfig.isEnabled, otherwise the normal bitmap over a rounded highlight while pressed or
 * selected. An instance inflated from XML leaves active false and draws only the number. The
 * bitmaps arrive through setters, so setNormal, or setShining when HostConfig is enabled, must be
 * called before an active icon is drawn. setSelect and setWindowNum redraw at once, while the
 * other setters wait for the next redraw.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.GlobalConfig;
import unnamed.HostConfig;
import unnamed.Logger;
import unnamed.NightModeManager;

public class StartWindowsIcon
  extends View
{
  private boolean active = false;
  private RectF bounds;
  private int borderColor = -16546865;
  private float borderWidth = 3.0F * GlobalConfig.zoomScale;
  private boolean btnPressed;
  private Bitmap normalBitmap;
  private Paint backgroundPaint;
  private Bitmap pressedBitmap;
  private boolean selected = false;
  private Bitmap shiningBitmap;
  private Paint textPaint;
  private int windowNum = 1;
  
  public StartWindowsIcon(Context paramContext)
  {
    super(paramContext);
    setWillNotDraw(false);
    setClickable(true);
    // Only this constructor sets active.
    this.bounds = new RectF();
    this.backgroundPaint = new Paint();
    this.textPaint = new Paint();
    this.textPaint.setAntiAlias(true);
    this.textPaint.setTextAlign(Paint.Align.LEFT);
    this.textPaint.setTextSize(GlobalConfig.zoomScale * 14.0F);
    this.textPaint.setColor(Color.WHITE);
    this.active = true;
  }
  
  public StartWindowsIcon(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setWillNotDraw(false);
    setClickable(true);
    // backgroundPaint is not created here. onDraw only uses it when active is true, and this
    // constructor leaves active false.
    this.bounds = new RectF();
    this.textPaint = new Paint();
    this.textPaint.setAntiAlias(true);
    this.textPaint.setTextAlign(Paint.Align.LEFT);
    this.textPaint.setTextSize(GlobalConfig.zoomScale * 14.0F);
    this.textPaint.setColor(Color.WHITE);
  }
  
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    int i = (int)getResources().getDimension(R.dimen.bd_activity_float_button_size);
    getResources().getDimension(R.dimen.bd_window_toolbar_width_with_theme);
    // The rounded highlight is inset on every side by the float-button size dimension.
    this.bounds.set(i, i, getWidth() - i, getHeight() - i);
    if (this.active)
    {
      if (HostConfig.isEnabled)
      {
        if (this.shiningBitmap == null)
        {
          // With no shining bitmap the method returns before the window number is drawn, so only
          // the base view appears.
          Logger.warn("shining bitmap is null.");
          return;
        }
        getHeight();
        this.shiningBitmap.getHeight();
        // The shining bitmap is centred horizontally by halving the spare width and is pinned to
        // the top edge.
        paramCanvas.drawBitmap(this.shiningBitmap, getWidth() - this.shiningBitmap.getWidth() >> 1, 0.0F, this.textPaint);
      }
      else
      {
        if ((this.btnPressed) || (this.selected))
        {
          NightModeManager.getInstance();
          NightModeManager.isCompactMode();
          this.backgroundPaint.setColor(getResources().getColor(R.color.bd_tabs_menu_item_bg_pressed_compact_night));
          // The highlight uses the pressed colour resource with a corner radius of 3 pixels.
          paramCanvas.drawRoundRect(this.bounds, 3.0F, 3.0F, this.backgroundPaint);
        }
        int top = getHeight() - this.normalBitmap.getHeight() >> 1;
        paramCanvas.drawBitmap(this.normalBitmap, getWidth() - this.normalBitmap.getWidth() >> 1, top, this.textPaint);
      }
    }
    // Centres the number by its measured width, then moves it 2 scaled pixels to the right. For
    // example, width 60 and text width 16 at scale 1 give x 24.
    float x = (getWidth() - this.textPaint.measureText(String.valueOf(this.windowNum))) / 2.0F + GlobalConfig.zoomScale * 2.0F;
    // Slightly higher baseline for scales between 0.75 and 1.0
    if (!(GlobalConfig.zoomScale > 1.0F) && GlobalConfig.zoomScale > 0.75)
    {
      paramCanvas.drawText(String.valueOf(this.windowNum), x, getHeight() * 0.62F, this.textPaint);
    }
    else
    {
      paramCanvas.drawText(String.valueOf(this.windowNum), x, getHeight() * 0.63F, this.textPaint);
    }
  }
  
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  public void setBtnPressed(boolean paramBoolean)
  {
    this.btnPressed = paramBoolean;
  }
  
  public void setNormal(Bitmap paramBitmap)
  {
    this.normalBitmap = paramBitmap;
  }
  
  public void setPressed(Bitmap paramBitmap)
  {
    this.pressedBitmap = paramBitmap;
  }
  
  public void setSelect(boolean paramBoolean)
  {
    this.selected = paramBoolean;
    invalidate();
  }
  
  public void setShining(Bitmap paramBitmap)
  {
    this.shiningBitmap = paramBitmap;
  }
  
  public void setWindowNum(int paramInt)
  {
    this.windowNum = paramInt;
    // postInvalidate, unlike the invalidate call in setSelect, may be called from a thread other
    // than the UI thread.
    postInvalidate();
  }
}
