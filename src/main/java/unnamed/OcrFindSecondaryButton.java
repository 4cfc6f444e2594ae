/*
 * Draws a rounded 80 × 32 dp button by hand, like OcrFindButton but labelled from
 * txt_ocr_secondary_menu. Touches set or clear a pressed flag and invalidate, and onDraw chooses
 * gradient or blue fill and white or dark-blue text from it. Clicks stay with View through
 * super.onTouchEvent.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.qrcode.BdOcrFindView;

public final class OcrFindSecondaryButton extends View {

    private Paint paint;

    private LinearGradient gradient;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; only onDraw reads it.
     */
    private boolean pressed;
    
    final BdOcrFindView owner ;

    public OcrFindSecondaryButton(BdOcrFindView ocrFindView , final Context context) {
        super(context);
        owner = ocrFindView ;
        // A clickable view makes super.onTouchEvent accept ACTION_DOWN, which is what lets the
        // later UP that resets pressed arrive.
        setClickable(true);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(getResources().getColor(R.color.white));
        // Text size is 20 dp in pixels, e.g. 40 px at density 2.
        this.paint.setTextSize(20 * metrics.density);
        this.gradient = new LinearGradient(0, 0, 0, 32 * metrics.density, 0xccFFFFFF, 0xccEDEDED,
                Shader.TileMode.CLAMP);
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pressed draws with the blue colour because the shader was cleared at the end of the last
        // draw; unpressed sets the gradient shader, which takes over from the colour.
        if (this.pressed != false) {
        	this.paint.setColor(getResources().getColor(R.color.button_blue));
        } else {
            this.paint.setShader(this.gradient);
        }
        this.paint.setStyle(Paint.Style.FILL);
        final int radiu = (int) (2 * metrics.density);
        final RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, radiu, radiu, this.paint);
        // The border and label must not use the gradient, so the shader is dropped here.
        this.paint.setShader(null);
        this.paint.setColor(0xffAAAAAA);
        this.paint.setStyle(Paint.Style.STROKE);
        // The one-pixel inset keeps the border stroke within the view bounds.
        rect.inset(1, 1);
        canvas.drawRoundRect(rect, radiu, radiu, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        final String label = getResources().getString(R.string.txt_ocr_secondary_menu);
        // Label x centres the text: a 160 px view and a 100 px label give x = 30.
        final float width = getMeasuredWidth() - paint.measureText(label);
        final int x = (int) (width / 2);
        final float centeredBaseline = DrawUtils.getCenteredBaseline(getMeasuredHeight(), this.paint);
        final int y = (int) centeredBaseline;
        if (this.pressed != false) {
        	this.paint.setColor(getResources().getColor(R.color.txt_blue_dark));
        } else {
        	this.paint.setColor(getResources().getColor(R.color.white));
        }
        canvas.drawText(label, x, y, this.paint);

    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Parent specs are ignored; at density 1.5 the size is always 120 × 48 px.
        setMeasuredDimension((int) (80 * metrics.density), (int) (32 * metrics.density));
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionevent) {
        // 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; other actions leave pressed as it is.
        switch (motionevent.getAction()) {
            case 0:
                this.pressed = true;
                invalidate();
                break;
            case 1:
            case 3:
                this.pressed = false;
                invalidate();
        }
        return super.onTouchEvent(motionevent);
    }

}
