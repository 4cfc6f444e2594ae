/*
 * Paints the background of one navigation folder group and recolours its title by state. The first
 * instance fills shared static drawables and paints on BdNaviFolderCtrl, guarded by its
 * initialized flag and null checks, so later instances reuse them. In state 0, onDraw fills and
 * outlines a path whose rounded corners depend on where the group sits in NaviHotsiteManager's
 * group list. In other states it paints a flat background with a top and a bottom separator line.
 * A state change also invalidates the group's action button, and setGroup must be called before
 * drawing or any state change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.NinePatchDrawable;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.homepage.navi.BdNaviFolderCtrl;

public final class FolderBackgroundView extends BdAbsLinearLayout
{

    private BdNaviFolderCtrl.BdNaviFolderGroup group;
    final BdNaviFolderCtrl folderCtrl;

    private FolderBackgroundView(BdNaviFolderCtrl bdnavifolderctrl, Context context)
    {
        super(context, null, 0);
        folderCtrl = bdnavifolderctrl;
        setWillNotDraw(false);
        // Builds all six shared backgrounds from the same nine-patch bitmap resource, taking the
        // stretch chunk from each loaded bitmap. markInitialized afterwards stops later instances
        // from loading them again.
        if(!BdNaviFolderCtrl.isInitialized())
        {
            Bitmap bitmap = BitmapLoader.loadBitmap(context, 0x7f02015c);
            NinePatch ninepatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            BdNaviFolderCtrl.setTopBackground(new NinePatchDrawable(context.getResources(), ninepatch));
            Bitmap bitmap1 = BitmapLoader.loadBitmap(context, 0x7f02015c);
            ninepatch = new NinePatch(bitmap1, bitmap1.getNinePatchChunk(), null);
            BdNaviFolderCtrl.setMiddleBackground(new NinePatchDrawable(context.getResources(), ninepatch));
            bitmap1 = BitmapLoader.loadBitmap(context, 0x7f02015c);
            ninepatch = new NinePatch(bitmap1, bitmap1.getNinePatchChunk(), null);
            BdNaviFolderCtrl.setBottomBackground(new NinePatchDrawable(context.getResources(), ninepatch));
            bitmap1 = BitmapLoader.loadBitmap(context, 0x7f02015c);
            ninepatch = new NinePatch(bitmap1, bitmap1.getNinePatchChunk(), null);
            BdNaviFolderCtrl.setSingleBackground(new NinePatchDrawable(context.getResources(), ninepatch));
            bitmap1 = BitmapLoader.loadBitmap(context, 0x7f02015c);
            ninepatch = new NinePatch(bitmap1, bitmap1.getNinePatchChunk(), null);
            BdNaviFolderCtrl.setSelectedTopBackground(new NinePatchDrawable(context.getResources(), ninepatch));
            bitmap = BitmapLoader.loadBitmap(context, 0x7f02015c);
            ninepatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            BdNaviFolderCtrl.setSelectedBottomBackground(new NinePatchDrawable(context.getResources(), ninepatch));
            BdNaviFolderCtrl.markInitialized();
        }
        // The shared paints are created lazily. The text paint later serves as the fill for the
        // rounded path, the dot paint as its stroked outline, and the line paint for the separator
        // lines.
        if(BdNaviFolderCtrl.getTextPaint() == null)
        {
            BdNaviFolderCtrl.setTextPaint(new Paint());
            BdNaviFolderCtrl.getTextPaint().setStyle(android.graphics.Paint.Style.FILL);
        }
        if(BdNaviFolderCtrl.getDotPaint() == null)
        {
            BdNaviFolderCtrl.setDotPaint(new Paint());
            BdNaviFolderCtrl.getDotPaint().setStyle(android.graphics.Paint.Style.STROKE);
            BdNaviFolderCtrl.getDotPaint().setColor(getResources().getColor(0x7f09000a));
        }
        if(BdNaviFolderCtrl.getLinePaint() == null)
        {
            BdNaviFolderCtrl.setLinePaint(new Paint());
            BdNaviFolderCtrl.getLinePaint().setStrokeWidth(1.0F);
        }
    }

    private FolderBackgroundView(BdNaviFolderCtrl bdnavifolderctrl, Context context, byte byte0)
    {
        this(bdnavifolderctrl, context);
    }

    /**
     * The char argument here and the byte argument above are ignored; both only route to the
     * two-argument constructor.
     */
    public FolderBackgroundView(BdNaviFolderCtrl bdnavifolderctrl, Context context, char c)
    {
        this(bdnavifolderctrl, context, (byte)0);
    }

    @Override
    public final void onStateChanged(int i)
    {
        super.onStateChanged(i);
        // The group's action button is invalidated so it redraws for the new state at once.
        BdNaviFolderCtrl.BdNaviFolderGroup.actionButtonOf(group).invalidate();
    }

    public final void setGroup(BdNaviFolderCtrl.BdNaviFolderGroup bdnavifoldergroup)
    {
        group = bdnavifoldergroup;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(getState() == 0)
        {
            int i = (int)getResources().getDimension(0x7f0a0037);
            NaviHotsiteManager navihotsitemanager = NaviHotsiteManager.getInstance();
            // Groups are matched by title against the first entry's groupName. If the list holds
            // one group, or titles repeat, the first-group test wins and only the top corners are
            // rounded. The first and last shapes use height minus one, while middle groups use the
            // full height with square corners.
            String s = group.getTitle();
            Path path;
            // The first group gets rounded top corners, the last one rounded bottom corners
            if(navihotsitemanager.groups != null && navihotsitemanager.groups.size() > 0 && ((NaviGroup)navihotsitemanager.groups.get(0)).groupName.equals(s))
                path = DrawUtils.roundedRectPath(getWidth(), getHeight() - 1, i, true, true, false, false);
            else
            if(NaviHotsiteManager.getInstance().isLastGroupNamed(group.getTitle()))
                path = DrawUtils.roundedRectPath(getWidth(), getHeight() - 1, i, false, false, true, true);
            else
                path = DrawUtils.roundedRectPath(getWidth(), getHeight(), i, false, false, false, false);
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            BdNaviFolderCtrl.getTextPaint().setColor(getResources().getColor(0x7f090009));
            // The same path is filled first and then stroked, so the outline sits on top of the
            // fill.
            canvas.drawPath(path, BdNaviFolderCtrl.getTextPaint());
            canvas.drawPath(path, BdNaviFolderCtrl.getDotPaint());
        } else
        {
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            int j = getResources().getColor(0x7f090035);
            int k = Color.rgb(212, 212, 212);
            int l = Color.rgb(233, 233, 233);
            // In any non-zero state a solid background colour is set. A darker rgb(212,212,212)
            // line is then drawn on the top row and a lighter rgb(233,233,233) line on the bottom
            // row at height minus one.
            setBackgroundColor(j);
            BdNaviFolderCtrl.getLinePaint().setColor(k);
            canvas.drawLine(0.0F, 0.0F, getWidth(), 0.0F, BdNaviFolderCtrl.getLinePaint());
            BdNaviFolderCtrl.getLinePaint().setColor(l);
            canvas.drawLine(0.0F, getHeight() - 1, getWidth(), getHeight() - 1, BdNaviFolderCtrl.getLinePaint());
        }
        // The title's colour is chosen with the same state test as the background, so text and
        // background change together.
        if(getState() == 0)
            group.getTitleView().setTextColor(getResources().getColor(0x7f09000c));
        else
            group.getTitleView().setTextColor(getResources().getColor(0x7f090003));
    }
}
