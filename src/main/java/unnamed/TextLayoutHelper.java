/*
 * Holds text-drawing state for a BdClearDefaultBrowserView: a label string loaded once, plus
 * public paint, text and colour fields set elsewhere. paint must be set before getTextHeight is
 * called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;

import com.baidu.browser.settings.BdClearDefaultBrowserView;

public final class TextLayoutHelper
{
  public Paint paint;
  public final BdClearDefaultBrowserView owner;
  public String text;
  public int textColor;
  public String label;

  public TextLayoutHelper(BdClearDefaultBrowserView paramBdClearDefaultBrowserView, Context paramContext)
  {
    this.owner = paramBdClearDefaultBrowserView;
    this.label = paramContext.getString(2131427869);
  }

  public final float getTextHeight()
  {
    Paint.FontMetrics localFontMetrics = this.paint.getFontMetrics();
    // top is negative above the baseline, so top -20 and bottom 5 give 25.
    return localFontMetrics.bottom - localFontMetrics.top;
  }
}
