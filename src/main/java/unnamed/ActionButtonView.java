/*
 * Draws a fixed-size caption button for the viewfinder: a rounded rectangle filled with a vertical
 * light gradient, or a solid color while pressed, then a gray border and a resource string
 * centered inside. onTouchEvent tracks the pressed state from down to up or cancel and redraws.
 * onMeasure fixes the size at 120 by 32 dp whatever the parent asks.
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

import com.baidu.browser.qrcode.BdViewfinderView;

public final class ActionButtonView extends View {

    final BdViewfinderView finderView;

    /**
     * One paint is reused for the fill, the border and the caption, so each step in onDraw sets
     * the shader, color and style it needs before drawing.
     */
    private Paint textPaint;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw uses it to pick the pressed
     * fill and text colors.
     */
    private boolean pressed;

    /**
     * Runs from white at the top to light gray at 32 dp, the same height onMeasure gives the view,
     * so the gradient spans the whole button.
     */
    private LinearGradient gradient;

    public ActionButtonView(final BdViewfinderView bdViewfinderView,
            final Context context) {
        super(context);
        this.finderView = bdViewfinderView;
        // Being clickable makes super.onTouchEvent consume the gesture and fire click listeners,
        // which onTouchEvent relies on after updating the pressed flag.
        this.setClickable(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.search_stroke_color));
        textPaint.setTextSize(20 * dm.density);

        gradient = new LinearGradient(0f, 0f, 0f, 32f * dm.density, 0xffffffff,
                0xffededed, Shader.TileMode.CLAMP);
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pressed fills with a solid color and idle fills with the gradient. The shader is cleared
        // after every fill, so a pressed draw never inherits the gradient from an earlier idle
        // draw.
        if (pressed == true) {
            NightModeManager.getInstance().isTabletMode();
            textPaint.setColor(getResources().getColor(
                    R.color.operation_color));
        } else {
            textPaint.setShader(gradient);
        }
        textPaint.setStyle(Paint.Style.FILL);
        // Corner radius of 2 dp, e.g. 4 px at density 2.
        int round = (int) (2 * dm.density);
        RectF rf = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rf, round, round, textPaint);
        textPaint.setShader(null);
        textPaint.setColor(0xffaaaaaa);
        textPaint.setStyle(Paint.Style.STROKE);
        // Pulls the rectangle in by one pixel on each side so the stroke stays inside the view
        // bounds.
        rf.inset(1, 1);
        canvas.drawRoundRect(rf, round, round, textPaint);
        textPaint.setStyle(Paint.Style.FILL);
        String viewFinderStr = getResources().getString(
                R.string.activity_capture_title);
        float width = textPaint.measureText(viewFinderStr);
        // Centers the text horizontally, e.g. a 240 px wide view and 100 px of text give x = 70.
        int x = (int) ((getMeasuredWidth() - width) / 2);
        int y = (int) DrawUtils.getCenteredBaseline(getMeasuredHeight(),
                textPaint);
        if (pressed == true) {
            textPaint.setColor(getResources().getColor(
                    R.color.finger_press_text));
        } else {
            textPaint.setColor(getResources().getColor(
                    R.color.search_stroke_color));
        }
        canvas.drawText(viewFinderStr, x, y, textPaint);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The measure specs are ignored, e.g. at density 2 the view is always 240 by 64 px.
        int width = (int) (120 * dm.density);
        int height = (int) (32 * dm.density);
        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Only down, up and cancel change the flag; move events leave it as it is.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pressed = true;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pressed = false;
            invalidate();
            break;
        }
        // Always delegates so the normal click handling still runs after the pressed flag is
        // updated.
        return super.onTouchEvent(event);
    }
}
