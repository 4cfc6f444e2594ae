/*
 * Draws a quick-menu item as one of two bitmaps, centred in the view: the pressed bitmap while the
 * status is ITEM_STATUS_PRESS, and the normal bitmap for every other status.
 */
package com.baidu.browser.quickmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import unnamed.ItemStatus;
import unnamed.MenuItemType;
import unnamed.QuickMenuItemListener;

public class TwoStatusItem extends Item
{

    public TwoStatusItem(Context context, Bitmap normal, Bitmap press, Bitmap disable, MenuItemType tag,
            QuickMenuItemListener listener, ItemStatus initStates)
    {
        super(context, normal, press, disable, tag, listener, initStates);
        // The item's size is taken from the pressed bitmap, so a pressed bitmap is required here
        // even though onDraw checks it for null.
        itemHeight = pressBitmap.getHeight();
        itemWidth = pressBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (itemStatus.equals(ItemStatus.ITEM_STATUS_PRESS))
        {
            if(null != pressBitmap)
            {
                // Centring uses a right shift to halve the spare space. A 60 px view with a 40 px
                // bitmap draws at (60 - 40) >> 1 = 10.
                canvas.drawBitmap(pressBitmap, (getWidth() - pressBitmap.getWidth()) >> 1, (getHeight() - pressBitmap.getHeight()) >> 1, null);
            }
        }
        else
        {
            if(null != normalBitmap)
            {
                canvas.drawBitmap(normalBitmap, (getWidth() - normalBitmap.getWidth()) >> 1,  (getHeight() - normalBitmap.getHeight()) >> 1, null);
            }
        }
    }
}
