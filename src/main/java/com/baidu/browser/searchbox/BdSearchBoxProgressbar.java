/*
 * Draws a filled bar from the left edge whose width is progress/10000 of the view, driven by
 * setProgressAndShowIfNecessary. progress is what is drawn and target is the last requested value.
 * Small forward steps are applied at once, while larger ones and completion run through a single
 * ValueAnimator, and the last frame of a completing animation calls hide, which resets both values
 * to 0. The NetworkListener instance is handed out so that losing the network also hides the bar.
 */
package com.baidu.browser.searchbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.GlobalConfig;

/**
 * Thin page load progress line under the search box. Page progress (0-100) is kept at a hundred
 * times that scale, 0-10000, and the line eases towards each new value; it hides itself once the
 * page is complete.
 */
public class BdSearchBoxProgressbar extends View {

    /**
     * Listener the frame's broadcast receiver calls on each connectivity change.
     */
    public interface NetworkListener {
        void onNetworkChanged(Context context);
    }

    /**
     * When true every progress step is animated; when false small steps are applied at once.
     */
    public static boolean alwaysAnimate = false;

    /**
     * Full width; page progress 100 maps to this value.
     */
    private static final int MAX = 10000;

    private final Paint paint = new Paint();
    private int progress;
    /**
     * Last requested value. The update listener checks it, so an animation hides the bar only when
     * the latest request was completion.
     */
    private int target;
    private boolean showing;
    /**
     * The one animation currently allowed to drive progress; it is cancelled before a new one
     * replaces it.
     */
    private ValueAnimator progressAnimation;

    /**
     * Hides the line when the connection goes away, since the page can no longer finish loading.
     */
    private final NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(Context context) {
            if (!GlobalConfig.networkAvailable) {
                hide();
            }
        }
    };

    public BdSearchBoxProgressbar(Context context) {
        this(context, null);
    }

    public BdSearchBoxProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2d, 0x8c, 0xf0));
        paint.setStyle(Paint.Style.FILL);
        // Stays invisible until the first progress value arrives.
        setVisibility(View.INVISIBLE);
    }

    /**
     * The current value, 0 to 10000; 0 while no page is loading.
     */
    public int getProgress() {
        return progress;
    }

    public ValueAnimator getProgressAnimation() {
        return progressAnimation;
    }

    public NetworkListener getNetworkListener() {
        return networkListener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Stops any running animation and resets the progress to 0.
     */
    public void hide() {
        showing = false;
        if (progressAnimation != null) {
            progressAnimation.cancel();
            progressAnimation = null;
        }
        progress = 0;
        target = 0;
        setVisibility(View.INVISIBLE);
    }

    /**
     * Takes the page progress (0-100), shows the line if it is hidden and eases towards the new
     * value; at 100 the line runs to the end and then hides.
     */
    public void setProgressAndShowIfNecessary(int newProgress) {
        // Clamped, then scaled: 37 gives 3700, 150 gives 10000 and -5 gives 0.
        int value = Math.max(0, Math.min(100, newProgress)) * 100;
        if (!showing) {
            // Coming from hidden, the bar always starts from the left edge.
            progress = 0;
            show();
        }
        if (value < progress) {
            // A new load started: begin again from the left.
            progress = 0;
        }
        target = value;
        // Forward steps under 1000 (ten percent) that stop short of the end are drawn at once. For
        // example, 3000 to 3500 jumps, while 3000 to 5000 or any step reaching 10000 animates;
        // alwaysAnimate sends every step through the animator.
        if (!alwaysAnimate && value < MAX && value - progress < 1000) {
            progress = value;
            invalidate();
            return;
        }
        if (progressAnimation != null) {
            // Cancelled so two animators never write progress at the same time.
            progressAnimation.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(progress, value);
        // A run to the end takes 200 ms; intermediate steps take 400 ms.
        animator.setDuration(value >= MAX ? 200L : 400L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
                // Hides only on the final frame, only when the latest target is the end, and only
                // if this animator is still the current one. A newer request that replaced it
                // therefore keeps the bar shown.
                if (animation.getAnimatedFraction() >= 1f && target >= MAX
                        && progressAnimation == animation) {
                    hide();
                }
            }
        });
        progressAnimation = animator;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing || progress <= 0) {
            return;
        }
        // Multiplied in long so width times 10000 cannot overflow int; width 1080 at 2500 gives
        // 270.
        int right = (int) ((long) getWidth() * progress / MAX);
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
