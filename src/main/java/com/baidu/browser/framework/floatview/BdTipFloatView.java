/*
 * Draws a tip bubble: a nine-patch background stretched to a fixed dimension-resource width and
 * the view's current height, with an icon centred near the top and a line of white text centred
 * below it. Callers hand over the icon and text through the FloatView setters, which only store
 * them, and onDraw reads them on the next draw. Nothing is drawn over the background unless both
 * the icon and the text are non-null. Only the text, icon, type and subtype setters keep a value.
 */
package com.baidu.browser.framework.floatview;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdView;

import unnamed.UrlUtil;
import unnamed.FloatView;
import unnamed.FloatViewClickListener;

public class BdTipFloatView extends BdView implements FloatView {
    private byte viewType;

    private byte viewSubType;

    private String text;

    private Bitmap icon;

    private NinePatchDrawable background;

    private Paint textPaint;

    public BdTipFloatView(Context context) {
        this(context, null);
    }

    public BdTipFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdTipFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stretch areas come from the resource's own nine-patch chunk, so tip_float_bg has to
        // be a compiled nine-patch image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tip_float_bg);
        NinePatch nbp = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        background = new NinePatchDrawable(getResources(), nbp);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // 18dp is converted to pixels here, so the text size scales with screen density.
        textPaint.setTextSize(UrlUtil.dpToPx(18.0F));
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width comes from the tip_float_width dimension rather than getWidth(), so the background
        // and all centring use that width even if the view is laid out wider; only the height
        // follows the view.
        int width = (int) getResources().getDimension(R.dimen.tip_float_width);
        int height = getHeight();
        
        background.setBounds(0, 0, width, height);
        background.draw(canvas);

        // Icon and text are drawn only as a pair; with either one missing, only the background
        // shows.
        if (icon != null && text != null) {
            int top = UrlUtil.dpToPx(5.0F);
            // Centred within the fixed width: for example, width 200 and a 48px icon give iconLeft
            // 76.
            int iconLeft = (width - icon.getWidth()) / 2;
            int iconTop = top;

            int textLeft = (width - (int) textPaint.measureText(text)) / 2;
            // Text wider than the width would give a negative left, so it is pinned to 0 and runs
            // past the right edge instead.
            if (textLeft < 0) {
                textLeft = 0;
            }
            // The baseline sits at three quarters of the height, for example 60 in an 80px-tall
            // view, below the icon that starts 5dp from the top.
            int textBaseline = (int) (height * 0.75);
            canvas.drawBitmap(icon, iconLeft, iconTop, null);
            canvas.drawText(text, textLeft, textBaseline, textPaint);
        }
    }

    @Override
    public final byte getViewType() {
        return viewType;
    }

    @Override
    public void setFloatTitle(String title) {
    }

    @Override
    public void setFloatText(String text) {
        this.text = text;
    }

    @Override
    public void setFloatIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    @Override
    public void setFloatOkText(String okText) {
    }

    @Override
    public void setFloatCancelText(String cancelText) {
    }

    public void setFloatViewSubType(byte subType) {
        viewSubType = subType;
    }

    @Override
    public void setFloatViewType(byte objType) {
        viewType = objType;
    }

    @Override
    public void setListener(FloatViewClickListener listener) {
    }
}
