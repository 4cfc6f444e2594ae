/*
 * Builds the rows of a download list from one ordered query of DownloadDatabase and hands them to
 * ItemGroup through createItems. It also holds the drawing state those rows share: paints,
 * density-scaled text sizes, pixel dimensions from resources, a two-colour background chosen by
 * night mode, a bitmap cache and the formatters. The constructor fills all of that state before it
 * calls loadItems, so every DownloadItem built there sees finished paints and sizes. release runs
 * the query again and replaces the array, so rows built earlier are dropped, not updated.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.LruCache;

/**
 * Adapter for finished downloads: one DownloadItem per finished row of the downloads table,
 * newest first. The rows read their paints, sizes, icons and formatters from here.
 */
final class DownloadedListAdapter extends ItemGroup {
    Context context;
    DownloadManagerView owner;
    FileFormatter formatter;
    MimeTypeRegistry config;
    /** Decoded file-type icons by drawable id, decoded on first use. */
    LruCache<Integer, Bitmap> iconCache;
    Paint paint;
    Paint titlePaint;
    Paint subtitlePaint;
    int gradientColors[];
    /** Left margin of the icon. */
    int iconSize;
    /** Gap between icon and text. */
    int iconGap;
    /** Room kept free right of the text. */
    int iconMargin;
    /** Space between the title and the info line. */
    int rowSpacing;
    /** Where the last click landed, written by the rows. */
    int viewWidth;
    int viewHeight;
    private int itemHeight;
    private DownloadItem items[];

    DownloadedListAdapter(final Context context, DownloadManagerView owner, boolean nightMode) {
        this.context = context;
        this.owner = owner;
        formatter = new FileFormatter();
        config = MimeTypeRegistry.getInstance();
        // Capacity 32 counts entries, not bytes, because sizeOf is not overridden; a miss in get
        // calls create, so callers never need to put icons in themselves.
        iconCache = new LruCache<Integer, Bitmap>(32) {
            @Override
            protected Bitmap create(Integer key) {
                // A null result from decodeResource is not stored by LruCache, so a resource that
                // fails to decode is tried again on the next get.
                return BitmapFactory.decodeResource(context.getResources(), key.intValue());
            }
        };
        float density = context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(18F * density);
        titlePaint.setColor(0xff1d1f21);
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTextSize(14F * density);
        subtitlePaint.setColor(0xff96989a);
        // getDimension already returns pixels; the int cast truncates, so 24.6 px becomes 24.
        itemHeight = (int) context.getResources().getDimension(R.dimen.item_padding_y);
        iconSize = (int) context.getResources().getDimension(R.dimen.item_padding_x);
        iconGap = (int) context.getResources().getDimension(R.dimen.item_icon_margin);
        iconMargin = (int) context.getResources().getDimension(R.dimen.item_button_margin);
        rowSpacing = (int) context.getResources().getDimension(R.dimen.item_line_spacing);
        gradientColors = new int[2];
        // nightMode only picks which pair of colour resources is read; paints and sizes are the
        // same in both modes.
        if (nightMode) {
            gradientColors[0] = context.getResources().getColor(R.color.night_mode_download_item_background_first);
            gradientColors[1] = context.getResources().getColor(R.color.night_mode_download_item_background_second);
        } else {
            gradientColors[0] = context.getResources().getColor(R.color.download_item_background_first);
            gradientColors[1] = context.getResources().getColor(R.color.download_item_background_second);
        }
        // Runs last, so the adapter passed to each DownloadItem already has every field above set.
        loadItems();
    }

    /**
     * One row per finished download, in the order of the query (latest change first).
     */
    private void loadItems() {
        Cursor cursor = DownloadDatabase.getInstance().queryOrdered();
        // A null cursor gives an empty array, so items is never null and createItems never returns
        // null.
        if (cursor == null) {
            items = new DownloadItem[0];
            return;
        }
        // Sized from getCount so the loop fills every slot; i also goes to each row as its
        // position, so the first row gets 0.
        items = new DownloadItem[cursor.getCount()];
        int i = 0;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            items[i] = new DownloadItem(this, cursor, i);
            i++;
        }
        // The cursor is closed right after the loop, so a row must copy what it needs from the
        // cursor inside its constructor.
        cursor.close();
    }

    @Override
    public final Item2[] createItems() {
        return items;
    }

    /**
     * Reads the table again, so rows finished or deleted since show up.
     */
    @Override
    public final void release() {
        // items now points at a new array, so createItems has to be called again to see the
        // change.
        loadItems();
    }

    @Override
    public final int getItemHeight() {
        return itemHeight;
    }
}
