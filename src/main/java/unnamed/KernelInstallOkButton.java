/*
 * Draws a rounded button with a vertical gradient, or a solid fill while pressed, and a centered
 * label sized to BdKernelInstallFloatView's button height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.baidu.browser.core.ui.BdButton;
import com.baidu.browser.framework.floatview.BdKernelInstallFloatView;

public final class KernelInstallOkButton extends BdButton {
   private RectF rect;
   private Paint paint;
   final BdKernelInstallFloatView owner;
   private LinearGradient gradient;
   private String text;

   public KernelInstallOkButton(BdKernelInstallFloatView owner, Context context) {
      super(context);
      this.paint = new Paint();
      this.owner = owner;
      this.paint.setAntiAlias(true);
      this.text = context.getString(2131427335);
      // Made clickable here, so it accepts clicks without further setup.
      this.setClickable(true);
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      int height = this.getHeight();
      int width = this.getWidth();
      if(this.pressed) {
         this.paint.setColor(-14907408);
      } else {
         this.gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float)height, -10920607, -11973036, Shader.TileMode.CLAMP);
         this.paint.setShader(this.gradient);
      }

      this.rect = new RectF(0.0F, 0.0F, (float)width, (float)height);
      canvas.drawRoundRect(this.rect, (float)BdKernelInstallFloatView.getStrokeRadius(), (float)BdKernelInstallFloatView.getStrokeRadius(), this.paint);
      // Removes the gradient so the label is drawn in a solid color.
      this.paint.setShader((Shader)null);
      this.paint.setTextSize((float)BdKernelInstallFloatView.getButtonHeight());
      int textWidth = (int)this.paint.measureText(this.text);
      int textSize = BdKernelInstallFloatView.getButtonHeight();
      // Centers a box as tall as the text size. With height 60 and text size 40, top = (60-40)>>1
      // = 10, and the baseline is placed within that box.
      int top = height - textSize >> 1;
      int baseline = top + (int)DrawUtils.getCenteredBaseline(textSize, this.paint);
      this.paint.setColor(-1);
      // Horizontal centering: (width - textWidth) >> 1, for example (200 - 80) >> 1 = 60.
      canvas.drawText(this.text, width - textWidth >> 1, baseline, this.paint);
   }
}
