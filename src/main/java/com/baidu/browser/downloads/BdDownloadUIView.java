/*
 * Root container of the download screen that shows one content view at a time, chosen by mode.
 * DEFAULT shows a DownloadManagerView and FILEEXPLORE shows a file browser from
 * BdDownloadPathChooiceView; both are built on first use and cached. Keys are forwarded to the
 * current view, layout sizes it to fill this container, and a down touch outside the tracked
 * overlay child removes that overlay. close() detaches the container from its parent and runs the
 * close callback once. reset() returns to DEFAULT mode with only the main view attached.
 */
package com.baidu.browser.downloads;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DownloadDaemon;
import unnamed.DownloadManagerView;
import unnamed.SavePathSource;
import unnamed.DownloadViewCallback;
import unnamed.StatisticsManager;
import unnamed.ViewContract;
import unnamed.ViewEventListener;

public class BdDownloadUIView extends ViewGroup implements ViewContract {

    /**
     * Container this view was added to; cleared by close() so a second close does not remove it
     * again.
     */
    private ViewGroup parent;
    private DownloadManagerView mainView; // default view
    /**
     * Child that is dismissed by a down touch outside its bounds; null when there is none.
     */
    private View overlayView;
    private View fileChooserView;
    private Runnable onCloseCallback;
    
    /**
     * Chooses which view getCurrentView returns; the constructor and reset() both set DEFAULT.
     */
    private SavePathSource mode;
    
    public BdDownloadUIView(Context context, ViewGroup parent, Runnable callback) {
        super(context);
        this.parent = parent;
        this.onCloseCallback = callback;
        
        setBackgroundResource(R.drawable.bd_download_bg);
        setSoftwareLayer(this);
        
        this.mode = SavePathSource.DEFAULT;
        reset();
    }
    
    protected static void setSoftwareLayer(View v) {
        // setLayerType exists only from API 11, so on older versions nothing is changed.
        if (Build.VERSION.SDK_INT >= 11) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    public final void refreshMainView() {
        
        if(mainView != null) {
            mainView.refresh();
        }
    }

    /**
     * False for null even while no overlay is tracked, because the null check comes first.
     */
    public final boolean isOverlayView(View v) {
        return overlayView != null && overlayView == v;
    }

    /**
     * Creates and caches the view for the current mode. Every call, including from onLayout and
     * handleKey, also writes the queued statistics.
     */
    public final View getCurrentView() {

        StatisticsManager.getInstance();
        StatisticsManager.update();

        View result = null;

        // The SETTING branch leaves the result null; only DEFAULT and FILEEXPLORE produce a view.
        if (mode == SavePathSource.DEFAULT) {
            if (mainView == null) { 
                mainView = new DownloadManagerView (getContext(), this); 
            }
            result = mainView;
        } else if (mode == SavePathSource.SETTING) {
        } else if (mode == SavePathSource.FILEEXPLORE) {
            if (fileChooserView == null) {
                fileChooserView = BdDownloadPathChooiceView.newFileBrowser (getContext(), new DownloadViewCallback(this));
            }
            result = fileChooserView;
        }

        return result;

    }

    @Override
    public void onWindowChanged() {}
    
    @Override
    public final boolean isTouchBlocked() {
        return false;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        View currentView = getCurrentView();
        // Keys go to the view for the current mode, which creates that view if it is not yet
        // built.
        boolean result = currentView.onKeyDown(keyCode, event);
        return result;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {
        
        boolean touchIgnored = false;
        // Only a down can dismiss the overlay; moves and ups are dispatched normally.
        if (touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (overlayView != null) {
                int touchX = (int) touchEvent.getX();
                int touchY = (int) touchEvent.getY();
                int left = overlayView.getLeft();
                int top = overlayView.getTop();
                int right = overlayView.getRight();
                int bottom = overlayView.getBottom();
                // The overlay's bounds are in this container's coordinates, the same space as the
                // touch's getX and getY.
                Rect localRect = new Rect(left, top, right, bottom);
                boolean hit = localRect.contains((int)touchX, (int)touchY);
                if (!hit) {
                    removeOverlay(overlayView);
                    // A down outside the overlay removes it and is consumed here, so no child sees
                    // that down.
                    touchIgnored = true;
                }
            }
        }
        
        boolean result = touchIgnored ? true : super.dispatchTouchEvent(touchEvent);
        
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        // Touches that no child takes are absorbed here, so they never reach views behind this
        // container.
        return true;
    }

    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {

        // Only the current view is measured and laid out here, at exactly this container's size
        // and at its origin.
        View currentView = getCurrentView();
        
        int width = right - left;
        int widthSpec = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY);
        
        int height = bottom - top;
        int heightSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        
        currentView.measure(widthSpec, heightSpec);
        
        int actualWidth = currentView.getMeasuredWidth();
        int actualHeight = currentView.getMeasuredHeight();
        currentView.layout(0, 0, actualWidth, actualHeight);

    }

    public final void removeOverlay(View overlay) {
        // Does nothing for null or for a view that is not a child; the overlay field is cleared
        // only when the removed view is the tracked overlay.
        if (overlay != null && indexOfChild(overlay) >= 0) {
            if (overlay == overlayView) {
                overlayView = null;
            }
            removeView(overlay);
        }
    }
    
    final void dismissOverlay() {
        removeOverlay(overlayView);
    }

    public final void close() {
        
        // The download daemon's view reference is cleared on every call, even when the parent and
        // callback are already gone.
        DownloadDaemon.getInstance().clearDownloadView();
        
        if (parent != null ) {
            
            // remove from its parent
            parent.removeView(this);
            parent = null;
            
        }
        
        // The callback is nulled after it runs so a repeated close cannot run it twice.
        if (onCloseCallback != null) {
            
            // call back
            onCloseCallback.run();
            onCloseCallback = null;
            
        }
        
    }
    
    public final void reset() {
        
        mode = SavePathSource.DEFAULT;
        
        // The cached current view may still be a child, so all children are removed before it is
        // added back; adding a view that already has a parent throws.
        removeAllViews();
        overlayView = null;
        View currentView = getCurrentView();
        addView(currentView);
        
    }

    public void setAction(int action) {}

    public void setEventListener(ViewEventListener listener) {}

    public void setState(int state) {}
    
}
