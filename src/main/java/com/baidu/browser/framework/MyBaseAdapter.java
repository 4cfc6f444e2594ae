/*
 * A clickable View that draws a toolbar button from up to three bitmaps, choosing by a mode byte
 * and a state int, inside a rounded highlight box. Mode 1 draws the active icon once setActiveIcon
 * has moved the state to 3, mode 2 draws nothing in the switch, and every other mode draws the
 * normal icon. After the switch, drawing of the centre icon and of the highlight or normal icon
 * continues for every mode. refreshPages is a separate routine that installs a new BrowserFrame,
 * refreshes every page held by AppContextHolder and reloads the BitmapLoader.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.INoProGuard;
import com.baidu.browser.inter.BrowserActivity;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.BasePage;
import unnamed.BitmapLoader;
import unnamed.BrowserFrame;
import unnamed.Logger;

public class MyBaseAdapter extends View implements INoProGuard {
    
    private Paint paint;
    private Paint highlightPaint;
    private int highlightColor = -14128727;
    
    private Bitmap icon;
    
    private Bitmap activeIcon;
    
    private Bitmap centerIcon;
    
    private boolean selected;
    
    private RectF bounds;
    
    private boolean highlighted;
    
    /**
     * Starts at 0 and is set to 3 only by setActiveIcon; in mode 1, state 2 skips the base box and
     * state 3 draws the active icon.
     */
    private int state = 0;
    
    private Toolbar toolbar;
    
    /**
     * @return the highlighted
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setMode(byte buttonMode) {
        this.mode = buttonMode;
    }


    /**
     * 无参构造函数
     * 
     */
    public MyBaseAdapter() {
    	    // Takes BrowserActivity.activeInstance as its context, so an active activity must
    	    // exist before this constructor runs.
    	    super(BrowserActivity.activeInstance);
        this.paint = new Paint();
        highlightPaint = new Paint();
        
        highlightPaint.setColor(highlightColor);
        // One RectF, reset on every draw, serves for all the rounded boxes.
        this.bounds = new RectF();
        this.setClickable(true);
    }

    public MyBaseAdapter(Toolbar toolbar, Context context) {
        super(context);
        this.paint = new Paint();
        highlightPaint = new Paint();
        
        highlightPaint.setColor(highlightColor);
        this.bounds = new RectF();
        this.setClickable(true);
    }
    
    public void setActiveIcon(Bitmap bmp) {
        this.activeIcon = bmp;
        // State 3 is the one in which mode 1 draws the active icon.
        this.state = 3;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }


    /**
     * 按钮类型
     */
    private byte mode;
    
    /**
     * Does not invalidate, unlike setSelectedState, so the change shows on the next redraw.
     */
    public void setHighlighted(boolean selected) {
        this.highlighted = selected;
    }

    public void setIcon(Bitmap bmp) {
        this.icon = bmp;
    }

    public void setSelectedState(boolean selected) {
        this.selected = selected;
        this.invalidate();
    }

    /**
     * 刷新页面 返回与第一个页面相同的页面数
     * 
     */
    public int refreshPages() {
    	Logger.error( "--------c() begin");
        try {
            // A failure here is only printed; the page refresh and the count still run.
            BrowserActivity.setBrowserController(new BrowserFrame(
                BrowserActivity.activeInstance));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int num = 0;
       AppContextHolder client = AppContextHolder.getInstance();
        Context context = client.context;
        
        BasePage defaultStreamPage = (BasePage) client.pages.get(0);
        // Counts the pages equal to the first one, which includes the first itself; for example,
        // pages [A, B, A] give 2.
        for (BasePage currStreamPage : (List<BasePage>) client.pages) {
            currStreamPage.refresh(context);
            if (currStreamPage.equals(defaultStreamPage)) {
                num++;
            }
        }
        // The bitmap cache reloads only after every page has refreshed.
        BitmapLoader.getInstance().reload(context);
        Logger.error( "--------c() end");

        return num;
    }

    public void setCenterIcon(Bitmap bmp) {
        this.centerIcon = bmp;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // These defaults stay in effect if a lookup or icon access below throws before reassigning
        // them; after the catch, drawing continues with them.
        float r = 27.0F;
        int y = 54;
        try {
            r = getResources().getDimension(R.dimen.icon_radius);
            int padding = (int) getResources().getDimension(R.dimen.padding);
            // The highlight box is inset by the padding on all four sides.
            this.bounds.set(padding, padding, getWidth() - padding, getHeight() - padding);
            // Centres the icon vertically; for example, height 80 with a 48 px icon gives y = 16.
            // Every mode uses icon's height for this, including mode 1.
            y = (getHeight() - icon.getHeight()) >> 1;
            // Only modes other than 1 and 2 let the ImageView-less base View draw first.
            if (this.mode != 1
                && this.mode != 2) {
                super.onDraw(canvas);
            }

            switch (this.mode) {
                case 1:
                    // Mode 1 draws the base box with the normal paint unless state is 2, then the
                    // highlight and the active icon only in state 3.
                    if (state != 2) {
                        canvas.drawRoundRect(bounds, r, r, this.paint);
                    }
                    if (state == 3) {
                        if (highlighted) {
                            canvas.drawRoundRect(bounds, r, r, highlightPaint);
                        }
                        canvas.drawBitmap(this.activeIcon, (getWidth() - activeIcon.getWidth()) >> 1,
                                y, this.paint);
                    }
                    break;
                case 2:
                    break;
                default:
                    // For modes other than 1 and 2, being selected counts as highlighted for the
                    // box.
                    if (highlighted || selected) {
                        canvas.drawRoundRect(bounds, r, r, highlightPaint);
                    }
                    canvas.drawBitmap(this.icon,
                            (getWidth() - icon.getWidth()) >> 1, y,
                            this.paint);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 绘制中心图
        canvas.drawBitmap(centerIcon, (getWidth() - centerIcon.getWidth()) >> 1,
                y, this.paint);
        // This part runs for every mode and lies outside the try, so an exception here reaches the
        // caller. When not highlighted, the order is centre icon, icon, centre icon again, leaving
        // the centre icon on top.
        if (highlighted) {
            canvas.drawRoundRect(bounds, r, r, highlightPaint);
        } else {
            canvas.drawBitmap(this.icon, (getWidth() - icon.getWidth()) >> 1,
                    y, this.paint);	
            if (!isHighlighted()) {
                canvas.drawBitmap(centerIcon,
                        (getWidth() - centerIcon.getWidth()) >> 1, y,
                        this.paint);
            } else {
                if (highlighted) {
                    canvas.drawRoundRect(bounds, r, r, highlightPaint);
                }
                canvas.drawBitmap(this.icon, (getWidth() - icon.getWidth()) >> 1,
                        y, this.paint);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Leaves click and press handling to View, which acts on it because the constructors make
        // the view clickable.
        return super.onTouchEvent(event);
    }
}
