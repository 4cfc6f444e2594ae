/*
 * Draws a rounded button with a vertical gradient, or a solid fill while pressed, and centers an
 * icon and a label together as one group. Corner radius and text size come from the shared values
 * in BdKernelInstallFloatView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.baidu.browser.core.ui.BdButton;
import com.baidu.browser.framework.floatview.BdKernelInstallFloatView;

public final class KernelInstallIconButton extends BdButton {
   private RectF rect;
   private Bitmap icon;
   private Paint paint;
   final BdKernelInstallFloatView owner;
   private LinearGradient gradient;
   private int iconPadding;
   private String text;

   public KernelInstallIconButton(BdKernelInstallFloatView owner, Context context) {
      super(context);
      this.paint = new Paint();
      this.owner = owner;
      this.paint.setAntiAlias(true);
      this.iconPadding = UrlUtil.dpToPx(3.0F);
      this.text = context.getString(2131427343);
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      if(this.pressed) {
         // The bitmap is chosen from the pressed state on every draw, so pressing swaps the image
         // at the next redraw.
         this.icon = BitmapLoader.getBitmap(this.getContext(), 2130838577);
      } else {
         this.icon = BitmapLoader.getBitmap(this.getContext(), 2130838576);
      }

      int height = this.getHeight();
      int width = this.getWidth();
      if(this.pressed) {
         this.paint.setColor(-14907408);
      } else {
         this.gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float)height, -6768793, -9463733, Shader.TileMode.CLAMP);
         this.paint.setShader(this.gradient);
      }

      this.rect = new RectF(0.0F, 0.0F, (float)width, (float)height);
      canvas.drawRoundRect(this.rect, (float)BdKernelInstallFloatView.getStrokeRadius(), (float)BdKernelInstallFloatView.getStrokeRadius(), this.paint);
      // Clears the shader after the background is drawn, so the icon and label use plain paint
      // rather than the gradient.
      this.paint.setShader((Shader)null);
      int iconWidth = this.icon.getWidth();
      int iconHeight = this.icon.getHeight();
      this.paint.setTextSize((float)BdKernelInstallFloatView.getButtonHeight());
      int textWidth = (int)this.paint.measureText(this.text);
      // Shift binds after subtraction, so this is (height - iconHeight) / 2.
      int iconTop = height - iconHeight >> 1;
      // Centers icon, padding and text as one block. With width 200, icon 30, padding 6 and text
      // 100, iconLeft = (200-30-6-100)>>1 = 32 and the label starts at 32+36 = 68.
      int iconLeft = width - iconWidth - this.iconPadding - textWidth >> 1;
      canvas.drawBitmap(this.icon, (float)iconLeft, (float)iconTop, this.paint);
      int textLeft = iconLeft + (iconWidth + this.iconPadding);
      // The label is centered vertically within the icon's box rather than the whole button, so
      // the two line up.
      int baseline = iconTop + (int)DrawUtils.getCenteredBaseline(iconHeight, this.paint);
      this.paint.setColor(-1);
      canvas.drawText(this.text, (float)textLeft, (float)baseline, this.paint);
   }
}
