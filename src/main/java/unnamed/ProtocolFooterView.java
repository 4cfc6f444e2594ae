/*
 * Builds a footer panel for a BdUserProtocolView: two checked text options above an action button,
 * with click and event callbacks going to the owning view and two border lines drawn at the top.
 * onMeasure splits the height into sevenths, two each for the options and three for the button.
 * onLayout puts the button at the bottom, then either stacks both options from the top or, when
 * the second is not visible, centers the first in the space above the button.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.framework.ui.BdTextButton2;
import com.baidu.browser.framework.ui.BdUserProtocolView;
import com.baidu.browser.framework.ui.CheckedTextView;

public final class ProtocolFooterView
  extends BdFrameLayout
{
  public BdTextButton2 actionButton;
  public CheckedTextView firstCheckBox;
  private int sidePadding;
  public CheckedTextView secondCheckBox;
  private int topPadding;
  final BdUserProtocolView protocolView;
  
  private ProtocolFooterView(BdUserProtocolView paramBdUserProtocolView, Context paramContext)
  {
    super(paramContext, null, 0);
    this.protocolView = paramBdUserProtocolView;
    // Clearing willNotDraw makes the layout call onDraw, which draws the border lines.
    setWillNotDraw(false);
    this.firstCheckBox = ((CheckedTextView)LayoutInflater.from(paramContext).inflate(2130903104, null));
    this.firstCheckBox.setText(2131427533);
    this.firstCheckBox.setTextColor(paramContext.getResources().getColor(2131296257));
    this.firstCheckBox.setClickable(true);
    this.firstCheckBox.setOnClickListener(this.protocolView);
    // Both options start checked, and their clicks go to the owning view as OnClickListener.
    this.firstCheckBox.setChecked(true);
    addView(this.firstCheckBox);
    this.secondCheckBox = ((CheckedTextView)LayoutInflater.from(paramContext).inflate(2130903104, null));
    this.secondCheckBox.setText(2131427534);
    this.secondCheckBox.setTextColor(paramContext.getResources().getColor(2131296257));
    this.secondCheckBox.setClickable(true);
    this.secondCheckBox.setOnClickListener(this.protocolView);
    this.secondCheckBox.setChecked(true);
    addView(this.secondCheckBox);
    // the second option is only shown when enabled and not restricted
    if (UrlUtil.isSupported())
    {
      WebEngineState.getInstance();
      // The second option becomes invisible (4), keeping its space, when UrlUtil.isSupported() is
      // false, or when it is true and the WebEngineState check returns true.
      if (WebEngineState.isZeusEngineActive()) {
        this.secondCheckBox.setVisibility(4);
      }
    }
    else
    {
      this.secondCheckBox.setVisibility(4);
    }
    this.actionButton = new BdTextButton2(paramContext);
    this.actionButton.setText(2131427730);
    // Text size scales with GlobalConfig.zoomScale, e.g. 30 at a scale of 1.5.
    this.actionButton.setTextSize(GlobalConfig.zoomScale * 20.0F);
    this.actionButton.setTextColor(paramContext.getResources().getColor(2131296258));
    this.actionButton.setEventListener(this.protocolView);
    this.actionButton.setStateColor(0, paramContext.getResources().getColor(2131296452));
    this.actionButton.setActionColor(0, paramContext.getResources().getColor(2131296453));
    this.actionButton.setBorderColor(paramContext.getResources().getColor(2131296454));
    addView(this.actionButton);
    // Converted from dp once; onMeasure and onLayout use topPadding (5 dp) and sidePadding (30
    // dp).
    this.topPadding = UrlUtil.dipToPx(5.0F);
    this.sidePadding = UrlUtil.dipToPx(30.0F);
  }
  
  private ProtocolFooterView(BdUserProtocolView paramBdUserProtocolView, Context paramContext, byte paramByte)
  {
    this(paramBdUserProtocolView, paramContext);
  }
  
  public ProtocolFooterView(BdUserProtocolView paramBdUserProtocolView, Context paramContext, char paramChar)
  {
    this(paramBdUserProtocolView, paramContext, (byte)0);
  }
  
  @Override
  protected final void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    int i = getWidth();
    // Two lines at y 0 and y 1, in the owner's primary and then secondary color, drawn with the
    // owner's shared Paint whose color is changed in place.
    BdUserProtocolView.getPaint(this.protocolView).setColor(BdUserProtocolView.getPrimaryColor(this.protocolView));
    paramCanvas.drawLine(0.0F, 0.0F, i, 0.0F, BdUserProtocolView.getPaint(this.protocolView));
    BdUserProtocolView.getPaint(this.protocolView).setColor(BdUserProtocolView.getSecondaryColor(this.protocolView));
    paramCanvas.drawLine(0.0F, 1.0F, i, 1.0F, BdUserProtocolView.getPaint(this.protocolView));
  }
  
  @Override
  protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The parameters are reused as locals: width, height and then the options' measured heights.
    paramInt3 = getWidth();
    paramInt4 = getHeight();
    paramInt1 = this.firstCheckBox.getMeasuredHeight();
    paramInt2 = this.secondCheckBox.getMeasuredHeight();
    // Button height is three sevenths of the height less topPadding, with its bottom 2 ×
    // topPadding above the view's bottom; e.g. height 700 and topPadding 10 give i = 290 and j =
    // 680, so the button spans y 390 to 680.
    int i = paramInt4 / 7 * 3 - this.topPadding;
    int j = paramInt4 - (this.topPadding << 1);
    this.actionButton.layout(this.sidePadding, j - i, paramInt3 - this.sidePadding, j);
    paramInt4 = this.topPadding;
    // With the second option visible, the two are stacked from topPadding down, each at its
    // measured height.
    if (this.secondCheckBox.getVisibility() == 0)
    {
      this.firstCheckBox.layout(0, paramInt4, paramInt3, paramInt4 + paramInt1);
      paramInt1 = paramInt4 + paramInt1;
      this.secondCheckBox.layout(0, paramInt1, paramInt3, paramInt2 + paramInt1);
    }
    else
    {
      // Otherwise the first option is centered in the space above the button; with the numbers
      // above and an option height of 186, its top is (390 - 186) / 2 = 102.
      paramInt2 = (j - i - paramInt1) / 2;
      this.firstCheckBox.layout(0, paramInt2, paramInt3, paramInt2 + paramInt1);
    }
  }
  
  @Override
  protected final void onMeasure(int paramInt1, int paramInt2)
  {
    int i = View.MeasureSpec.getSize(paramInt1);
    paramInt1 = View.MeasureSpec.getSize(paramInt2);
    // The unit is (height - topPadding) / 7, e.g. (700 - 10) / 7 = 98, so each option gets 98 × 2
    // - 10 = 186 and the button 98 × 3 - 10 = 284, with the button also 2 × sidePadding narrower
    // than the view.
    paramInt2 = (paramInt1 - this.topPadding) / 7;
    this.firstCheckBox.measure(View.MeasureSpec.makeMeasureSpec(i, 1073741824), View.MeasureSpec.makeMeasureSpec(paramInt2 * 2 - this.topPadding, 1073741824));
    this.secondCheckBox.measure(View.MeasureSpec.makeMeasureSpec(i, 1073741824), View.MeasureSpec.makeMeasureSpec(paramInt2 * 2 - this.topPadding, 1073741824));
    this.actionButton.measure(View.MeasureSpec.makeMeasureSpec(i - (this.sidePadding << 1), 1073741824), View.MeasureSpec.makeMeasureSpec(paramInt2 * 3 - this.topPadding, 1073741824));
    // The view takes exactly the sizes it was offered, whatever their spec modes.
    setMeasuredDimension(i, paramInt1);
  }
}
