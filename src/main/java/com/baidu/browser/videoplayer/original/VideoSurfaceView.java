/*
 * A video surface that sizes itself to the video's aspect ratio according to a mode set from
 * outside, and sends single-finger touches to a GestureDetector. The video size is read from the
 * VideoPlayerManager2 singleton on every measure pass, so a new size takes effect on the next
 * layout. While a second finger is down, touches go to no detector and the method returns false.
 * The app language is applied again on creation and on every configuration change.
 */
package com.baidu.browser.videoplayer.original;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import unnamed.GestureListener;
import unnamed.LocaleUtils;
import unnamed.SurfaceTouchListener;
import unnamed.VideoPlayerManager2;

public class VideoSurfaceView extends SurfaceView {
	private SurfaceTouchListener listener;

	/**
	 * Starts at -1; only modes 1, 2 and 3 change the size in onMeasure, and any other mode keeps
	 * the measure spec sizes.
	 */
	private int mode = -1;
	/**
	 * two points zoom status
	 */
	private boolean zooming = false;
	
	private GestureDetector gestureDetector;

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gesture listener receives this view; getListener exposes the private touch listener
		// through a static accessor.
		gestureDetector = new GestureDetector(new GestureListener(this, (byte) 0));
		LocaleUtils.applyLanguage();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LocaleUtils.applyLanguage();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int mVideoWidth = VideoPlayerManager2.getInstance().getVideoWidth();
		int mVideoHeight = VideoPlayerManager2.getInstance().getVideoHeight();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		String sss = "video size VideoSurfaceView change mVideoWidth = " + mVideoWidth + " mVideoHeight = " + mVideoHeight + " width = " + width + " height = " + height;
		// With a zero video width or height nothing is scaled, which also avoids dividing by zero.
		if(mVideoHeight != 0 && mVideoWidth != 0){
			// Modes 2 and 3 fit the video inside the given box. For example, a box of 1000x1000
			// with 1920x1080 video: 1920*1000 > 1000*1080, so the height becomes 1000*1080/1920 =
			// 562.
			switch (mode) {
				case 2:
					if (mVideoWidth * height > width * mVideoHeight) {
						height = width * mVideoHeight / mVideoWidth;
					} else {
						width = height * mVideoWidth / mVideoHeight;
					}
					break;
				// Mode 1 fits the height and derives the width, which can exceed the given width.
				// For example, height 600 with 1920x1080 video gives width 1066.
				case 1:
					width = height * mVideoWidth / mVideoHeight;
					break;
				case 3:
					if (mVideoWidth * height > width * mVideoHeight) {
						height = width * mVideoHeight / mVideoWidth;
					} else {
						width = height * mVideoWidth / mVideoHeight;
					}
					break;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// A second pointer going down starts zoom mode; UP or CANCEL ends it.
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_POINTER_DOWN:
			zooming = true;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			zooming = false;
		case MotionEvent.ACTION_UP:
			zooming = false;
			break;
		}
		String sss = "yuancailei onTouchEvent action = " + (event.getAction() & MotionEvent.ACTION_MASK) + " isZoom = " + zooming + " pointCount = " + event.getPointerCount();
		// Only outside zoom mode are events fed to the detector, and the listener hears the final
		// ACTION_UP.
		if(!zooming){
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if(listener != null){
					listener.onUp(event);
				}
			}
			return gestureDetector.onTouchEvent(event);
		}
		
		return false;
	}

	public void setMode(int mode){
		this.mode = mode;
	}

	public void setVideoSurfaceViewListener(SurfaceTouchListener l){
		listener = l;
	}

	public static SurfaceTouchListener getListener(
			VideoSurfaceView videoSurfaceView) {
		return videoSurfaceView.listener;
	}

}
