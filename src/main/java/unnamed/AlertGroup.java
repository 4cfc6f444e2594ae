/*
 * Builds a list of red text rows for one event type: the constructor picks a label text and a row
 * count, and createItems makes that many AlertItem objects sharing this group's paint and text.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public final class AlertGroup extends ItemGroup {
    Paint paint;
    String text;
    
    private int count;
    
    public AlertGroup(int eventType) {
        paint = new Paint();
        paint.setTextSize(40);
        paint.setColor(Color.RED);
        
        // Only types 3 and 4 set the fields; for any other value text stays null and count stays
        // 0, so createItems returns an empty array.
        if(eventType == 3) {
            text = "ding";
            count = 7;
        }
        else if(eventType == 4) {
            text = "dd";
            count = 4000;
        }
    }
    
    /**
     * 得到每Item的高度
     * @return 高度
     */
    @Override
    public final int getItemHeight() {
        return 80;
    }
    
    /**
     * 释放资源
     */
    @Override
    public final void release() {
        
    }
    
    /**
     * 创建Item
     * @return Item数组
     */
    @Override
    public final Item2[] createItems() {
        Item2[] items = new Item2[count];
        for(int i=0;i<count;++i) {
            items[i] = new AlertItem(this, i);
        }
        return items;
    }
}
