/*
 * Abstract base for one row of an ItemGroup: it keeps its owning group and declares the show,
 * hide, click, touch and draw callbacks that subclasses implement.
 */
package unnamed;

import android.graphics.Canvas;

abstract class Item2 {
    
    final ItemGroup group;
    
    Item2(ItemGroup group) {
        this.group = group;
    }
    
    public abstract void onShow();
    public abstract void onClick(int eventX, int eventY);
    public abstract void draw(Canvas canvas, int left, int top, int width);

    public abstract boolean onTouch(int eventX, int eventY, int eventType, int eventTime);
    public abstract void onHide();
}
