package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.global.util.BitmapUtil;

/**
 * A list item that shows a download task.
 */
public final class TaskDownloadItem extends DrawnListItem {
    /**
     * Download task
     */
    DownloadResult task;

    /**
     * File name of the download, e.g. 'filename.doc'
     */
    String fileName;

    /**
     * MIME type of the download
     */
    String mimeType;
    // These cached values help obtain nice string descriptions of the download
    private String info;
    private Bitmap icon;

    int downloadedBytes;

    int totalBytes;

    int state;

    /**
     * Whether the item is selected
     */
    boolean selected;

    /**
     * Whether the button area is pressed
     */
    boolean pressed;

    /**
     * 交错的背景色
     */
    private int bgColor;

    /**
     * DownloadListAdapter
     */
    final DownloadListAdapter owner;

    /**
     * 删除或暂停按钮的x坐标
     */
    int buttonX;

    /**
     * 画笔
     */
    private Paint linePaint;

    /**
     * Creates an instance for the given position in the list
     *
     * @param adapter the adapter
     * @param task    the download task
     * @param pos     the position in the list
     */
    public TaskDownloadItem(final DownloadListAdapter adapter, final DownloadResult task, final int pos) {
        super(adapter);
        // owner must be set before bindTask, which reads owner.manager and owner.context.
        this.owner = adapter;
        // Even positions use gradientColors[0] and odd positions gradientColors[1].
        bgColor = owner.gradientColors[pos % 2];//交错颜色
        bindTask(task);
        linePaint = new Paint();
        linePaint.setColor(owner.context.getResources().getColor(R.color.history_list_item_line));
    }

    @Override
    public final void reset() {
        selected = false;
        pressed = false;
    }

    /*
     * 滑动事件发生后的处理，包括按下和选中
     */
    @Override
    public final void onScroll(final int xStart, final int yStart) {
        // buttonX comes from the last drawItem. Before the first draw it is 0, so any positive x
        // counts as pressing the button.
        if (xStart > buttonX) {
            pressed = true;
        } else {
            selected = true;
        }

        // The scroll start is stored on the adapter; onClick compares scrollX with buttonX.
        owner.scrollX = xStart;
        owner.scrollY = yStart;
    }

    /*
     * 绘制列表内容
     */
    @Override
    public final void drawItem(final Canvas canvas, final int yStart, final int yEnd, final int width) {
        Rect dirty = canvas.getClipBounds();
        String sDirty = "dump_rect " + dirty.toShortString() + " yEnd = " + yEnd;

        sDirty = "dump_rect " + dirty.toString();

        // 进度条的计算和绘制
        int left = dirty.left;
        int right = dirty.right;
        // src is the same object as dirty. left and right are changed only for the progress fill
        // and restored right after it.
        Rect src = dirty;
        src.left = 0;
        // Example: width 480 with 30 of 120 bytes gives a 120 px fill. With totalBytes 0 the
        // division gives NaN (cast to 0) or infinity (cast to Integer.MAX_VALUE).
        src.right = (int) (src.left + width * ((float) downloadedBytes / totalBytes));
        // A null source rectangle stretches the whole bitmap into src.
        canvas.drawBitmap(owner.iconBitmap, null, src, null);
        src.right = right;
        src.left = left;
        // Draw the icon
        Bitmap bm = icon;
        int xpos = owner.margin;
        int ypos = yStart + ((yEnd - yStart - bm.getHeight()) >> 1);
        canvas.drawBitmap(bm, xpos, ypos, null);
        xpos += bm.getWidth() + owner.gap;

        // Draw the title
        int availWidth = width - owner.margin * 2 - owner.gap * 2 - bm.getWidth() - owner.rightPadding;
        String title = TextTruncator.truncate(fileName, owner.titlePaint, availWidth);
        ypos += owner.titlePaint.getTextSize();
        canvas.drawText(title, xpos, ypos, owner.titlePaint);

        // Draw the progress info
        ypos += owner.lineGap + owner.subtitlePaint.getTextSize();
        canvas.drawText(info, xpos, ypos, owner.subtitlePaint);
        // Calculate the indicator position and set to member variable
        ypos = yStart + ((yEnd - yStart - owner.arrowMargin) >> 1);
        // State 1 shows the stop icon; every other state shows the run icon.
        int ptr = state == 1 ? R.drawable.icon_playlist_stop : R.drawable.icon_playlist_run;
        Bitmap b = BitmapLoader.decodeBitmap(owner.context.getResources(), ptr);
        int px = width - owner.margin - b.getWidth();
        canvas.drawBitmap(b, px, ypos, null);
        // Decoded on every draw and recycled after drawing.
        BitmapUtil.recycleBitmap(b);
        // The button's left edge, used by onScroll and onClick for hit testing.
        buttonX = px;
        canvas.drawLine(dirty.left, dirty.top, dirty.right, dirty.top, linePaint);
    }

    /**
     * Binds a download to this item
     *
     * @param task the download to bind
     */
    final void bindTask(final DownloadResult task) {
        //获取下载任务的名字
        fileName = task.getFileName();
        if (fileName == null) {
            fileName = "unknow";
        }
        //拼接info
        info = FileSizeFormatter.formatSize(task.currentBytes) + "/" + FileSizeFormatter.formatSize(task.totalBytes) + " "
                + (int) ((task.currentBytes * 100f) / task.totalBytes) + "% "
                + (task.speed == 0 ? DownloadDaemon.getDownloadDirName() : FileSizeFormatter.formatSize(task.speed) + "/S");
        //更新下载文件大小
        downloadedBytes = task.currentBytes;
        totalBytes = task.totalBytes;
        //更新状态
        state = task.state;
        this.task = task;
        //图片加载
        mimeType = task.mimeType;
        if (mimeType == null) {
            mimeType = "";
        }
        Integer id = owner.manager.hasIconForName(fileName) ? owner.manager.getIconForName(fileName)
                : owner.manager.useMimeIcon(fileName) ? owner.manager.getIconForMime(mimeType) : R.drawable.icon_file;
        // Decoded again on every bind, including each refresh.
        icon = BitmapLoader.decodeBitmap(owner.context.getResources(), id.intValue());
    }

    @Override
    public final boolean onTouchEvent(final int xStart, final int yStart, final int xEnd, final int yEnd) {

        selected = false;
        owner.listView.onItemTouch(this, xStart, yStart, xEnd, yEnd);
        return true;
    }

    @Override
    public final void onClick() {
        selected = false;
        pressed = false;
        // Only a gesture that started right of the button edge acts; state 0 pauses the task.
        if (owner.scrollX > buttonX) {
            // Take action for pause/resume based on state of task
            if (state == 0) {
                task.pause();
            } else {
                // When tryResumeTask returns true, a notice is shown instead of calling resume;
                // the message is given maxRunning + 1.
                if (DownloadDaemon.getInstance().tryResumeTask(task)) {
                    Context ctx = owner.listView.getContext();
                    BrowserDialog dialog = new BrowserDialog(ctx);
                    dialog.setTitle(ctx.getString(R.string.download_notice_title));
                    dialog.setMessage(ctx.getString(R.string.keep_max_downloading, DownloadConfig.getInstance().maxRunning + 1));
                    dialog.setPositiveButton(R.string.i_got_it, null);
                    dialog.setupButtons();
                    dialog.show();
                } else {
                    task.resume();
                }
            }
        } else {
            Logger.debug("nothing");
        }
    }
}
