/*
 * Draws and handles one row of the active-downloads list for a DownloadTask2. bind copies the
 * task's name, byte counts, control state and icon into fields. draw paints a progress fill, the
 * icon, the title, a progress line, a state-dependent button and a divider, and records the
 * button's left edge. onClick stores the tap's x into owner.scrollY, and onHide then acts on the
 * task when that x lies right of the recorded edge; onTouch opens the row menu instead. Paints,
 * layout values and shared bitmaps come from the owning DownloadTaskAdapter.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.global.util.BitmapUtil;

final class DownloadGroup extends Item2
{

    /**
     * owner must be assigned before bind, which reads owner.resourceCache and owner.context; rows
     * alternate between the adapter's two colors by i % 2.
     */
    DownloadGroup(DownloadTaskAdapter downloadtaskadapter, DownloadTask2 downloadtask2, int i)
    {
    	super(downloadtaskadapter);
    	owner = downloadtaskadapter;
        backgroundColor = downloadtaskadapter.gradientColors[i % 2];
        bind(downloadtask2);
        dividerPaint = new Paint();
        dividerPaint.setColor(owner.context.getResources().getColor(R.color.download_list_divider_color));
    }

    @Override
    public final void onShow()
    {
        touchedLeft = false;
        touchedRight = false;
    }

    @Override
    public final void onClick(int x, int y)
    {
        // A tap right of buttonLeft counts as a button press and anything else as the row body.
        // buttonLeft is 0 until the first draw, so before that any positive x counts as the
        // button.
        if(x > buttonLeft)
            touchedRight = true;
        else
            touchedLeft = true;
        // onHide later compares owner.scrollY, the x stored here, with buttonLeft.
        owner.scrollY = x;
        owner.scrollX = y;
    }

    @Override
    public final void draw(Canvas canvas, int top, int bottom, int width)
    {
        Rect rect = canvas.getClipBounds();
        String dumpShort = "dump_rect " + rect.toShortString() + " yEnd = " + bottom;
        String dumpFull = "dump_rect " + rect.toString();
        int savedLeft = rect.left;
        int savedRight = rect.right;
        // the progress background covers the downloaded share of the row
        rect.left = 0;
        // Example: width 600, downloaded 250 and total 1000 give right = 150. With total and
        // downloaded both 0, the ratio is NaN and the int cast yields 0.
        rect.right = (int)(rect.left + width * ((float)downloaded / total));
        canvas.drawBitmap(owner.defaultIcon, null, rect, null);
        // Restores the clip edges so the divider below spans the full row.
        rect.right = savedRight;
        rect.left = savedLeft;
        int iconX = owner.itemPaddingX;
        // Subtraction binds tighter than >>, so this centers the icon: top 100, bottom 180 and
        // height 40 give 120.
        int iconY = top + (bottom - top - icon.getHeight() >> 1);
        canvas.drawBitmap(icon, iconX, iconY, null);
        // Width left for text after both side paddings, both icon margins, the icon and the text
        // margin; the title is ellipsized to fit it.
        int textWidth = width - owner.itemPaddingX * 2 - owner.iconMargin * 2 - icon.getWidth() - owner.textMargin;
        String s = TextUtil.ellipsize(title, owner.titlePaint, textWidth);
        int textX = iconX + (icon.getWidth() + owner.iconMargin);
        int textY = (int)(iconY + owner.titlePaint.getTextSize());
        canvas.drawText(s, textX, textY, owner.titlePaint);
        canvas.drawText(progressText, textX, (int)(textY + (owner.lineSpacing + owner.subtitlePaint.getTextSize())), owner.subtitlePaint);
        // The vertical offset uses buttonMargin, not the button bitmap's height.
        int buttonY = top + (bottom - top - owner.buttonMargin >> 1);
        // The button bitmap is chosen by state == 1, decoded on every draw and recycled right
        // after it is painted.
        Bitmap bitmap = BitmapLoader.loadBitmap(owner.context.getResources(), state == 1 ? 0x7f02008f : 0x7f020091);
        int buttonX = width - owner.itemPaddingX - bitmap.getWidth();
        canvas.drawBitmap(bitmap, buttonX, buttonY, null);
        BitmapUtil.recycleBitmap(bitmap);
        // Saved so onClick and onHide can tell button taps from row taps.
        buttonLeft = buttonX;
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, dividerPaint);
    }

    final void bind(DownloadTask2 downloadtask2)
    {
        title = downloadtask2.getDisplayName();
        
        if(title == null) 
            title = "unknow";
        
        FileFormatter formatter = downloadtask2.downloadManager.cache;
        StringBuilder stringbuilder = (new StringBuilder()).append(formatter.formatFileSize(downloadtask2.currentBytes)).append("/").append(formatter.formatFileSize(downloadtask2.totalBytes)).append(" ");
        // Example: 512 of 2048 bytes gives 25 after the cast.
        stringbuilder.append((int)((float)downloadtask2.currentBytes * 100F / (float) downloadtask2.totalBytes) + "% ");
        String s;
        // With retries 0, the line ends with the download directory name; otherwise it ends with
        // retries formatted as a size and followed by "/S".
        if(downloadtask2.retries == 0)
            s = DownloadDaemon.getDownloadDirName();
        else
            s = (new StringBuilder()).append(downloadtask2.downloadManager.cache.formatFileSize(downloadtask2.retries)).append("/S").toString();
        progressText = stringbuilder.append(s).toString();
        downloaded = downloadtask2.currentBytes;
        total = downloadtask2.totalBytes;
        state = downloadtask2.control;
        task = downloadtask2;
        mimeType = downloadtask2.mimeType;
        if(mimeType == null)
            mimeType = "";
        
        Integer integer;
        // The icon resource is chosen by file name first, then by the MIME check, and otherwise
        // falls back to a fixed default id.
        if(owner.resourceCache.isSupportedFile(title))
            integer = owner.resourceCache.getIconRes(title);
        else 
	        if(owner.resourceCache.isSupportedMime(title))
	        	integer = owner.resourceCache.getIconResByMime(mimeType);
	            else
	        	integer = Integer.valueOf(2130837651);
        icon = BitmapLoader.loadBitmap(owner.context.getResources(), integer.intValue());
    }

    /**
     * Clears the left-touch flag and passes the four coordinates to the list view's group menu;
     * the event is always consumed.
     */
    @Override
    public final boolean onTouch(int i, int j, int k, int l)
    {
        touchedLeft = false;
        owner.listView.showGroupMenu(this, i, j, k, l);
        return true;
    }

    @Override
    public final void onHide()
    {
    	touchedLeft = false;
    	touchedRight = false;
        // State 0 schedules progress. Otherwise a true result from tryResumeTask shows a dialog
        // whose message is formatted with maxDownloads + 1, and false schedules done.
        if(owner.scrollY > buttonLeft)
        {
            if(state == 0)
                  task.scheduleProgress();
            else
            if(DownloadDaemon.getInstance().tryResumeTask(task))
            {
                Context dialogContext = owner.listView.getContext();
                CustomAlertDialog dialog = new CustomAlertDialog(dialogContext);
                dialog.setTitle(dialogContext.getString(R.string.download_dialog_title));
                dialog.setMessage(dialogContext.getString(R.string.overload_max_downloads, new Object[] {
                			                	Integer.valueOf(DirectoryProvider.getInstance().maxDownloads + 1)
                			                }));
                dialog.setPositiveButton(R.string.dialog_button_ok, null);
                dialog.applyParams();
                dialog.show();
            }
            else
            {
            	task.scheduleDone();
            }
            return;
            
        }
        else
        {
            // Taps left of the button only log.
            Logger.error("nothing");
            return;
        }
    }

    int downloaded;
    int total;
    int state;
    int buttonLeft;
    boolean touchedLeft;
    boolean touchedRight;
    String title;
    private String progressText;
    DownloadTask2 task;
    String mimeType;
    private Bitmap icon;
    private int backgroundColor;
    final DownloadTaskAdapter owner;
    private Paint dividerPaint;
}
