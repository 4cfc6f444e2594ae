/*
 * Grid adapter that binds VideoMeta entries from a caller-supplied list to video card rows showing
 * icon, title, source, click count and duration. The list is read only by position. getCount
 * treats a missing list as empty, while getItem and getView expect a list to have been set.
 * Thumbnails come from the shared ImageLoader with a ThumbnailLoadingListener bound to this
 * adapter, or from a fixed placeholder when the icon URL is empty.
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

public final class RelatedVideoAdapter extends BaseAdapter {

    private List mVideoList;

    private Context mContext;

    private ImageLoader mImageLoader;
    
    private GridView mGridView;
    
    private ImageClickHelper mImageClickHelper;
    
    private DisplayImageOptions mImageOptions;

    public RelatedVideoAdapter(final Context context, final GridView gridview, 
            final ImageClickHelper helper, final DisplayImageOptions options) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mGridView = gridview;
        mImageClickHelper = helper;
        mImageOptions = options;
        
    }

	/**
	 * Stores the reference only and sends no change notification here, so the caller has to
	 * trigger the grid refresh.
	 */
	public final void setVideoList(final List videoList) {
        mVideoList = videoList;
        
    }

    @Override
	public final int getCount() {
        // A null list counts as zero rows, so the grid can be attached before any data arrives.
        int count = 0;
        if (mVideoList != null) {
            count = mVideoList.size();
        }
        
        return count;
    }

    @Override
	public final Object getItem(final int position) {
        return mVideoList.get(position);
    }

    @Override
	public final long getItemId(final int position) {
        return position;
    }

    @Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
        VideoMeta video = (VideoMeta) mVideoList.get(position);
        View view = convertView;
        // Reuses the recycled card when one is given; only a null convertView inflates a new one.
        if (view == null) {
            view = View.inflate(mContext, 2130903157, null);
        }
        ImageView iv_videoCard_videoPicture = (ImageView) view
                .findViewById(R.id.iv_videoCard_videoPicture);
        String imgUrl = video.getVideoIconUrl();
        // A null or empty URL gets a light grey background and a centred placeholder image instead
        // of a network load.
        if (TextUtils.isEmpty(imgUrl)) {
            iv_videoCard_videoPicture.setBackgroundColor(0xFFE6E6E6);
            iv_videoCard_videoPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv_videoCard_videoPicture
                    .setImageResource(2130838455);
        } else {
            // The image loads asynchronously, so the card is returned before the picture arrives.
            ImageLoader.getInstance().displayImage(imgUrl, iv_videoCard_videoPicture,
                    new ThumbnailLoadingListener(this));
        }
        ((TextView) view.findViewById(R.id.tv_videoCard_title)).setText(video
                .getVideoTitle());
        ((TextView) view.findViewById(R.id.tv_videoCard_autherName))
                .setText(video.getVideoSource());
        ((TextView) view.findViewById(R.id.tv_videoCard_hot)).setText(""
                + video.getVideoClickNum());
        ((TextView) view.findViewById(R.id.tv_videoCard_duration))
                .setText(video.getVideoDurationTime());
        return view;
    }
}
