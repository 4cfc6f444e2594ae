/*
 * Provides a SurfaceView that sizes itself from the video dimensions reported by
 * VideoPlayerManager and filters touches before handing them to a gesture detector. onMeasure
 * reads the spec sizes and, once the video size is known, adjusts width or height according to
 * mode. onTouchEvent tracks multi-touch in isZoom. While a second finger is involved, events
 * bypass the detector and return false. Otherwise, ACTION_UP first reaches the VideoViewCallback
 * and then the detector.
 */
package com.baidu.browser.video.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import unnamed.VideoPlayerManager;
import unnamed.SurfaceGestureListener;
import unnamed.VideoViewCallback;

public class VideoSurfaceView extends SurfaceView {

    /**
     * At -1, the default, or any value other than 1 or 2, onMeasure uses the spec sizes unchanged.
     */
    private int mode = -1;
    private boolean isZoom = false;
    
    private VideoViewCallback listener;
    /**
     * The gesture listener is given this view; the static getListener lets code holding the view
     * reach its private callback.
     */
    private GestureDetector gestureDetector = new GestureDetector(new SurfaceGestureListener(this, (byte) 0));
    

    public VideoSurfaceView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    public static VideoViewCallback getListener(VideoSurfaceView v) {
        return (v).listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minW = VideoPlayerManager.getInstance().getVideoWidth();
        int minH = VideoPlayerManager.getInstance().getVideoHeight();
        // Despite the names, these hold the spec sizes; the spec modes are not read.
        int xMode = MeasureSpec.getSize(widthMeasureSpec);
        int yMode = MeasureSpec.getSize(heightMeasureSpec);
        int w = xMode;
        int h = yMode;

        String logMessage = "video size VideoSurfaceView change mVideoWidth = " + minW
                + " mVideoHeight = " + minH + " width = " + xMode
                + " height = " + yMode;
        
        // The zero check avoids division by zero before the video size is known and falls back to
        // the full spec size.
        if (minH != 0 && minW != 0) {
            if (mode == 1) {
                // Width follows height at the video's ratio. For example, a 1280x720 video in a
                // 1000x600 spec gives w = 600*1280/720 = 1066, which can exceed the spec width.
                w = (yMode * minW) / minH;
            } else if (mode == 2) {
                // fit the video inside the measured bounds, keeping its aspect ratio
                if ((minW * yMode > xMode * minH)) {
                    h = (xMode * minH) / minW;
                } else {
                    w = (yMode * minW) / minH;
                }
            }
        }
        setMeasuredDimension(w, h);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isZoom = false;
            break;
        // A second finger sets isZoom until the gesture ends with UP or CANCEL, so the rest of a
        // pinch is not fed to the detector.
        case MotionEvent.ACTION_POINTER_DOWN:
            isZoom = true;
            break;
        default:
            break;
        }

        String logMessage = "zhangsan onTouchEvent action = " + (event.getAction() & MotionEvent.ACTION_MASK)
                + " isZoom = " + isZoom + " pointCount = " + event.getPointerCount();
        boolean result = false;
        if (!isZoom) {
            // The unmasked comparison matches because ACTION_UP carries no pointer-index bits; the
            // callback runs before the detector sees the event.
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onTouchEnd(event);
            }
            result = gestureDetector.onTouchEvent(event);
        }
        return result;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    
    public void setVideoSurfaceViewListener(VideoViewCallback listener) {
        this.listener = listener;
    }
}
