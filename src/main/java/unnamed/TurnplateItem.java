/*
 * Mutable data for one turnplate item: bitmap, label, index, size, current and target positions,
 * and the owning view; the label starts empty, not null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.browser.floatwindow.FloatTurnplateView;

public final class TurnplateItem
{

    public Bitmap	 bitmap;
    public String	label;
    public int		index;
    public int		size;
    public float	posX;
    public float	posY;
    public float	targetX;
    public float	targetY;
	final FloatTurnplateView turnplateView;
    

    public TurnplateItem(FloatTurnplateView floatturnplateview)
    {
    	turnplateView = floatturnplateview;
        label = "";
    }
}
