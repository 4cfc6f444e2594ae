/*
 * A linear-layout panel that, once inflated, looks up its left content child and swallows touches
 * while it is shown; clicks are accepted but do nothing.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.ui.BdLinearLayout;

public class ScreenshotPopMenu
  extends BdLinearLayout
  implements View.OnClickListener
{
  private ScreenshotPopMenuLeftContent leftContent;
  
  public ScreenshotPopMenu(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public ScreenshotPopMenu(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public ScreenshotPopMenu(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public void onClick(View paramView) {}
  
  protected void onFinishInflate()
  {
    this.leftContent = ((ScreenshotPopMenuLeftContent)findViewById(R.id.bd_screenshot_menu_left_content));
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // 0 is View.VISIBLE. A visible menu consumes every touch so it does not reach the views
    // beneath it, while a hidden or gone menu returns false.
    return getVisibility() == 0;
  }
}
