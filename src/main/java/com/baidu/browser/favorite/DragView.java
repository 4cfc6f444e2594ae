/*
 * Draws a floating bitmap copy of the row being dragged, following the finger vertically.
 * DragListView calls setDisY, setDragFastLinkItem and createDragBitmap when a drag starts,
 * updateDragOffset on each move, and clearDrag at the end.
 */
package com.baidu.browser.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ListItem;
import unnamed.NightModeManager;

public class DragView extends View {
    private Bitmap dragBitmap;
    private ListItem dragItem;
    private int dragX;
    private int dragY;
    /**
     * Finger offset inside the dragged row, set by setDisY.
     */
    private int offsetY;
    
    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(dragBitmap == null)
            return;
        
        canvas.drawBitmap(dragBitmap, dragX, dragY, null);
    }
    
    public final void clearDrag() {
        if (dragBitmap != null) {
            // The bitmap is recycled by hand only on API level 10 or lower; on later levels it is
            // just dropped.
            if (Build.VERSION.SDK_INT <= 10) {
                dragBitmap.recycle();
            }
            dragBitmap = null;
            dragItem = null;
            postInvalidate();
            System.gc();
        }
    }

    public void setDisY(int y) {
        this.offsetY = y;
    }
    
    public void setDragFastLinkItem(ListItem item) {
        this.dragItem = item;
    }
    
    /**
     * x stays 0, and y is the finger position minus the in-row offset, clamped to the range 0 to
     * the view height. A finger at 50 with an offset of 30 draws at 20, and a finger at 10 clamps
     * to 0.
     */
    public final void updateDragOffset(int screenX) {
        dragX = 0;
        dragY = screenX - this.offsetY;
        if (dragY < 0) {
            dragY = 0;
        } else if (dragY > this.getHeight()) {
            dragY = this.getHeight();
        }
        postInvalidate();
    }
    
    /**
     * The snapshot matches the row's size. If creation throws, the error is printed and the
     * previous bitmap field stays unchanged.
     */
    public final void createDragBitmap(ListItem item) {
        try {
        	this.dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        	Canvas canvas = new Canvas(dragBitmap);
        	NightModeManager.getInstance();
        	NightModeManager.isTabletMode();
        	canvas.drawColor(getResources().getColor(2131296408));
            item.drawCompact(canvas);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Moves the dragged ListItem itself, not the bitmap, and then redraws.
     */
    public void setLocation(int x, int y) {
        this.dragItem.setPosition(x, y);
        this.postInvalidate();
    }
    
    public final ListItem getDragItem() {
        return dragItem;
    }
 

    

}
