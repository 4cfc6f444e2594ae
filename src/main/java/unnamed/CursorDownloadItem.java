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

/**
 * A list item that gets display information from a single download row.
 */
public final class CursorDownloadItem extends DrawnListItem {
    /**
     * Id of the download at this position in the download list
     */
    int id;

    /**
     * MIME type of the download
     */
    public String mimeType;

    /**
     * Icon to use to represent the download in the download list
     */
    public Bitmap icon;

    /**
     * Path to the file
     */
    public String dataPath;
    /**
     * Path to the file, or a failure label when there is none
     */
    public String path;

    /**
     * File name of the download, e.g. 'filename.doc'
     */
    public String fileName;

    /**
     * Date and size line
     */
    private String info;
    /**
     * Whether the file is an APK
     */
    boolean isApk;

    /**
     * Whether the item is drawn as selected
     */
    boolean selected;

    /** the adapter */
    final DownloadedListAdapter adapter;

    private Paint linePaint;

    /**
     * Creates an instance for the given download row
     *
     * @param adapter the adapter
     * @param cursor  the cursor positioned on the row
     */
    public CursorDownloadItem(final DownloadedListAdapter adapter, final Cursor cursor) {
        super(adapter);
        this.adapter = adapter;
        DownloadDao.getInstance();
        // The download row's "_id"; the local id declared below shadows this field inside the
        // constructor.
        id = DownloadDao.getIntColumn(cursor, "_id");

        dataPath = DownloadDao.getStringColumn(cursor, "_data");
        path = dataPath;
        // A null or empty "_data" is replaced by a fixed label so fileName and isApk always get a
        // string. dataPath keeps the raw column value.
        if (path == null || path.equals("")) {
            path = "下载失败";
        }
        fileName = FileSizeFormatter.getFileName(path);
        // After this, fileName is never null, so endsWith here and truncate in drawItem need no
        // null check.
        if (fileName == null) {
            fileName = "unknow";
        }
        // Case-sensitive suffix test: "a.APK" is not counted.
        isApk = fileName.endsWith(".apk");
        mimeType = DownloadDao.getStringColumn(cursor, "mimetype");
        // After this, mimeType is never null; an empty string goes to getIconForMime.
        if (mimeType == null) {
            mimeType = "";
        }
        long time = DownloadDao.getLongColumn(cursor, "lastmod");
        // "lastmod" is read as epoch milliseconds and formatted in the default time zone, then
        // three spaces and the formatted "total_bytes".
        info = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)) + "   "
                + FileSizeFormatter.formatSize(DownloadDao.getIntColumn(cursor, "total_bytes"));

        // Icon priority: an icon for the file name, then a MIME icon when useMimeIcon allows, else
        // the generic file icon.
        Integer id = adapter.manager.hasIconForName(fileName) ? adapter.manager.getIconForName(fileName)
                : adapter.manager.useMimeIcon(fileName) ? adapter.manager.getIconForMime(mimeType) : R.drawable.icon_file;

        // Looked up in the adapter's icon cache by resource id.
        icon = (Bitmap) adapter.iconCache.get(id.intValue());

        linePaint = new Paint();
        linePaint.setColor(adapter.context.getResources().getColor(R.color.history_list_item_line));
    }

    @Override
    public final void reset() {
        selected = false;
    }

    @Override
    public final void onScroll(int x, int y) {
        selected = true;
    }

    @Override
    public final void drawItem(Canvas canvas, int yStart, int yEnd, int width) {
        // The clip bounds serve as the item area for the background and the divider.
        Rect dirty = canvas.getClipBounds();
        // Draw the background
        if (selected) {
            // The selected background is decoded on every draw and recycled right after, so it is
            // not kept between frames.
            Bitmap btm = BitmapUtil.getImage(adapter.context, R.drawable.list_selected);
            NinePatch np = new NinePatch(btm, btm.getNinePatchChunk(), null);
            NinePatchDrawable bg = new NinePatchDrawable(adapter.context.getResources(), np);
            bg.setBounds(dirty);
            bg.draw(canvas);
            BitmapUtil.recycleBitmap(btm);
        } else {
            // Color 0 is fully transparent.
            adapter.backgroundPaint.setColor(0);
            canvas.drawRect(dirty, adapter.backgroundPaint);
        }

        // Draw the icon
        Bitmap bm = icon;
        int xpos = adapter.margin;
        // Centers the icon vertically. Example: a row from 0 to 80 with a 48 px icon gives ypos
        // 16.
        int ypos = yStart + ((yEnd - yStart - bm.getHeight()) >> 1);
        canvas.drawBitmap(bm, xpos, ypos, null);
        xpos += bm.getWidth() + adapter.gap;

        // Draw the title
        int availWidth = width - adapter.margin * 2 - adapter.gap * 2 - bm.getWidth() - adapter.rightPadding;
        // Example: width 480, margin 10, gap 8, icon 48, rightPadding 40 gives 480 - 20 - 16 - 48
        // - 40 = 356 px.
        String title = TextTruncator.truncate(fileName, adapter.titlePaint, availWidth);
        // drawText takes a baseline, so adding the text size puts the title's first line level
        // with the icon top.
        ypos += adapter.titlePaint.getTextSize();
        canvas.drawText(title, xpos, ypos, adapter.titlePaint);

        // Draw the size
        ypos += adapter.lineGap + adapter.subtitlePaint.getTextSize();
        canvas.drawText(info, xpos, ypos, adapter.subtitlePaint);

        // Draw the divider line
        canvas.drawLine(dirty.left, dirty.bottom - 1, dirty.right, dirty.bottom - 1, linePaint);
    }

    @Override
    public final boolean onTouchEvent(int xStart, int yStart, int xEnd, int yEnd) {
        selected = false;
        adapter.panel.onItemTouch(this, xStart, yStart, xEnd, yEnd);
        return true;
    }

    @Override
    public final void onClick() {
        selected = false;
        adapter.panel.onItemClick(this);
    }

}
