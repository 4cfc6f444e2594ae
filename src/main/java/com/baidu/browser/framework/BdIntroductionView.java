/*
 * Full-screen introduction overlay with a translucent background, a fixed caption drawn on the
 * canvas and a single confirm button near the bottom. Clicking the button hides this view through
 * the FloatViewHolder and calls UrlUtil.finishIntroduction on the active activity. Until then the
 * view consumes every touch and the back key, so the UI beneath cannot be reached.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.ui.BdAbsCtrlButton;
import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.framework.ui.BdTextButton2;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.ButtonEventListener;
import unnamed.FloatViewHolder;
import unnamed.GlobalConfig;
import unnamed.UrlUtil;

public class BdIntroductionView extends BdFrameLayout implements ButtonEventListener {

    private Paint paint;
    /**
     * Sizes are converted from dp to pixels once, when the view is constructed.
     */
    private int horizontalPadding = UrlUtil.dip2px(100.0F);
    private int bottomMargin = UrlUtil.dip2px(50.0F);
    private int buttonHeight = UrlUtil.dip2px(40.0F);
    private BdTextButton2 button;

    public BdIntroductionView(Context context) {

        super(context);

        // Needed because a ViewGroup skips onDraw by default, and the caption is drawn in onDraw.
        setWillNotDraw(false);
        // Semi-transparent colour, so the UI underneath stays visible behind the overlay.
        setBackgroundColor(0x50FF0000);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(40);

        button = new BdTextButton2(context);
        button.setText(R.string.bd_dialog_ok);
        button.setTextSize(20 * GlobalConfig.zoomScale);
        button.setTextColor(context.getResources().getColor(R.color.bd_button_text_color));
        button.setEventListener(this);
        button.setStateColor(0,
                context.getResources().getColor(R.color.bd_add_normal_bg));
        button.setActionColor(0,
                context.getResources().getColor(R.color.bd_add_pressed_bg));
        button.setBorderColor(context.getResources().getColor(R.color.bd_add_border_color));
        addView(button);
    }

    @Override
    public final void onButtonClicked(BdAbsCtrlButton button) {
        // Reacts only to its own button, even though the listener interface could deliver other
        // buttons.
        if (button.equals(this.button)) {
            FloatViewHolder.getInstance().hideView(this);
            UrlUtil.finishIntroduction(BrowserActivity.activeInstance);
        }
    }

    @Override
    public final boolean onUnhandledKey(int keyCode, KeyEvent event) {
        // Back is consumed, so the introduction cannot be dismissed except through the button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onUnhandledKey(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn at a fixed pixel position with a 40 px text size; neither is scaled by density.
        canvas.drawText("教育页面", 200, 300, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Spans horizontalPadding to width - horizontalPadding, with its bottom bottomMargin above
        // this view's bottom. Example at density 2 with 1080 x 1920: x 200 to 880, y 1740 to 1820.
        button.layout(horizontalPadding, bottom - top - bottomMargin - buttonHeight,
                right - left - horizontalPadding , bottom - top - bottomMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Padding is subtracted on both sides (<< 1 doubles it), which matches the edges used in
        // onLayout.
        int buttonWidth = width - (horizontalPadding << 1);
        button.measure(
                MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
        // Takes the full size from both specs whatever their mode.
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallows every touch so that nothing reaches the views below.
        return true;
    }

}
