/*
 * A thin view that draws a scroll bar rectangle in grey and fades it out after a delay. State 1
 * draws it fully opaque, and state 2 fades the alpha through fadeInterpolator on each draw until
 * the fade ends and the state becomes 0. State 0 draws nothing. scheduleHide sets the deadline and
 * posts hideTask for that time. Static helpers expose the deadline, alpha arrays and startFading
 * so code outside the class can drive the fade.
 */
package com.baidu.browser.sailor.feature.readmode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.ScrollRunnable;

public class BdReadModeScroller extends View {
	
	/**
	 * Static, like the widths and offsets below, so every instance shares the values set by the
	 * most recent constructor.
	 */
	private static int scrollerWidth = 20;
	
	private static int barWidth = 6;
	
	private static int startOffset = 0;
	
	private static int endOffset = 0;
	
	private int orientation;

	public float[] alphaValues;

	private int state;

	private long deadline;

	private LinearLayout parentLayout = null;

	private FrameLayout.LayoutParams layoutParams = null;

	private Paint paint = new Paint();

	private Rect bounds = new Rect(0, 0, 0, 0);

	private Handler handler = new Handler();

	private ScrollRunnable hideTask = new ScrollRunnable(this, (byte) 0);

	public final Interpolator fadeInterpolator = new Interpolator(1, 2);

	private final float[] alphaFrom = { 255 };

	private final float[] alphaTo = { 0 };

	public BdReadModeScroller(Context context, int orient, int scrollerWidth, int barWidth) {
		super(context);
		orientation = orient;
		BdReadModeScroller.scrollerWidth = scrollerWidth;
		BdReadModeScroller.barWidth = barWidth;
		// A bar width of 3, or one not narrower than the scroller, is recomputed; e.g.
		// scrollerWidth 20 at density 2 gives round(20 / 3) = 7.
		if (barWidth == 3 || BdReadModeScroller.barWidth >= BdReadModeScroller.scrollerWidth) {
			BdReadModeScroller.barWidth = Math.round(scrollerWidth
					/ (context.getResources().getDisplayMetrics().density * 1.5f));
		}
		paint.setColor(0xffbebebe);
		setPaintAlpha(255);
		state = 1;
		// Centres the bar within the scroller: width 20 and bar 6 give startOffset 7 and endOffset
		// 13.
		startOffset = Math.round((BdReadModeScroller.scrollerWidth - BdReadModeScroller.barWidth) / 2f);
		endOffset = BdReadModeScroller.scrollerWidth - startOffset;
	}
	
	public static long getDeadline(BdReadModeScroller bdScroller){
		return bdScroller.deadline;
	}

	private void setPaintAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public static float[] getAlphaFrom(BdReadModeScroller bdScroller){
		return bdScroller.alphaFrom;
	}
	
	public static float[] getAlphaTo(BdReadModeScroller bdScroller){
		return bdScroller.alphaTo;
	}
	
	/**
	 * Switches to fading and returns that new state value, always 2.
	 */
	public static int startFading(BdReadModeScroller bdScroller){
		bdScroller.state = 2;
		return 2;
	}
	
	public static int getStartOffset(){
		return startOffset;
	}
	
	public static int getEndOffset(){
		return endOffset;
	}
	
	public static int getBarWidth(){
		return barWidth;
	}

	/**
	 * Makes the bar fully opaque and visible again and clears its bounds.
	 */
	public final void reset() {
		setPaintAlpha(255);
		state = 1;
		alphaValues = null;
		bounds.set(0, 0, 0, 0);
	}

	public final boolean scheduleHide(int delay) {
		// a bar that was off stays visible for a fixed longer time
		int actualDelay = state == 0 ? Math.max(750, 600) : delay;
		// This animation clock and postAtTime both count uptime milliseconds, so the task runs at
		// the stored deadline.
		long newDeadline = AnimationUtils.currentAnimationTimeMillis() + actualDelay;
		deadline = newDeadline;
		state = 1;
		// Removing first leaves one pending hide, so repeated calls push the hide later instead of
		// stacking tasks.
		handler.removeCallbacks(hideTask);
		handler.postAtTime(hideTask, newDeadline);
		return true;
	}

	public final LinearLayout getParentLayout() {
		return parentLayout;
	}

	public final FrameLayout.LayoutParams getScrollerLayoutParams() {
		return layoutParams;
	}

	public final boolean isAttached() {
		// True only after both setters below have stored non-null values.
		return (layoutParams != null && parentLayout != null);
	}

	public final int getState() {
		return state;
	}

	protected void onDraw(Canvas canvas) {
		boolean invalidate = true;
		super.onDraw(canvas);
		if (state != 0) {
			if (state == 2) { 
				float[] values;
				// Allocated once and reused across frames until reset() clears it.
				if (alphaValues == null) {
					alphaValues = new float[1];
				}
				values = alphaValues;
				Interpolator.Result result = fadeInterpolator.timeToValues(values);
				// Past the last keyframe the bar switches off, but this frame still draws with the
				// previous alpha; the next draw skips it.
				if (result == Interpolator.Result.FREEZE_END) {
					state = 0;
				} else {
					int alpha = Math.round(values[0]);
					setPaintAlpha(alpha);
				}
			} else {
				// A steady opaque bar needs no redraw loop; while fading, invalidating the bar
				// area keeps onDraw running each frame.
				setPaintAlpha(255);
				invalidate = false;
			}
			
			canvas.drawRect(bounds, paint);
			if (invalidate) {
				invalidate(bounds);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the cross dimension is fixed to scrollerWidth; the length follows the parent's
		// spec.
		if (orientation == LinearLayout.VERTICAL) {	
			setMeasuredDimension(scrollerWidth, MeasureSpec.getSize(heightMeasureSpec));
		} else {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), scrollerWidth);
		}
	}

	public void setScrollBarOff() {
		state = 0;
	}
	
	public void setScrollerBarBounds(int l, int t, int r, int b) {
		bounds.set(l, t, r, b);
	}

	public void setScrollerLayoutParams(FrameLayout.LayoutParams lp) {
		layoutParams = lp;
	}

	public void setScrollerLinearLayout(LinearLayout layout) {
		parentLayout = layout;
	}

}
