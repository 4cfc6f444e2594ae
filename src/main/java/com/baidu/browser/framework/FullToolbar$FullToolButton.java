package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Draws one of two bitmaps by pressed state instead of the ImageView image; both must be set
 * before the first draw.
 */
public class FullToolbar$FullToolButton  extends ImageView {
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private Paint paint;
    boolean autoHide = false;
    /**
     * Set by FullToolbar on DOWN and cleared on UP or a real move.
     */
    boolean focused;
    final FullToolbar toolbar;

    /**
     * 标记当前按钮focus状态
     *
     *
     */
    public void setFocus(boolean focus) {
        this.focused = focus;
    }

    /**
     * 当前按钮是否处于focus状态
     *
     *
     */
    public final boolean isFocusActive() {
        return this.focused;
    }

    /**
     * 设置普通状态图
     *
     *
     */
    public void setNormal(Bitmap bitmap) {
        this.normalBitmap = bitmap;
    }

    /**
     * 设置点击状态图
     *
     *
     */
    public void setPressed(Bitmap bitmap) {
        this.pressedBitmap = bitmap;
    }

    /* 按focus状态绘制对应的图 */
    @Override
    protected void onDraw(Canvas canvas) {
        if (focused) {
            // Drawn at the top-left corner without scaling.
            canvas.drawBitmap(pressedBitmap,0,0,paint);
        }
        else {
            canvas.drawBitmap(normalBitmap,0,0,paint);
        }
    }

    /**
     * 构造函数
     *
     *
     * @param context Context 上下文
     */
    public FullToolbar$FullToolButton(FullToolbar t, Context context) {
        super(context);
        this.paint = new Paint();
        this.toolbar = t;
        // Clickable so the toolbar's touch listener receives the full gesture.
        setClickable(true);
    }

}
