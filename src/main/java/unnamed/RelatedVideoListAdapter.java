/*
 * List adapter that shows VideoMeta items as rows with a thumbnail, title, click count and
 * uploader. The constructor reads everything it needs once: the highlight color, the night-mode
 * flag, the thumbnail size, and image options that cache in memory and on disc and decode as
 * RGB_565. getView inflates a row, keeps its child views in a ViewHolder tag, and styles it for
 * night or day only at creation. Recycled rows reuse the tag, and every call then binds the item
 * at that position.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.browser.video.content.BdVideoListImageView;
import com.baidu.global.video.VideoMeta;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明： 相关视频列表的适配器
 */
public final class RelatedVideoListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Starts empty, so getCount returns 0 before setItems is called.
     */
    private ArrayList items = new ArrayList();
    /**
     * Captured once in the constructor; each row takes its day or night style from this value when
     * the row is created.
     */
    private boolean nightMode = false;
    /**
     * True above API level 10 (GINGERBREAD_MR1); when it is false, ellipsizing is turned off for
     * titles.
     */
    boolean ellipsizeEnabled = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    /**
     * Target decode size for thumbnails, taken from the search-result image dimensions.
     */
    private ImageSize imageSize = null;
    int highlightColor;
    DisplayImageOptions displayOptions;

    public RelatedVideoListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        Resources res = this.context.getResources();
        this.highlightColor = res.getColor(R.color.highlight_add);

        // 当前夜间模式开关 true--夜间模式 false-日间模式
        NightModeManager.getInstance();
        nightMode = NightModeManager.isNightMode();

        int width = res.getDimensionPixelSize(R.dimen.search_result_image_width);
        int height = res.getDimensionPixelSize(R.dimen.search_result_image_height);
        imageSize = new ImageSize(width, height);

        BitmapFactory.Options imageDecodingOptions = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, which halves
        // thumbnail memory.
        imageDecodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().decodingOptions(imageDecodingOptions).build();
    }

    /**
     * Blanks the view when the text is null or empty, so a recycled row never keeps the previous
     * item's value.
     */
    private static void setTextOrEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    /**
     * A null argument keeps the current list. A non-null list is cast, so it must be an ArrayList.
     */
    public final void setItems(List items) {
        if (items != null) {
            this.items = (ArrayList) items;
        }
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for positions past the end instead of throwing.
        return this.items != null && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New row: find its child views once and store them in a holder tag, so recycled rows skip
        // the lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.video_list_item, null);

            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.video_list_item_container);
            holder.thumbnail = (BdVideoListImageView) convertView.findViewById(R.id.cyber_thumbnail_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.cyber_item_title);
            holder.countView = (TextView) convertView.findViewById(R.id.cyber_item_clicknum);
            holder.uploaderView = (TextView) convertView.findViewById(R.id.cyber_item_uploader);

            if (nightMode) {
                holder.thumbnail.setDefaultImageResourceId(R.drawable.ic_list_thumb_night);
            } else {
                holder.thumbnail.setDefaultImageResourceId(R.drawable.ic_list_thumb_day);
            }

            holder.thumbnail.setShowVideoIcon(false);

            // Clearing ellipsize on API 10 and below leaves titles cut at the view edge with no
            // ellipsis.
            if (!ellipsizeEnabled) {
                holder.titleView.setEllipsize(null);
            }

            if (nightMode) {
                holder.container.setBackgroundResource(R.drawable.ic_item_bg_night);
                holder.titleView.setTextColor(highlightColor);
                holder.countView.setTextColor(highlightColor);
                holder.uploaderView.setTextColor(highlightColor);
            } else {
                holder.container.setBackgroundResource(R.drawable.ic_item_bg_day);
            }

            // The recycle branch below reads this tag back.
            convertView.setTag(holder);
        } else {

            // Recycled row: reuse the holder from the tag. If the cast fails, a new row is built
            // from the recommended-item layout with the same lookups and styling.
            try {
                holder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                Logger.error(e.getMessage());

                convertView = this.inflater.inflate(R.layout.video_list_item_recommended, null);

                holder = new ViewHolder();
                holder.container = convertView.findViewById(R.id.video_list_item_container);
                holder.thumbnail = (BdVideoListImageView) convertView.findViewById(R.id.cyber_thumbnail_image);
                holder.titleView = (TextView) convertView.findViewById(R.id.cyber_item_title);
                holder.countView = (TextView) convertView.findViewById(R.id.cyber_item_clicknum);
                holder.uploaderView = (TextView) convertView.findViewById(R.id.cyber_item_uploader);

                if (nightMode) {
                    holder.thumbnail.setDefaultImageResourceId(R.drawable.ic_list_thumb_night);
                } else {
                    holder.thumbnail.setDefaultImageResourceId(R.drawable.ic_list_thumb_day);
                }

                holder.thumbnail.setShowVideoIcon(false);

                if (!ellipsizeEnabled) {
                    holder.titleView.setEllipsize(null);
                }

                if (nightMode) {
                    holder.container.setBackgroundResource(R.drawable.ic_item_bg_night);
                    holder.titleView.setTextColor(highlightColor);
                    holder.countView.setTextColor(highlightColor);
                    holder.uploaderView.setTextColor(highlightColor);
                } else {
                    holder.container.setBackgroundResource(R.drawable.ic_item_bg_day);
                }

                convertView.setTag(holder);
            }
        }

        // Positions at or past the list size return null instead of a bound row.
        if (position >= items.size()) {
            convertView = null;
        } else {

            VideoMeta videoMeta = (VideoMeta) items.get(position);

            holder.titleView.setText(videoMeta.getVideoTitle());
            // Replaces a null or empty title with an empty string after the plain setText above.
            setTextOrEmpty(holder.titleView, videoMeta.getVideoTitle());
            // The click number fills the format argument of the click-number string resource.
            holder.countView.setText(context.getString(R.string.cyber_download_item_clicknum, videoMeta.getVideoClickNum()));
            setTextOrEmpty(holder.uploaderView, videoMeta.getVideoUploader());
            holder.thumbnail.setVideoDurationTime(videoMeta.getVideoDurationTime());
            // Loads the icon asynchronously at imageSize, using the shared caching, RGB_565
            // display options.
            holder.thumbnail.setAsyncImageUrl(videoMeta.getVideoIconUrl(), imageSize, displayOptions);
        }

        return convertView;
    }
}
