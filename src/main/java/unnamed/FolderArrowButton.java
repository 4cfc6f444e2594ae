/*
 * Draws the expand/collapse arrow of one navigation folder group and toggles that group when
 * tapped. The constructor makes the button its own click listener. The click handler and onDraw
 * both use the group given to setGroup, so setGroup must run before the button is clicked or
 * drawn. The arrow's colour depends on the group header's state and the group's own state, and its
 * size comes from dimension resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.browser.core.ui.BdAbsCtrlButton;
import com.baidu.browser.homepage.navi.BdNaviFolderCtrl;

public final class FolderArrowButton extends BdAbsCtrlButton
    implements ButtonEventListener
{

    private BdNaviFolderCtrl.BdNaviFolderGroup group;
    final BdNaviFolderCtrl folderCtrl;
    private Paint paint;

    public FolderArrowButton(BdNaviFolderCtrl bdnavifolderctrl, Context context)
    {
        super(context);
        folderCtrl = bdnavifolderctrl;
        paint = new Paint();
        // Clears the will-not-draw flag so that onDraw runs and the arrow is painted.
        setWillNotDraw(false);
        super.setEventListener(this);
    }

    @Override
    public final void onButtonClicked(BdAbsCtrlButton bdabsctrlbutton)
    {
        group.toggle();
    }

    public final void setGroup(BdNaviFolderCtrl.BdNaviFolderGroup bdnavifoldergroup)
    {
        group = bdnavifoldergroup;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // The header's state 0 takes a colour resource first; only otherwise does group state 1
        // pick mid grey, and any other state picks the fixed colour.
        if(BdNaviFolderCtrl.BdNaviFolderGroup.headerLayoutOf(group).getState() == 0)
            paint.setColor(getResources().getColor(0x7f09000c));
        else
        if(group.getState() == 1)
        {
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            paint.setColor(Color.rgb(136, 136, 136));
        } else
        {
            paint.setColor(-5592406);
        }
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(0x7f0a004b));
        // Minus binds tighter than >>, so (getHeight() - j) >> 1 halves the free space to centre
        // the arrow. In the open case the V is i wide and j tall. For a 40x40 view with i=12 and
        // j=6, k=17 and l=14, giving the points (14,17), (20,23), (26,17).
        int i = (int)getResources().getDimension(0x7f0a0049);
        int j = (int)getResources().getDimension(0x7f0a004a);
        int k;
        int l;
        Path path;
        // Unfolded groups get a downward arrow, folded ones a rightward arrow
        if(group.getState() == 1)
        {
            k = getHeight() - j >> 1;
            l = getWidth() - i >> 1;
            path = new Path();
            path.moveTo(l, k);
            path.lineTo((i >> 1) + l, j + k);
            path.lineTo(i + l, k);
            canvas.drawPath(path, paint);
        } else
        {
            // For the sideways arrow the shape is i tall and j wide, with the tip at (l+j, k+i/2).
            k = getHeight() - i >> 1;
            l = getWidth() - i >> 1;
            path = new Path();
            path.moveTo(l, k);
            path.lineTo(j + l, (i >> 1) + k);
            path.lineTo(l, i + k);
            canvas.drawPath(path, paint);
        }
    }
}
