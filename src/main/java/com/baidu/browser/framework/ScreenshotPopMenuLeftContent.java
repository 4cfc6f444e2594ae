/*
 * A frame layout that fills itself from the screenshot_popmenu_left layout when it is constructed,
 * and keeps a listener for that content.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import unnamed.BaseListener;
import unnamed.PanelMarker;

public class ScreenshotPopMenuLeftContent
  extends FrameLayout
{
  private LayoutInflater inflater;
  private PanelMarker listener;
  
  public ScreenshotPopMenuLeftContent(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public ScreenshotPopMenuLeftContent(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public ScreenshotPopMenuLeftContent(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.inflater = LayoutInflater.from(paramContext);
    // Passing this as the root attaches the inflated views directly as children of this frame.
    this.inflater.inflate(R.layout.screenshot_popmenu_left, this);
  }
  
  public void setListener(BaseListener paramBaseListener)
  {
    // Because of the cast, any listener passed here must be a PanelMarker, or a ClassCastException
    // is thrown.
    this.listener = ((PanelMarker)paramBaseListener);
  }
}
