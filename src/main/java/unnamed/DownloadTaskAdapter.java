/*
 * Supplies the rows of the active-downloads list and the shared drawing resources they read. The
 * constructor loads text paints scaled by GlobalConfig.scale, layout dimensions, bitmaps and a day
 * or night palette chosen by the flag. It then builds one DownloadGroup per task in
 * DownloadDaemon's task list. createItems returns that array, and release rebinds existing rows to
 * the tasks' current data without changing the row count.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;

import java.util.ArrayList;

final class DownloadTaskAdapter extends ItemGroup
{

    public DownloadTaskAdapter(Context context, DownloadManagerView downloadmanagerview, boolean flag)
    {
        listView = downloadmanagerview;
        resourceCache = MimeTypeRegistry.getInstance();
        this.context = context;
        placeholderPaint = new Paint();
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        // Example: with scale 1.5, the title text is 27 px and the subtitle text is 21 px.
        titlePaint.setTextSize(18F * GlobalConfig.scale);
        titlePaint.setColor(0xff1d1f21);
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTextSize(14F * GlobalConfig.scale);
        subtitlePaint.setColor(0xff96989a);
        // padding is the fixed row height returned by getItemHeight.
        padding = (int)context.getResources().getDimension(R.dimen.item_padding_y);
        itemPaddingX = (int)context.getResources().getDimension(R.dimen.item_padding_x);
        iconMargin = (int)context.getResources().getDimension(R.dimen.item_icon_margin);
        textMargin = (int)context.getResources().getDimension(R.dimen.item_text_margin);
        buttonMargin = (int)context.getResources().getDimension(R.dimen.item_button_margin);
        buttonSize = (int)context.getResources().getDimension(R.dimen.item_button_size);
        infoMarginX = (int)context.getResources().getDimension(R.dimen.item_info_margin_x);
        infoMarginY = (int)context.getResources().getDimension(R.dimen.item_info_margin_y);
        progressMargin = (int)context.getResources().getDimension(R.dimen.item_processbar_margin_t);
        lineSpacing = (int)context.getResources().getDimension(R.dimen.item_line_spacing);
        // defaultIcon is the bitmap DownloadGroup stretches as its progress fill.
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), 0x7f020097);
        pauseIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pause_icon);
        resumeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.resume_icon);
        titleLabel = context.getString(R.string.download_label_title);
        subtitleLabel = context.getString(R.string.download_label_filesize);
        gradientColors = new int[2];
        // The flag selects the night colors and background; the shadow color is then opaque black,
        // and 0 otherwise.
        if(flag)
        {
            gradientColors[0] = context.getResources().getColor(R.color.night_mode_download_item_background_first);
            gradientColors[1] = context.getResources().getColor(R.color.night_mode_download_item_background_second);
            highlightColor = context.getResources().getColor(R.color.download_selected_current_item_text_color);
            shadowColor = 0xff000000;
        } else
        {
            gradientColors[0] = context.getResources().getColor(R.color.download_item_background_first);
            gradientColors[1] = context.getResources().getColor(R.color.download_item_background_second);
            highlightColor = context.getResources().getColor(R.color.download_current_item_text_color);
            shadowColor = 0;
        }
        dividerColor = context.getResources().getColor(2131296265);
        borderColor = context.getResources().getColor(R.color.download_item_border_color);
        Bitmap bitmap;
        if(flag)
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.night_mode_background);
        else
            bitmap = BitmapFactory.decodeResource(context.getResources(), 0x7f020049);
        // A NinePatch needs the chunk stored in the decoded bitmap to stretch correctly.
        backgroundDrawable = new NinePatchDrawable(context.getResources(), new NinePatch(bitmap, bitmap.getNinePatchChunk(), null));
        bitmap = BitmapFactory.decodeResource(context.getResources(), 0x7f02004b);
        selectedBackground = new NinePatchDrawable(context.getResources(), new NinePatch(bitmap, bitmap.getNinePatchChunk(), null));
        rebuildItems();
    }

    private void rebuildItems()
    {
        // Locks the daemon's task list so its size and entries cannot change while the rows are
        // built; row i gets task i and its alternating color.
        synchronized(DownloadDaemon.getInstance().tasks)
        {
            int len = DownloadDaemon.getInstance().tasks.size();
            items = new DownloadGroup[len];
            for (int i = 0; i < len; i++) {
                this.items[i] = new DownloadGroup(this, (DownloadTask2) DownloadDaemon.getInstance().tasks.get(i), i);
			}
        }
    }

    @Override
    public final int getItemHeight()
    {
        return padding;
    }

    @Override
    public final void release()
    {
        ArrayList arraylist = DownloadDaemon.getInstance().tasks;
        int i = arraylist.size();
        // Only indices below both the row count and the task count are rebound, so extra tasks get
        // no row and extra rows keep their old data. A failing bind is ignored so the remaining
        // rows still update.
        for(int h = items.length, j = 0; j < h; j++)
            if(j < i)
            {
                try{
                	items[j].bind((DownloadTask2)arraylist.get(j));
                }catch(Exception e){
                	
                }
               
            } 
    }

    /**
     * Returns the array itself, so callers see later rebinds.
     */
    @Override
    public final Item2[] createItems()
    {
        return items;
    }

    Context context;
    DownloadManagerView listView;
    MimeTypeRegistry resourceCache;
    /**
     * Both set by DownloadGroup.onClick, from the tap's y and x; its onHide reads scrollY.
     */
    int scrollX;
    int scrollY;
    Paint titlePaint;
    Paint subtitlePaint;
    int itemPaddingX;
    int iconMargin;
    int textMargin;
    int buttonMargin;
    private int buttonSize;
    int lineSpacing;
    Bitmap defaultIcon;
    int gradientColors[];
    private int shadowColor;
    private int highlightColor;
    private int dividerColor;
    private int borderColor;
    private DownloadGroup items[];
    private Paint placeholderPaint;
    private int padding;
    private int infoMarginX;
    private int infoMarginY;
    private int progressMargin;
    private Bitmap pauseIcon;
    private Bitmap resumeIcon;
    private NinePatchDrawable backgroundDrawable;
    private NinePatchDrawable selectedBackground;
    private String titleLabel;
    private String subtitleLabel;
}
