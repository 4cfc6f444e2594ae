/*
 * A self-drawn button for BdClearDefaultBrowserView. It paints one string resource, centred and in
 * white, and swaps between two background drawables as it is pressed and released. On release it
 * recycles the owner's background and dismisses the current popup. Then, if the owner has an
 * activity and DefaultBrowserHelper builds an app-details intent, it marks that a default-browser
 * change is awaited and starts that intent for result with request code 4098.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.settings.BdClearDefaultBrowserView;

public final class ClearDefaultButton extends View
{
  private final int labelSize;
  private boolean pressed;
  private final int textColor;
  final BdClearDefaultBrowserView owner;

  public ClearDefaultButton(BdClearDefaultBrowserView paramBdClearDefaultBrowserView, Context paramContext)
  {
    super(paramContext);
    this.owner = paramBdClearDefaultBrowserView;
    this.labelSize = 24;
    this.textColor = -1;
    this.pressed = false;
    setBackgroundResource(2130838298);
    setClickable(true);
  }

  @Override
  protected final void onDraw(Canvas paramCanvas)
  {
    Paint localPaint = new Paint();
    int i = getMeasuredHeight();
    int j = getMeasuredWidth();
    String str = this.owner.context.getString(2131427875);
    localPaint.setTextSize(BdClearDefaultBrowserView.getDp24(this.owner));
    int k = (int)localPaint.measureText(str);
    int m = BdClearDefaultBrowserView.getDp24(this.owner);
    // The baseline is the top of an m-high text box centred vertically, plus the centred-baseline
    // offset. Subtraction binds tighter than the shift, so a height of 100 and m of 24 give
    // (100-24)>>1 = 38 before the offset.
    int n = (i - m >> 1) + (int)DrawUtils.getCenteredBaseline(m, localPaint);
    localPaint.setColor(-1);
    // x = (width - text width) >> 1 centres the text horizontally; for example, width 300 and text
    // 120 give 90.
    paramCanvas.drawText(str, j - k >> 1, n, localPaint);
  }

  @Override
  protected final void onMeasure(int paramInt1, int paramInt2)
  {
    setMeasuredDimension(paramInt1, paramInt2);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Actions 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
    switch (paramMotionEvent.getAction())
    {
    case 3:
      this.pressed = false;
      // Cancel only restores the normal background and does not start anything.
      setBackgroundResource(2130838298);
      invalidate();
      break;
    case 0:
      this.pressed = true;
      setBackgroundResource(2130838299);
      invalidate();
      break;
    case 1:
      this.pressed = false;
      BdClearDefaultBrowserView.recycleBackground(this.owner);
      PopupManager.getInstance().dismissPopup();
      if (BdClearDefaultBrowserView.getActivity(this.owner) != null) {
        Intent localIntent = DefaultBrowserHelper.createAppDetailsIntent(BdClearDefaultBrowserView.getActivity(this.owner));
        if (localIntent != null) {
          DefaultBrowserHelper.markAwaitingDefaultBrowser();
          BdClearDefaultBrowserView.getActivity(this.owner).startActivityForResult(localIntent, 4098);
        }
      }
    }
    // The event is still passed to View, so the standard click handling that setClickable enables
    // runs as well.
    return super.onTouchEvent(paramMotionEvent);
  }
}
