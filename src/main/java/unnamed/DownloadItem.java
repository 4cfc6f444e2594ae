/*
 * Represents one finished download as a list row built from a database cursor row. The constructor
 * reads the id, path, MIME type, modification time and size once. It precomputes the file name, an
 * info line and the icon, so draw only lays them out. onClick marks the row selected and stores
 * coordinates on the adapter, onHide opens the item through the adapter's owner, and onTouch opens
 * its menu. onShow, onTouch and onHide each clear the selection.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.baidu.global.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DownloadItem extends Item2
{

    final DownloadedListAdapter adapter;
    DownloadItem(DownloadedListAdapter listAdapter, Cursor cursor, int i)
    {
    	super(listAdapter);
    	adapter = listAdapter;
        backgroundColor = listAdapter.gradientColors[i % 2];
        DownloadDatabase.getInstance();
        id = DownloadDatabase.getInt(cursor, "_id");
        
        // dataPath keeps the stored value, which may be null or empty, while displayPath falls
        // back to a fixed placeholder text so the file name is never derived from null.
        dataPath = displayPath = DownloadDatabase.getString(cursor, "_data");
        if(displayPath == null || displayPath.equals(""))
            displayPath = "下载失败";
        
        fileName = FileFormatter.getFileName(displayPath);
        if(fileName == null)
            fileName = "unknow";
        // The suffix test is case-sensitive, so a name ending in ".APK" is not flagged.
        isApk = fileName.endsWith(".apk");
        
        mimeType = DownloadDatabase.getString(cursor, "mimetype");
        mimeType = mimeType != null ? mimeType : "";
        
        long lastModified = DownloadDatabase.getLong(cursor, "lastmod");
        // lastmod is read as epoch milliseconds and formatted in the default time zone; infoText
        // is that date, three spaces, then the formatted total size.
        String s = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(lastModified));
        int j = DownloadDatabase.getInt(cursor, "total_bytes");
        infoText = (new StringBuilder()).append(s).append("   ").append(adapter.formatter.formatFileSize(j)).toString();
        
        Integer integer;
        // Same icon choice as the active rows (file name, then the MIME check, else a fixed id);
        // the bitmap is taken from the adapter's shared iconCache instead of being decoded again.
        if(adapter.config.isSupportedFile(fileName))
            integer = adapter.config.getIconRes(fileName);
        else
        if(adapter.config.isSupportedMime(fileName))
            integer = adapter.config.getIconResByMime(mimeType);
        else
            integer = Integer.valueOf(2130837651);
        
        icon = (Bitmap) adapter.iconCache.get(integer.intValue());
        dividerPaint = new Paint();
        dividerPaint.setColor(adapter.context.getResources().getColor(R.color.download_list_divider_color));
    }

    @Override
    public final void onShow()
    {
        selected = false;
    }

    @Override
    public final void onClick(int x, int y)
    {
        selected = true;
        adapter.viewWidth = x;
        adapter.viewHeight = y;
    }

    @Override
    public final void draw(Canvas canvas, int top, int bottom, int width)
    {
        Rect rect = canvas.getClipBounds();
        String dumpShort = "dump_rect " + rect.toShortString() + " yEnd = " + bottom;
        String dumpFull = "dump_rect " + rect.toString();
        // The selected background is decoded on every draw, stretched over the clip bounds as a
        // nine-patch and recycled afterwards; otherwise the rect is filled with color 0, which is
        // fully transparent.
        if(selected)
        {
        	Bitmap bitmap = BitmapUtil.getImage(adapter.context, 2130837601);
            NinePatchDrawable ninepatchdrawable = new NinePatchDrawable(adapter.context.getResources(), new NinePatch(bitmap, bitmap.getNinePatchChunk(), null));
            ninepatchdrawable.setBounds(rect);
            ninepatchdrawable.draw(canvas);
            BitmapUtil.recycleBitmap(bitmap);
        } else
        {
        	adapter.paint.setColor(0);
            canvas.drawRect(rect, adapter.paint);
        }
        
        Bitmap iconBitmap = icon;
        // adapter.iconSize serves as the icon's left inset and, doubled, as part of the text width
        // below.
        int iconX = adapter.iconSize;
        int iconY = top + (bottom - top - iconBitmap.getHeight() >> 1);
        canvas.drawBitmap(iconBitmap, iconX, iconY, null);
        int textWidth = width - adapter.iconSize * 2 - adapter.iconGap * 2 - iconBitmap.getWidth() - adapter.iconMargin;
        String s = TextUtil.ellipsize(fileName, adapter.titlePaint, textWidth);
        int textX = iconBitmap.getWidth() + adapter.iconGap + iconX;
        int textY = (int)(iconY + adapter.titlePaint.getTextSize());
        canvas.drawText(s, textX, textY, adapter.titlePaint);
        canvas.drawText(infoText, textX, (int)(textY + (adapter.rowSpacing + adapter.subtitlePaint.getTextSize())), adapter.subtitlePaint);
        // Rect.bottom is exclusive, so bottom - 1 puts the divider on the row's last pixel line.
        canvas.drawLine(rect.left, rect.bottom - 1, rect.right, rect.bottom - 1, dividerPaint);
    }

    /**
     * Clears the selection and asks the adapter's owner to show this item's menu; the event is
     * always consumed.
     */
    @Override
    public final boolean onTouch(int i, int j, int k, int l)
    {
        selected = false;
        adapter.owner.showItemMenu(this, i, j, k, l);
        return true;
    }

    /**
     * Clears the selection, then opens the download through the adapter's owner.
     */
    @Override
    public final void onHide()
    {
        selected = false;
        adapter.owner.openDownloadItem(this);
    }

    int id;
    String dataPath;
    String displayPath;
    String fileName;
    String mimeType;
    private String infoText;
    Bitmap icon;
    private Paint dividerPaint;
    private int backgroundColor;
    boolean isApk;
    boolean selected;
}
