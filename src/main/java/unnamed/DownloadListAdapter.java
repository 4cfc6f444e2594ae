/*
 * Builds the drawing resources that every TaskDownloadItem reads from its owner (paints,
 * dimensions, bitmaps, colors and nine-patches), then takes a snapshot of the download daemon's
 * task list as one item per task. Items read gradientColors, context and manager from this adapter
 * in their constructors, so all fields must be set before loadItems runs. getItems hands out the
 * array built at construction, and refresh rebinds those same items to the current tasks in place,
 * without resizing. Night mode changes only the colors and the normal background bitmap.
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

/**
 * 下载列表数据适配器
 */
public final class DownloadListAdapter extends DrawnListAdapter {

    /**
     * 副标题绘制
     */
    Paint subtitlePaint;

    /**
     * 标题绘制
     */
    Paint titlePaint;

    // 通用的参数
    private Paint paint;

    /**
     * List item height
     */
    private int itemHeight;

    /**
     * Padding margins
     */
    int margin;

    /**
     * 间隔值
     */
    int gap;

    /**
     * 右对齐
     */
    int rightPadding;

    /**
     * 按钮的margin
     */
    int arrowMargin;

    /**
     * 小的间隔
     */
    private int smallPadding;

    /**
     * Icon size
     */
    private int iconWidth;

    /**
     * Icon size
     */
    private int iconHeight;

    private int textGap;

    /**
     * item的间隔
     */
    int lineGap;

    /**
     * 背景图
     */
    Bitmap iconBitmap;

    private Bitmap downloadingIcon;

    private Bitmap finishedIcon;

    private String firstLabel;

    private String secondLabel;

    /**
     * 交错的背景色
     */
    int[] gradientColors;

    private int selectedBgColor;

    private int shadowColor;

    private int textColor;

    private int dividerColor;

    /**
     * 非选中的ninepatch
     */
    private NinePatchDrawable normalPatch;

    /**
     * 选中状态的ninepatch
     */
    private NinePatchDrawable selectedPatch;

    /**
     * One item per task, sized once by loadItems; refresh never changes its length, so tasks
     * beyond it are never bound.
     */
    private TaskDownloadItem[] items;

    /**
     * Resolves file icons
     */
    FileIconResolver manager;

    /**
     * Items use this context to load their icons, button bitmaps and line color.
     */
    Context context;

    /**
     * its panel
     */
    DownloadPanel listView;

    /**
     * Scroll offsets
     */
    int scrollX;

    /**
     * Scroll offsets
     */
    int scrollY;

    /**
     * 下载列表的数据适配器
     *
     * @param context   the context
     * @param panel     the panel
     * @param nightMode the night mode
     */
    public DownloadListAdapter(final Context context, final DownloadPanel panel,
                               final boolean nightMode) {
        super();
        // Items send their touches to this panel through onItemTouch, and read its context when
        // showing a dialog.
        listView = panel;

        manager = FileIconResolver.getInstance();

        this.context = context;

        //创建画笔、设置抗锯齿和字体大小
        paint = new Paint();
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        // Sizes scale with AppConfig2.density, so a density of 2 gives a 36 px title here and a 28
        // px subtitle below.
        titlePaint.setTextSize(18 * AppConfig2.density);
        titlePaint.setColor(0xff1d1f21);
        //创建副标题画笔、设置抗锯齿、文字大小、文字颜色
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTextSize(14 * AppConfig2.density);
        subtitlePaint.setColor(0xff96989a);

        // 获取文件图标、文字等各种尺寸
        itemHeight = (int) context.getResources().getDimension(R.dimen.download_list_item_height);
        // getDimension returns pixels as a float, and the int cast truncates, so 12.75 becomes 12.
        margin = (int) context.getResources().getDimension(R.dimen.download_list_item_margin);
        gap = (int) context.getResources().getDimension(R.dimen.download_list_item_gap);
        rightPadding = (int) context.getResources().getDimension(R.dimen.download_list_item_right_padding);
        arrowMargin = (int) context.getResources().getDimension(R.dimen.download_list_arrow_margin);
        smallPadding = (int) context.getResources().getDimension(R.dimen.small_padding_size);
        iconWidth = (int) context.getResources().getDimension(R.dimen.download_item_icon_width);
        iconHeight = (int) context.getResources().getDimension(R.dimen.download_item_icon_height);
        textGap = (int) context.getResources().getDimension(R.dimen.download_item_text_gap);
        lineGap = (int) context.getResources().getDimension(R.dimen.download_list_item_line_gap);
        // 获取各种图片
        iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.playlist_item_bg_normal);
        downloadingIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_playlist_stop);
        finishedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_playlist_run);

        firstLabel = context.getString(R.string.item_downloading_icon);
        secondLabel = context.getString(R.string.item_downloaded_icon);

        // The item at position pos uses gradientColors[pos % 2], so even rows take index 0 and odd
        // rows take index 1.
        gradientColors = new int[2];
        //判断是否是夜间模式
        if (nightMode) {
            //如果是夜间模式
            gradientColors[0] = context.getResources().getColor(R.color.nightmode_playlist_bottom_color);
            gradientColors[1] = context.getResources().getColor(R.color.nightmode_playlist_top_color);
            selectedBgColor = context.getResources().getColor(R.color.nightmode_history_item_bg_selected);
            //阴影色为纯黑
            shadowColor = 0xFF000000;
        } else {
            //非夜间模式
            gradientColors[0] = context.getResources().getColor(R.color.playlist_bottom_color);
            gradientColors[1] = context.getResources().getColor(R.color.playlist_top_color);
            selectedBgColor = context.getResources().getColor(R.color.history_item_bg_selected);
            shadowColor = 0;
        }
        //相同的色值
        textColor = context.getResources().getColor(R.color.playlist_text_color);
        dividerColor = context.getResources().getColor(R.color.playlist_line_color);
        //声明九块状图
        Bitmap item;
        NinePatch np;

        if (nightMode) {
            item = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_item_bg_nightmode);
        } else {
            item = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_item_bg);
        }

        // The locals item and np are reused below for the selected drawable once the normal
        // drawable has been built.
        np = new NinePatch(item, item.getNinePatchChunk(), null);
        normalPatch = new NinePatchDrawable(context.getResources(), np);
        //设置为选中状态
        item = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_item_bg_selected);
        np = new NinePatch(item, item.getNinePatchChunk(), null);
        selectedPatch = new NinePatchDrawable(context.getResources(), np);

        // Must run last, because each item constructor reads fields set above.
        loadItems();
    }

    /**
     * Load items from the download tasks.
     */
    private void loadItems() {
        // Locks the shared task list so that its size and elements are read together;
        // DownloadNotifier.updateNotifications locks the same list.
        synchronized (DownloadDaemon.getInstance().tasks) {
            int taskAmount = DownloadDaemon.getInstance().tasks.size();
            items = new TaskDownloadItem[taskAmount];
            for (int i = 0; i < taskAmount; i++) {
                // The index i also fixes the item's alternating background color.
                items[i] = new TaskDownloadItem(this, (DownloadResult) DownloadDaemon.getInstance().tasks.get(i), i);
            }
        }
    }

    @Override
    public final DrawnListItem[] getItems() {
        // Returns the adapter's own array, so the caller sees later rebinds made by refresh.
        return items;
    }

    /**
     * @return Height of each list item
     */
    @Override
    public final int getItemHeight() {
        return itemHeight;
    }

    @Override
    public final void refresh() {
        // Only indices present in both the item array and the task list are rebound. With 5 items
        // and 3 tasks, items 0 to 2 are rebound and items 3 and 4 keep their old task. With 3
        // items and 5 tasks, the last two tasks are ignored.
        ArrayList<DownloadResult> list = DownloadDaemon.getInstance().tasks;
        int len = list.size();//任务列表的长度
        int size = items.length;//数据的长度
        for (int i = 0; i < size; i++) {
            if (i < len) {
                try {
                    // An exception from one item is caught and dropped, and the loop goes on with
                    // the next index.
                    items[i].bindTask(list.get(i));
                } catch (Exception e) {

                }
            }
        }

    }
}
