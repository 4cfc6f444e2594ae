/*
 * Builds a header panel for a BdUserProtocolView: an icon on the left and a text label beside it,
 * with two lines drawn along the bottom edge using the owner's paint. onMeasure gives the icon an
 * eighth of the width and the label the rest less padding, both at full height. onLayout places
 * them side by side, starting after the left padding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.framework.ui.BdUserProtocolView;

public final class ProtocolHeaderView
  extends BdFrameLayout
{
  private ImageView iconView;
  private TextView labelView;
  private int padding;
  final BdUserProtocolView protocolView;
  
  private ProtocolHeaderView(BdUserProtocolView paramBdUserProtocolView, Context paramContext)
  {
    super(paramContext, null, 0);
    this.protocolView = paramBdUserProtocolView;
    // Clearing willNotDraw makes the layout call onDraw, which draws the bottom lines.
    setWillNotDraw(false);
    this.padding = UrlUtil.dipToPx(10.0F);
    this.iconView = new ImageView(paramContext);
    this.iconView.setImageResource(2130837922);
    addView(this.iconView);
    this.labelView = new TextView(paramContext);
    this.labelView.setText(2131427729);
    this.labelView.setTextSize(1, 20.0F);
    this.labelView.setGravity(19);
    this.labelView.setTextColor(paramContext.getResources().getColor(2131296257));
    addView(this.labelView);
  }
  
  private ProtocolHeaderView(BdUserProtocolView paramBdUserProtocolView, Context paramContext, byte paramByte)
  {
    this(paramBdUserProtocolView, paramContext);
  }
  
  public ProtocolHeaderView(BdUserProtocolView paramBdUserProtocolView, Context paramContext, char paramChar)
  {
    this(paramBdUserProtocolView, paramContext, (byte)0);
  }
  
  @Override
  protected final void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    int i = getWidth();
    int j = getHeight();
    BdUserProtocolView.getPaint(this.protocolView).setColor(BdUserProtocolView.getPrimaryColor(this.protocolView));
    // The lines sit in the last two pixel rows, e.g. y 98 and 99 for a height of 100.
    paramCanvas.drawLine(0.0F, j - 2, i, j - 2, BdUserProtocolView.getPaint(this.protocolView));
    BdUserProtocolView.getPaint(this.protocolView).setColor(BdUserProtocolView.getSecondaryColor(this.protocolView));
    paramCanvas.drawLine(0.0F, j - 1, i, j - 1, BdUserProtocolView.getPaint(this.protocolView));
  }
  
  @Override
  protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    paramInt2 = getMeasuredWidth();
    paramInt3 = getMeasuredHeight();
    paramInt1 = this.iconView.getMeasuredWidth();
    // The icon spans from padding to its measured width, and the label starts at padding plus that
    // width; e.g. at width 480 and padding 15, the icon spans 15 to 60 and the label 75 to 480.
    this.iconView.layout(this.padding, 0, paramInt1, paramInt3);
    this.labelView.layout(this.padding + paramInt1, 0, paramInt2, paramInt3);
  }
  
  @Override
  protected final void onMeasure(int paramInt1, int paramInt2)
  {
    int i = View.MeasureSpec.getSize(paramInt1);
    paramInt1 = View.MeasureSpec.getSize(paramInt2);
    // The icon gets width / 8 and the label the rest minus padding, e.g. 480 gives 60 and 405.
    paramInt2 = i / 8;
    this.iconView.measure(View.MeasureSpec.makeMeasureSpec(paramInt2, 1073741824), View.MeasureSpec.makeMeasureSpec(paramInt1, 1073741824));
    this.labelView.measure(View.MeasureSpec.makeMeasureSpec(i - paramInt2 - this.padding, 1073741824), View.MeasureSpec.makeMeasureSpec(paramInt1, 1073741824));
    setMeasuredDimension(i, paramInt1);
  }
}
