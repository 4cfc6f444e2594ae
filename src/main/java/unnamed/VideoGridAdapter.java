/*
 * Grid adapter that binds a list of VideoMeta items to video list item views. setVideos replaces
 * the list without notifying, and an absent list counts as zero items. getView reuses or inflates
 * the row and shows a placeholder thumbnail directly when the icon URL is empty; otherwise it
 * hands the URL to the shared ImageLoader with a ThumbnailLoadingListener. It then fills in the
 * title, source, click count and duration; the click count is joined to an empty string so that
 * setText receives a String rather than a number it could read as a resource id.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.global.video.VideoMeta;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class VideoGridAdapter extends BaseAdapter {
    private Context context;
    private List videos;
    private ImageLoader imageLoader;
    private GridView gridView;
    private ImageCacheOptions cacheOptions;
    private DisplayImageOptions displayOptions;

    public VideoGridAdapter(Context context, GridView gridView, ImageCacheOptions options, DisplayImageOptions displayOptions) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.gridView = gridView;
        this.cacheOptions = options;
        this.displayOptions = displayOptions;
    }

    public final void setVideos(List videoList) {
        this.videos = videoList;
    }

    @Override
    public final int getCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are the positions themselves.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoMeta meta = (VideoMeta) videos.get(position);
        View view = convertView;
        // A recycled view already has the item layout, so only a missing one is inflated.
        if (convertView == null) {
            view = View.inflate(context, R.layout.material_video_list_item, null);
        }
        ImageView thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);

        String url = meta.getVideoIconUrl();
        // This gives the same placeholder look that ThumbnailLoadingListener sets while loading,
        // so empty and pending thumbnails match.
        if (TextUtils.isEmpty(url)) {
            thumbnail.setBackgroundColor(0xffe6e6e6);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbnail.setImageResource(R.drawable.material_thumb_error);
        } else {
            ImageLoader.getInstance().displayImage(url, thumbnail, new ThumbnailLoadingListener(this));
        }

        ((TextView) view.findViewById(R.id.video_title)).setText(meta.getVideoTitle());
        ((TextView) view.findViewById(R.id.publisher_name)).setText(meta.getVideoSource());
        ((TextView) view.findViewById(R.id.pub_time)).setText("" + meta.getVideoClickNum());
        ((TextView) view.findViewById(R.id.duration)).setText(meta.getVideoDurationTime());

        return view;
    }

}
