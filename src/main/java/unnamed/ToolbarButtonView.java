/*
 * Toolbar button frame that holds one centred icon and draws a rounded border when getAction()
 * returns 0. The public constructor chains through two private overloads to the base constructor,
 * stores the toolbar and prepares the border paint. onTouchEvent compares the base state before
 * and after handling and invalidates only on a change, so onDraw runs again when the state flips.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.browser.core.ui.BdAbsFrameLayout;
import com.baidu.browser.homepage.BdWebAppContentToolbar;

public final class ToolbarButtonView extends BdAbsFrameLayout {

    final BdWebAppContentToolbar toolbar;
    private ImageView iconView;
    private Paint borderPaint;

    public ToolbarButtonView(BdWebAppContentToolbar bdwebappcontenttoolbar, Context context) {
        this(bdwebappcontenttoolbar, context, (byte) 0);
    }

    private ToolbarButtonView(BdWebAppContentToolbar bdwebappcontenttoolbar, Context context, byte byte0) {
        this(bdwebappcontenttoolbar, context, '\0');
    }

    private ToolbarButtonView(BdWebAppContentToolbar bdwebappcontenttoolbar, Context context, char c) {
        super(context, null, 0);
        toolbar = bdwebappcontenttoolbar;
        // FrameLayout skips onDraw by default, which would leave the border undrawn.
        setWillNotDraw(false);
        borderPaint = new Paint();
        borderPaint.setColor(0xff2869a9);
    }

    public final void setIconResource(int i) {
        // The first call creates and adds the icon, centred by gravity 17 (Gravity.CENTER); later
        // calls only swap its image.
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setImageResource(i);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-2, -2);
            layoutparams.gravity = 17;
            addView(iconView, layoutparams);
            return;
        } else {
            iconView.setImageResource(i);
            return;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getAction() == 0) {
            // A 2 dp inset turned into pixels; at density 1.5 the border sits 3 px inside each
            // edge, with a 3 px corner radius.
            int i = (int) (2F * AppContextHolder.getDensity());
            canvas.drawRoundRect(new RectF(i, i, getWidth() - i, getHeight() - i), 3F, 3F, borderPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        int i = getState();
        boolean flag = super.onTouchEvent(motionevent);
        if (getState() != i) {
            invalidate();
        }
        return flag;
    }
}
