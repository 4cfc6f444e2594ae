/*
 * Shows a rounded, toast-style notice near the bottom of the screen that fades in for 1500 ms,
 * stays fully visible for 3000 ms and fades out for 1500 ms. A Scroller serves only as the clock:
 * onDraw reads its elapsed time to set the alpha and keeps invalidating until it finishes. A
 * static list of pending toasts makes show() dismiss any earlier toast first. A toast ends when
 * its timer runs out, when EventCenter delivers event 1600 or 1300, or when the user taps inside
 * it. Dismissing runs the Runnable given to setCallBack.
 */
package com.baidu.browser.downloads;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BrowserFrame;
import unnamed.EventListener;
import unnamed.EventCenter;
import unnamed.DrawUtils;

public class BdDownloadToastLikeView extends View implements EventListener {

    private NinePatchDrawable background;
    private String label;
    private Runnable callback;
    private Paint textPaint;
    private int textColor;
    private float alpha;
    private Scroller scroller;
    private Rect currentBounds;
    private Rect initialBounds;
    private boolean animating;
    private String toastText;
    private int fadeInDuration;
    private int holdDuration;
    private int textSize;
    private int bottomMargin;
    /**
     * Toasts that have been shown and not yet dismissed; shared across all instances and touched
     * only from these methods.
     */
    private static ArrayList pendingToasts;
    private int toastHeight;
    private int toastWidth;
    
    static {
        pendingToasts = new ArrayList();
    }
    
    public static void dismissAll() {
        if (pendingToasts.size() != 0) {
            // iterate over a copy, dismiss() removes the toast from the list
            for (Iterator i = new ArrayList(pendingToasts).iterator(); i.hasNext();) {
                BdDownloadToastLikeView toast = (BdDownloadToastLikeView) i.next();
                toast.dismiss();
            }
            pendingToasts.clear();
        }
    }
    
    public BdDownloadToastLikeView(Context context, String label) {
        super(context);
        this.textColor = 0xffffffff;
        this.fadeInDuration = 1500;
        this.holdDuration = 3000;
        this.label = label;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_download_feedback_bg);
        NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        background = new NinePatchDrawable(getResources(), patch);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        alpha = 0.0f;
        
        toastText = getResources().getString(R.string.download_toast_downloading_text);
        // Fills its parent so it can place the toast box itself, measured from the parent's bottom
        // edge.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        
        // Sizes are given in dp and scaled by density: at density 3 the box is 858 x 150 px with
        // 48 px text.
        toastWidth = (int) (286 * scaledDensity);
        toastHeight = (int) (50 * scaledDensity);
        textSize = (int) (16 * scaledDensity);
        // Keeps the box a title-bar height plus 10 dp above the bottom edge.
        bottomMargin = (int) (getResources().getDimension(R.dimen.titlebar_height) + (10 * scaledDensity));
        
        textPaint.setTextSize(textSize);
        
        animating = false;
        scroller = new Scroller(context);
        // Listens for events 1600 and 1300, both of which dismiss the toast.
        EventCenter.getInstance().register(this, 1600);
        EventCenter.getInstance().register(this, 1300);
    }

    public void setCallBack(Runnable callback) {
        this.callback = callback;
    }
    
    private int getTotalDuration() {
        // Fade in, hold and fade out: 3000 + 2 * 1500 = 6000 ms.
        return holdDuration + (fadeInDuration << 1);
    }
    
    private void dismiss() {
        // All of this runs only while a callback is set; the callback is nulled after it runs, so
        // a later call does nothing and the callback runs once at most.
        if (callback != null) {
            callback.run();
            callback = null;
            EventCenter.getInstance().unregister(this, 1600);
            EventCenter.getInstance().unregister(this, 1300);
            
            pendingToasts.remove(this);
        }
    }
    
    public void show() {
        // Any other pending toast is dismissed before this one is registered, so only this one
        // remains in the list.
        dismissAll();
        pendingToasts.add(this);
        animating = true;
        // Only the duration matters; the positions are never read, since onDraw uses only
        // computeScrollOffset and timePassed.
        scroller.startScroll(317, 317, 317, 317, getTotalDuration());
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // currentBounds comes from onMeasure, so drawing depends on a measure pass having happened
        // first.
        background.setBounds(currentBounds);
        background.setAlpha((int) (alpha * 255));
        background.draw(canvas);
        textPaint.setAlpha((int) (alpha * 255));
        int textWidth = (int) textPaint.measureText(toastText);
        // Text is centred across the whole view width and vertically inside the box, raised by 3
        // px, then shifted down to the box's top.
        int x = (getMeasuredWidth() - textWidth) >> 1;
        int y = (int) DrawUtils.getCenteredBaseline(toastHeight, textPaint);
        y -= 3;
        canvas.drawText(toastText, x, y + currentBounds.top, textPaint);
        
        if (animating) {
            // When the timer has run out the toast dismisses itself; the rest of this frame still
            // runs.
            if (!scroller.computeScrollOffset()) {
                animating = false;
                invalidate();
                dismiss();
            }
            int currentTime = scroller.timePassed();
            currentBounds.set(initialBounds);
            
            // At 750 ms alpha is 750 / 1500 = 0.5; at 5250 ms it is (6000 - 5250) / 1500 = 0.5; at
            // the exact boundaries 1500 and 4500 no branch matches and the previous alpha stays.
            if (currentTime < fadeInDuration) {
                alpha = ((float) currentTime / (float) fadeInDuration);
            }
            else if (currentTime > fadeInDuration && currentTime < (fadeInDuration + holdDuration)) {
                alpha = 1;
            }
            else if (currentTime > (fadeInDuration + holdDuration) && currentTime < getTotalDuration()) {
                alpha = (getTotalDuration() - currentTime) / (float) fadeInDuration;
            }
            // Invalidating from onDraw keeps the fade animating frame by frame while animating is
            // true.
            invalidate();
        }
        
    }
    
    @Override
    public void onEventRecieved(int messageId) {
        switch (messageId) {
            
            case 1600: {
                dismiss();
                break;
            }
            case 1300: {
                dismiss();
                break;
            }
            
        }
        
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int left = getLeft();
        int top = 0;
        // Centres the box horizontally: on a 1080 px width with an 858 px box it starts 111 px in
        // from the view's left.
        left += (width - toastWidth) >> 1;
        top = height - toastHeight - bottomMargin;
        currentBounds = new Rect(left, top, left + toastWidth, top + toastHeight);
        // A copy of the measured box; each animated frame resets currentBounds from it.
        initialBounds = new Rect(currentBounds);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        
        boolean result = false;
        switch (touchEvent.getAction()) {
            
            case MotionEvent.ACTION_DOWN: {
                
                int touchX = (int) touchEvent.getX();
                int touchY = (int) touchEvent.getY();
                
                // A down before the first measure has no bounds and never counts as a hit.
                boolean contained = currentBounds == null ? false : currentBounds.contains(touchX, touchY);
                
                // A tap inside the box dismisses it, consumes the event and tells the browser
                // frame; touches outside return false so they reach the views underneath.
                if (contained) {
                    dismiss();
                    result = true;
                    
                    BrowserFrame.instance.onToastTapped();
                }
                break;
            }
            
        }
        
        return result;
    }

}
