/*
 * Single row of an AlertGroup: it draws and logs a label built from the group's text and its own
 * index, and leaves show, hide and touch handling empty.
 */
package unnamed;

import android.graphics.Canvas;

public final class AlertItem extends Item2 {
    
    final AlertGroup owner;
    private int index;
    private String label;
    
    public AlertItem(AlertGroup owner, int index) {
        super(owner);
        
        this.owner = owner;
        this.index = index;
    }
    
    /**
     * item显示时执行
     */
    @Override
    public final void onShow() {
        
    }
    
    /**
     * 点击事件, 记录Item文本
     * @param eventX 点击X坐标
     * @param eventY 点击Y坐标
     */
    @Override
    public final void onClick(int eventX, int eventY) {
        Logger.error(toString());
    }
    
    /**
     * 绘制Item
     * @param canvas   画布
     * @param xoffset  X轴方向偏移
     * @param y        文本Y坐标
     * @param width    宽度
     */
    @Override
    public final void draw(Canvas canvas, int xoffset, int y, int width) {
        canvas.getClipBounds();
        // Draws at x 0 on the given baseline y with the group's shared paint, so text size and
        // color are set once for all rows of a group.
        canvas.drawText(toString(), 0, y, owner.paint);
    }
    
    @Override
    public final boolean onTouch(int eventX, int eventY, int eventType, int eventTime) {
        return false;
    }
    
    /**
     * item隐藏时执行
     */
    @Override
    public final void onHide() {
        
    }
    
    @Override
    public final String toString() {
        // Builds the label on first use and caches it, e.g. text "ding" and index 2 give "ding 2".
        if(label == null) {
            label = owner.text + " " + index;
        }
        return label;
    }
}
