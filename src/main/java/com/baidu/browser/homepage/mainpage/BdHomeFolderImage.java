/*
 * Draws a region of a bitmap into the view and slides it with a 250 ms decelerating translation,
 * optionally fading a white overlay as it moves. animateTo records the state, starts the animation
 * and schedules a refresher shortly after its end; when the animation ends, onAnimationDone marks
 * the image not ready and posts a message to the handler for state 2, or releases the folder view
 * for state 1. State 2 also calls BdHomeFolderView.prepare when the animation starts. Static
 * accessors let other code read the folder view and state, clear the bitmap or run the end
 * handling.
 */
package com.baidu.browser.homepage.mainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.baidu.browser.core.ui.BdView;

import unnamed.BitmapColorUtils;
import unnamed.BitmapLoader;
import unnamed.FolderImageHandler;
import unnamed.FolderImageRefresher;
import unnamed.NightModeManager;

public class BdHomeFolderImage extends BdView implements Animation.AnimationListener {

    private Bitmap imageBitmap;

    /**
     * Source region of the bitmap; when empty, onDraw fills it with the view's size, while
     * onMeasure and getDrawHeight fall back to the whole bitmap.
     */
    private Rect imageRect;

    /**
     * Destination rectangle, reset to the view's size on every draw.
     */
    private Rect drawRect;
    
    private BdHomeFolderView folderView;
    
    /**
     * -1 until animateTo sets it; 1 and 2 choose the start and end handling in the listener and
     * the fade direction in onDraw.
     */
    private int animState = -1;
    
    /**
     * Cleared when a state-2 animation ends and set again by clearImage.
     */
    private boolean ready = true;
    
    private boolean animating = false;
    
    private boolean maskEnabled;
    
    /**
     * The overlay's alpha is 255 minus this value, so 255 leaves the overlay fully transparent.
     */
    private int alpha;

    private Handler handler = new FolderImageHandler(this);
    
    private boolean isDownImage;

    public BdHomeFolderImage(Context context) {
        this(context, null);
    }

    public BdHomeFolderImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHomeFolderImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageRect = new Rect();
        drawRect = new Rect();
    }

    public static BdHomeFolderView getFolderView(
            final BdHomeFolderImage image) {
        return image.folderView;
    }
    
    /**
     * Recycles the bitmap and drops the reference, then marks the image ready whether or not there
     * was a bitmap.
     */
    public static void clearImage(BdHomeFolderImage image) {
        if (null != image.imageBitmap) {
            BitmapColorUtils.recycleBitmap(image.imageBitmap);
            image.imageBitmap = null;
            System.gc();
        }
        image.ready = true;
    }
    
    public static int getAnimState(final BdHomeFolderImage image) {
        return image.animState;
    }

    /**
     * Runs the same end handling as onAnimationEnd; each call repeats it, so for state 2 another
     * message is posted.
     */
    public static void finishAnimation(final BdHomeFolderImage image) {
        image.onAnimationDone();
    }

    private void onAnimationDone() {
        if (animState == 2) {
            ready = false;
            Message msg = Message.obtain();
            msg.what = 1365;
            // A delay of 0 still defers the handler's work until control returns to the message
            // loop.
            handler.sendMessageDelayed(msg, 0);
        } else if (animState == 1) {
            if (null != folderView) {
                BdHomeFolderView.release();
            }
        }
        animating = false;
    }

    public final void animateTo(int fromXDelta, int fromYDelta,
            int toXDelta, int toYDelta, int state) {
        animState = state;
        int curX = getLeft();
        int curY = getTop();
        
        if (animState == 1) {
            alpha = 255;
        }

        // Deltas are made relative to the current left and top, so the arguments act as absolute
        // positions: with left 100, fromXDelta 40 and toXDelta 100, the view starts 60 pixels to
        // the left and ends where it is.
        TranslateAnimation tam = new TranslateAnimation(fromXDelta - curX,
                toXDelta - curX, fromYDelta - curY, toYDelta - curY);
        tam.setAnimationListener(this);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        tam.setInterpolator(interpolator);
        tam.setDuration(250);

        // A new Handler binds to the calling thread's looper, so animateTo must run on such a
        // thread; the refresher fires 260 ms after start, 10 ms past the animation's end.
        Handler handler = new Handler();
        handler.postDelayed(new FolderImageRefresher(this),
                tam.getDuration() + 10);
        startAnimation(tam);
        
        animating = true;
        animStartTime = System.currentTimeMillis();
    }

    public final boolean isReady() {
        return ready;
    }
    
    public final boolean isAnimating() {
        return animating;
    }

    /**
     * The source rectangle's height when set, else the whole bitmap's height, or 0 with no bitmap.
     */
    public final int getDrawHeight() {
        return imageRect.isEmpty() ? (imageBitmap == null ? 0 : imageBitmap
                .getHeight()) : imageRect.height();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onAnimationDone();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animState == 2 && folderView != null) {
            BdHomeFolderView.prepare();
        }
    }

    /**
     * Set by animateTo; onDraw measures the elapsed share of the 250 ms animation from it.
     */
    private long animStartTime;
    
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int width = getWidth();
            int height = getHeight();
            // A down image gets an opaque dark grey background, and the image area loses a strip
            // at the bottom whose height comes from a dimension resource.
            if (isDownImage) {
                Paint cp = new Paint();
                cp.setColor(0xff333333);
                canvas.drawRect(0, 0, width, height, cp);
                height -= getResources().getDimension(2131361810);
            }
            
            if (null != imageBitmap && null != imageRect && null != drawRect) {
                if (imageRect.isEmpty()) {
                    // The first draw with an empty source fixes it to the current size, so later
                    // draws copy that same bitmap region even if the view's size changes.
                    imageRect.set(0, 0, width + 0, height + 0);
                }

                drawRect.set(0, 0, width + 0, height + 0);
                
                if (!imageBitmap.isRecycled()) {
                    if (null != imageRect && null != drawRect) {
                        canvas.drawBitmap(imageBitmap, imageRect, drawRect,
                                null);
                    }
                }
            }

            if (maskEnabled) {
                long cur = System.currentTimeMillis();
                // Share of the 250 ms animation elapsed, capped at 1: 125 ms in gives 0.5.
                float per = Math.min((cur - animStartTime) / 250.0F, 1.0F);
                NightModeManager.getInstance();
                NightModeManager.isTabletMode();
                // For state 1 alpha falls from 255 to 125, so the overlay grows from 0 to 130;
                // otherwise alpha rises from 125 to 255 and the overlay fades from 130 to 0. At
                // 0.5 both give alpha 190 and an overlay of 65.
                int changed = (int) (130.0F * per);
                if (animState == 1) {
                    alpha = 255 - changed;
                } else {
                    NightModeManager.getInstance();
                    NightModeManager.isTabletMode();
                    changed += 125;
                    alpha = changed;
                }
                int mask = Color.argb(255 - alpha, 255, 255, 255);
                canvas.drawColor(mask);

                // On API 14 and later the view invalidates itself until the share reaches 1, so
                // the fade advances every frame.
                if (Build.VERSION.SDK_INT >= 14) {
                    if (per >= 0 && per < 1) {
                        invalidate();
                    }
                }
            }
        } catch (Exception e) {
            // Any drawing error is logged and the frame stays partly drawn rather than reaching
            // the caller.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only dimensions that are not exact take the source-rectangle or bitmap size; without a
        // bitmap the spec sizes are used as given.
        if (imageBitmap != null) {
            if (widthMode != MeasureSpec.EXACTLY) {
                widthSize = imageRect.isEmpty() ? imageBitmap.getWidth() : imageRect.width();
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                heightSize = imageRect.isEmpty() ? imageBitmap.getHeight() : imageRect.height();
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setFolderView(BdHomeFolderView folderView) {
        this.folderView = folderView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
    }

    public void setImageRect(int left, int top, int right, int bottom) {
        imageRect.set(left, top, right, bottom);
    }

    public void setImageResource(int id) {
        // Ids of 0 or below are ignored and keep the current bitmap.
        if (id > 0) {
            imageBitmap = BitmapLoader.loadBitmap(getContext(), id);
        }
    }

    public void setIsDownImage(boolean isDownImage) {
        this.isDownImage = isDownImage;
    }

    public void setMaskEnable(boolean enabled) {
        maskEnabled = enabled;
    }
}
