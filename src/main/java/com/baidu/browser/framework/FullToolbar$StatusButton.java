/*
 * A toolbar button that shows page-load progress, drawing its look in onDraw from flags and
 * bitmaps that callers set beforehand. While showStatus is true and progress is not 100, it draws
 * the stop bitmap (or its pressed variant when mfocus is set) with a progress ring over it.
 * Otherwise, if the owning toolbar reports that the page can go back, it draws the go-back bitmap
 * or the transparent one. Progress normally arrives through setWebkitShowPoint, which turns the
 * ring on and starts a Timer that runs a StatusButtonTask every 150 ms. FullToolbar.onTouch
 * toggles mfocus on down, up and long moves.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.Timer;

import unnamed.GlobalConfig;
import unnamed.NightModeManager;
import unnamed.StatusButtonTask;

public class FullToolbar$StatusButton extends ImageView {
    /**
     * Set true on touch down by FullToolbar.onTouch and cleared on up or on a move beyond 40 px;
     * onDraw uses it to pick the pressed bitmaps.
     */
    boolean mfocus;
    /* 刷新图 */
    private Bitmap refreshBitmap ;
    /* 停止图 */
    private Bitmap stopBitmap ;
    /* 主页图 */
    private Bitmap homeBitmap ;
    /* 透明图 */
    private Bitmap transBitmap;
    /* 刷新图(pressed) */
    private Bitmap refreshPressedBitmap;
    /* 停止刷新图(pressed) */
    private Bitmap stopPressedBitmap;
    /* 主页图(pressed) */
    private Bitmap homePressedBitmap;
    /* 后退图 */
    private Bitmap gobackBitmap;
    /* 后退图(pressed) */
    private Bitmap gobackPressedBitmap;
    /* 是否透明 */
    private boolean transparent;
    /* 圈的画笔 */
    private Paint arcPaint = new Paint();
    /* 0-100的圈圈 */
    private int totalSize;
    /* 当前进度 */
    private int progress;
    /* 所属的全屏工具栏 */
    FullToolbar owner;
    /**
     * 外部调用 设置进度条
     *
     *
     * @param size int 进度条
     */
    public void setDisplaySize(int size) {
        // Writes the same progress field as setShowPoint and setWebkitShowPoint; onDraw reads it
        // as a percentage, and 100 turns the ring off.
        this.progress = size;
    }
    
    /**
     * 标记当前按钮为点击状态
     *
     *
     * @param focus boolean
     */
    public void setMfocus(boolean focus) {
        this.mfocus = focus;
    }
    
    /**
     * 设置刷新图
     *
     *
     */
    public void setRefresh(Bitmap bitmap) {
        this.refreshBitmap = bitmap;
    }

    /**
     * 设置停止图
     *
     *
     */
    public void setStop(Bitmap bitmap) {
        this.stopBitmap = bitmap;
    }

    /**
     * 设置主页图
     *
     *
     */
    public void setHome(Bitmap bitmap) {
        this.homeBitmap = bitmap;
    }

    /**
     * 设置后退图
     *
     *
     */
    public void setGoback(Bitmap bitmap) {
        this.gobackBitmap = bitmap;
    }

    /**
     * 设置透明图
     *
     *
     */
    public void setTrans(Bitmap bitmap) {
        this.transBitmap = bitmap;
    }

    /**
     * 设置刷新图
     *
     *
     */
    public void setRefreshPressed(Bitmap bitmap) {
        this.refreshPressedBitmap = bitmap;
    }

    /**
     * 设置停止刷新图
     *
     *
     */
    public void setStopPressed(Bitmap bitmap) {
        this.stopPressedBitmap = bitmap;
    }

    /**
     * 设置主页图
     *
     *
     */
    public void setHomePressed(Bitmap bitmap) {
        this.homePressedBitmap = bitmap;
    }

    /**
     * 设置后退图
     *
     *
     */
    public void setGobackPressed(Bitmap bitmap) {
        this.gobackPressedBitmap = bitmap;
    }

    /**
     * 透明
     *
     *
     */
    public void setIsTrans(boolean trans) {
        this.transparent = trans;
    }
    
    /**
     * Turned on by setWebkitShowPoint for a progress value other than 100; while it is true and
     * progress is not 100, the stop ring replaces the back button.
     */
    private boolean showStatus;
    /**
     * 是否显示
     *
     *
     */
    public void setShowStatus(boolean show) {
        this.showStatus = show;
    }

    /**
     * 设置当前进度
     *
     *
     * @param shownPoint int
     */
    public void setShowPoint(int shownPoint) {
        this.progress = shownPoint;
    }
    
    /**
     * 位图画笔
     */
    private Paint bm = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        NightModeManager.isTabletMode();
        
        // Both paints are reset to fully opaque on every draw, whatever alpha was set on them
        // elsewhere.
        bm.setAlpha(255);
        arcPaint.setAlpha(255);
        // A progress of 100 counts as finished even while showStatus stays true, so the
        // back-button branch runs instead.
        if (showStatus && progress != 100) {
            if (mfocus) {
                canvas.drawBitmap(stopPressedBitmap,0,0,bm);
            }
            else {
                canvas.drawBitmap(stopBitmap,0,0,bm);
            }

            canvas.save();
            // Above zoomScale 1 the oval uses the bare insets; otherwise it is narrowed by offsets
            // derived from the scale.
            if (GlobalConfig.zoomScale > 1) {
                int start = 270 ;
                // drawArc takes a sweep angle, so end is the length of the arc starting at 270
                // degrees (the top of the circle), in integer math: progress 45 gives 45*360/100 =
                // 162 degrees, and 33 gives 11880/100 = 118.
                int end = progress*360/100;
                canvas.drawArc(new RectF(
                        insetLeft
                        ,insetTop
                        ,stopBitmap.getWidth() - insetLeft
                        ,stopBitmap.getHeight() - insetBottom)
                               , start, end, false, arcPaint);
                canvas.restore();

            }
            else {
                int start = 270 ;
                int end = progress*360/100;
                // With zoomScale 1.0, (int)1.5 is 1, so the oval is left = insetLeft + 1 - 1, top
                // = insetTop + 1, right = width - insetLeft - 1, bottom = height - insetBottom - 1
                // + 1.
                canvas.drawArc(new RectF(
                        insetLeft + (int)(GlobalConfig.zoomScale * 1.5) - 1
                        ,insetTop + (int)(GlobalConfig.zoomScale * 1.0f)
                        ,stopBitmap.getWidth() - insetLeft
                        - (int)(GlobalConfig.zoomScale * 1.5)
                        ,stopBitmap.getHeight() - insetBottom
                        - (int)(GlobalConfig.zoomScale * 1.5) + 1)
                        , start, end, false, arcPaint);
                canvas.restore();
            }
        }
        else if (owner.canGoBack()) {
            if (mfocus) {
                if (transparent) {
                    canvas.drawBitmap(transBitmap,0,0,bm);
                }
                else {
                    canvas.drawBitmap(gobackPressedBitmap,0,0,bm);
                }
            }
            else {
                if (transparent) {
                    canvas.drawBitmap(transBitmap,0,0,bm);
                }
                else {
                    canvas.drawBitmap(gobackBitmap,0,0,bm);
                }
            }
        }
    };
    
    /** 设置当前0-100最大值 */
    public void setTotalSize(int totalSize) {
        // Stored only; onDraw always scales progress by 100.
        this.totalSize = totalSize;
    }

    private FullToolbar toolbar;
    
    /** 设置所在的上级容器*/
    public void setToolbar(FullToolbar t) {
        this.toolbar = t;
    }
    
    /**
     * Package-private insets that shape the progress oval; this class never assigns them, so they
     * can be set directly from the same package.
     */
    int insetLeft,insetTop,insetBottom;

    /**
     * 进度刷新定时器
     */
    private Timer timer;

    /**
     * 是否正在显示进度
     * @param stop
     */
    public static boolean isStatusShown(FullToolbar$StatusButton stop) {
        return stop.showStatus;
    }

    /**
     * 重置进度
     */
    public static int resetProgress(FullToolbar$StatusButton stop) {
        // Returns the assigned 0; it neither touches showStatus nor requests a redraw.
        return stop.progress = 0;
    }

    /**
     * 构造函数
     */
    protected FullToolbar$StatusButton(Context context) {
        super(context);
    }

    /**
     * While stopping is true, setWebkitShowPoint will not start the ring again; a progress of 100
     * clears it.
     */
    public void setStoping(boolean aborting) {
        this.stopping = aborting;
    }

    /**
     * 停止加载
     *
     */
    private boolean stopping;

    /**
     * WebView的showPoint
     *
     *
     * @param w int
     */
    public void setWebkitShowPoint(int w) {
        this.progress = w;
        this.totalSize = 100;
        // Acts only on the change from not showing to showing, so repeated progress updates during
        // one load schedule a single task. The Timer instance is kept and reused across loads.
        if (w != 100 && !stopping && !showStatus) {
            showStatus = true;
            if (timer == null) {
                timer = new Timer();
            }
            // Runs immediately and then every 150 ms.
            timer.schedule(new StatusButtonTask(this), 0, 150);
            // postInvalidate rather than invalidate, so this can be called off the UI thread.
            this.postInvalidate();
        }
        // Reaching 100 clears stopping, so the next load can show the ring again; showStatus is
        // not changed here.
        if (w == 100) {
            stopping = false;
        }
    }
}
