package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import unnamed.BitmapLoader;
import unnamed.BrowserFrame;
import unnamed.ConfigManager;
import unnamed.DrawUtils;

/**
 * One toolbar button whose drawing depends on its type byte: 1 back, 2 forward, 3 toggle, 4 side,
 * 5 menu; play and extra are left at 0 and use the default branch.
 */
public class Toolbar$ToolButton extends View {
    private Bitmap closeWindowBitmap;
    private Bitmap disableBitmap;
    private Bitmap downloadBitmap;
    private Bitmap normalBitmap;
    private Bitmap pauseBitmap;
    private Bitmap pressedBitmap;
    private Bitmap preloadBitmap;
    private boolean pressed;
    private byte type;
    /**
     * Set from the constructor argument. The separate toolbar field is only set by setToolbar and
     * is what onDraw reads, so setToolbar must be called before the first draw.
     */
    final Toolbar owner;
    private Toolbar toolbar;
    private boolean shining;
    private Bitmap checkBitmap;
    private boolean pageInner;
    private int drawState = 0;
    private Paint paint = new Paint();
    
    private RectF bounds;
    
    public Toolbar$ToolButton(Toolbar toolbar, Context context) {
        super(context);

        this.owner = toolbar;
        // The color filter is set on the paint, but every drawBitmap call in onDraw passes a null
        // paint, so this paint is never used.
        this.paint.setColorFilter(DrawUtils.scaleColorFilter(0.45f));
        this.bounds = new RectF();
        this.checkBitmap = BitmapLoader.loadResource(getResources(), 2130838377);
        setClickable(true);
    }

    public final boolean isPressing() {
        return this.pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception in drawing, for example a bitmap that was never set, is caught and
        // printed, so the button draws partly or not at all instead of crashing.
        try {
            getResources().getDimension(2131361812);

            float left = 0.0f;
            float top = 0.0f;
            float right = left + getWidth();
            float bottom = top + getHeight();
            this.bounds.set(left, top, right, bottom);
            // Centers the normal bitmap vertically; shifting right by one halves the value and
            // rounds toward negative infinity, e.g. (48 - 31) >> 1 = 8.
            int y = (getHeight() - this.normalBitmap.getHeight()) >> 1;

            // Back (1) and forward (2) buttons draw without the default background
            if (this.type != 1 && this.type != 2) {
                super.onDraw(canvas);
            }
            switch (this.type) {
                case 1: {
                    // The disabled bitmap is centered using the normal bitmap's width, so both
                    // images should be the same size.
                    if (!toolbar.isBackEnabled()) {
                        canvas.drawBitmap(this.disableBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                    } else {
                        canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        if (this.pressed) {
                            canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                        }
                    }
                    // Drawing the back button also triggers a frame update, so this runs on every
                    // redraw.
                    BrowserFrame.instance.updateBookmarkState();
                    break;
                }
                case 2: {
                    if (!toolbar.isForwardEnabled()) {
                        canvas.drawBitmap(this.disableBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        // A disabled forward button drops its background; nothing in this class
                        // puts the background back when it becomes enabled again.
                        setBackgroundResource(0);
                    } else {
                        canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                        if (this.pressed) {
                            canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                        }
                    }
                    BrowserFrame.instance.updateHistoryState();
                    break;
                }
                case 4: {
                    if (this.pressed) {
                        // The side (home) button shows its pressed highlight only while the
                        // current tab is not on its home page already.
                        if (!BrowserFrame.instance.getCurrentTab().isHomeShown()) {
                            canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                        }
                    }
                    canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                    break;
                }
                case 5: {
                    if (!this.pressed) {
                        Toolbar.isMenuHighlighted();
                    } else {
                        canvas.drawBitmap(this.checkBitmap, (getWidth() - this.checkBitmap.getWidth()) >> 1, 0, null);
                    }
                    if (!this.pressed) {
                        Toolbar.isMenuHighlighted();
                        canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                    } else {
                        // The pressed image is centered using the normal image's width.
                        canvas.drawBitmap(this.pressedBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                    }

                    final BrowserFrame owner = BrowserFrame.instance;
                    if (owner.isUrlPrefixEnabled()) {
                        // The download badge is drawn at x = buttonWidth, which is at or past the
                        // icon area.
                        canvas.drawBitmap(this.downloadBitmap, ConfigManager.buttonWidth, y, null);
                    }
                    break;
                }
                default: {

                    if (this.pressed) {
                        // The source rectangle is fixed in pixels (44 x 45) and stretched over the
                        // whole view bounds.
                        canvas.drawBitmap(this.checkBitmap, new Rect(0, 3, 44, 48), this.bounds, null);
                    }
                    canvas.drawBitmap(this.normalBitmap, (getWidth() - this.normalBitmap.getWidth()) >> 1, y, null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseWindow(Bitmap bitmap) {
        this.closeWindowBitmap = bitmap;
    }

    public void setDisable(Bitmap bitmap) {
        this.disableBitmap = bitmap;
    }

    public void setDownload(Bitmap bitmap) {
        this.downloadBitmap = bitmap;
    }

    public void setNormal(Bitmap bitmap) {
        this.normalBitmap = bitmap;
    }

    public void setPageInner(boolean pageInner) {
        this.pageInner = pageInner;
    }

    public void setPause(Bitmap bitmap) {
        this.pauseBitmap = bitmap;
    }

    public void setPreload(Bitmap bitmap) {
        this.preloadBitmap = bitmap;
    }

    public void setPress(boolean pressed) {
        this.pressed = pressed;
    }

    public void setPressed(Bitmap bitmap) {
        this.pressedBitmap = bitmap;
    }

    /**
     * The flag is ignored; calling this only forces a redraw.
     */
    public void setSelect(boolean flag) {
        invalidate();
    }

    public void setShining(boolean shining) {
        this.shining = shining;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setType(byte buttonType) {
        this.type = buttonType;
    }
}
