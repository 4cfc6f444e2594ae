/*
 * A round magnifier view that draws a snapshot bitmap, enlarged and cut to a circle, under a frame
 * bitmap. show loads the frame and hide recycles it, and setCache supplies the snapshot that
 * onDraw then uses once. After drawing, onDraw drops the snapshot, recycling it when the canvas is
 * not hardware-accelerated, so every new view needs a new setCache call.
 * GlobalConfig.scaledMagnifier picks between two ways of magnifying: either doubling and cropping
 * into a separate bitmap, or clipping and scaling the canvas by 1.5.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import unnamed.BitmapColorUtils;
import unnamed.BitmapLoader;
import unnamed.GlobalConfig;
import unnamed.NightModeManager;

/**
 * 放大镜控件
 *
 */
public class Magnifier extends ImageView {

    /*放大镜边框图*/
    private Bitmap frameBitmap;
    /*单元缓存*/
    private Bitmap cache;
    /*放大镜大小*/
    public final static int magnifierWidth = (int)(GlobalConfig.zoomScale * 128);
    /**
     * Both sizes scale with zoomScale; for example, 1.5 gives 192 px.
     */
    public final static int magnifierHeight = (int)(GlobalConfig.zoomScale * 128);
    /* 边框内边距 */
    private final int borderPadding = (int)(GlobalConfig.zoomScale * 8);
    /**
     * 显示
     */
    public final void show() {
        this.setVisibility(View.VISIBLE);
        try {
            NightModeManager.isTabletMode();
            // The frame is loaded again on every show. If memory runs out, frameBitmap keeps its
            // old value, possibly null, and onDraw then draws nothing of its own.
            frameBitmap = BitmapLoader.getBitmap(getResources(), R.drawable.circle);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * 隐藏
     */
    public final void hide() {
        this.setVisibility(View.INVISIBLE);
        // The frame is recycled and cleared, so the next show has to load it again.
        if (frameBitmap != null) {
            BitmapColorUtils.recycleBitmap(frameBitmap);
            frameBitmap = null;
        }
    }

    /**
     * 构造函数
     *
     * @param context Context 上下文
     */
    public Magnifier(Context context) {
        super(context);
    }

    /**
     * 是否可见
     *
     *
     */
    public final boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a frame, neither the snapshot nor the frame is drawn.
        if (frameBitmap != null) {
            
            Path path = new Path();
            // The clip circle has a radius of half the width minus the padding (64 - 8 = 56 at
            // zoomScale 1); only the unscaled branch clips with it.
            path.addCircle(magnifierWidth / 2, magnifierHeight / 2,
                            magnifierWidth / 2 - borderPadding, Path.Direction.CW);
          
            if (cache != null) {
                int shift;
                int size; // 外框带内阴影图内切圆实心区域的直径

                canvas.save();
                if (GlobalConfig.scaledMagnifier) {
                    
                    // The cut is the frame width minus 12 px scaled; a 128 px frame at zoomScale 1
                    // gives 116, so the output is 116x116 with a radius of 58.
                    size = (int) (12.0f * GlobalConfig.zoomScale);
                    // 外框带内阴影的图的长宽一般相等
                    size = frameBitmap.getWidth() - size;
                    
                    frameBitmap.getHeight();
                    // Doubling the snapshot gives a 2x zoom; the bitmap that was replaced is not
                    // recycled here.
                    cache = Bitmap.createScaledBitmap(cache, cache.getWidth() * 2, cache.getHeight() * 2, false);
                    
                    shift = (int) (15.0f * GlobalConfig.zoomScale);
                    /*
                     * 对原图进行裁剪生成出新图
                     */
                    int diameter = size / 2;
                    // The source square is centred on the doubled snapshot and then moved up and
                    // left by 15 px scaled.
                    int shiftCopy = - shift;
                    int cacheWidth = cache.getWidth();
                    int cacheHeight = cache.getHeight();
                    Bitmap output = Bitmap.createBitmap(diameter * 2, diameter * 2,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas_tmp = new Canvas(output);

                    final int color = 0xff424242;
                    Paint paint = new Paint();
                    /*
                     * 选择原图的区域
                     */
                    final Rect rect = new Rect(cacheWidth / 2 - diameter + shiftCopy,
                            cacheHeight / 2 - diameter + shiftCopy,
                            cacheWidth / 2 + diameter + shiftCopy, cacheHeight / 2 + diameter + shiftCopy);
                    
                    final Rect rectF = new Rect(0, 0, diameter * 2, diameter * 2);

                    paint.setAntiAlias(true);
                    canvas_tmp.drawARGB(0, 0, 0, 0); //背景色
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.FILL);
                    // An opaque circle is drawn first, so SRC_IN keeps the snapshot's pixels only
                    // inside it, with the corners left transparent.
                    canvas_tmp.drawCircle(diameter, diameter, diameter, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas_tmp.drawBitmap(cache, rect, rectF, paint);
                    cache = output; // 裁剪好的放大图
                    
                    // Offset by borderPadding to sit inside the frame's border.
                    canvas.drawBitmap(cache, borderPadding, borderPadding, null);
                } else {
                    canvas.clipPath(path);
                    // The canvas is scaled by 1.5 around the snapshot's centre; the clip set just
                    // before keeps the result inside the circle.
                    canvas.scale(1.5f, 1.5f, cache.getWidth() / 2, cache.getHeight() / 2);

                    canvas.drawBitmap(cache, 0.0f, 0.0f, null);
                }
                Paint paint = new Paint();
                paint.setColor(Color.argb(128, 180, 208, 249));
                // A radius-7 translucent dot marks the centre. In the unscaled branch it is still
                // under the 1.5 scale, so it shows as 10.5 px; in the scaled branch cache is
                // already the cropped output, so the dot lands at its centre.
                canvas.drawCircle(cache.getWidth() / 2, cache.getHeight() / 2, 7, paint);
                canvas.restore();
            }
            // Drawn after restore, so the frame is neither clipped nor scaled and covers the
            // snapshot's edge.
            canvas.drawBitmap(frameBitmap, 0, 0, null);

            if (cache != null) {
                // The reference is dropped in either case, so a redraw without a new setCache
                // shows only the frame.
                if (!canvas.isHardwareAccelerated()) {
                    BitmapColorUtils.recycleBitmap(cache);
                }
                cache = null;
            }
        }
    };

    /**
     * 设置截图
     *
     *
     */
    public void setCache(Bitmap bitmap) {
        this.cache = bitmap;
    }

}
