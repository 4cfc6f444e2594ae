/*
 * List adapter that renders VideoMeta rows with a thumbnail, title, play count and uploader. A
 * VideoViewHolder stored in each row's tag avoids repeated child lookups. Theme colour, night
 * mode, thumbnail size and decoding options are read once in the constructor, so later changes do
 * not reach an existing adapter. setVideoList swaps the backing list. getView falls back to an
 * empty VideoMeta for positions past its end, so a list shrinking under the view does not throw.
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

public final class VideoListAdapter extends BaseAdapter {

    /**
     * 当前上下文
     */
    private Context mContext = null;

    /**
     * LayoutInflater实例
     */
    private LayoutInflater mInflater = null;

    /**
     * 视频列表数据
     */
    private ArrayList mVideoList = new ArrayList();

    /**
     * 夜间模式标志
     */
    private boolean mNightMode = false;

    /**
     * themecolor
     */
    int mThemeColor;

    /**
     * 是否支持ellipsize
     */
    boolean mSupportsEllipsize = Build.VERSION.SDK_INT > 10;

    /**
     * 视频缩略图显示尺寸
     */
    private ImageSize mImageSize = null;

    /**
     * 视频缩略图显示选项
     */
    DisplayImageOptions mImageOptions;

    public VideoListAdapter(final Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        Resources resources = mContext.getResources();
        mThemeColor = resources.getColor(2131296531);
        NightModeManager.getInstance();
        // Night mode is sampled once here; rows inflated later still use the value from
        // construction.
        mNightMode = NightModeManager.isNightMode();
        int width = (int) resources.getDimensionPixelSize(2131362045);
        int height = (int) resources.getDimensionPixelSize(2131362046);
        // Target decode size for thumbnails, taken from two dimension resources.
        mImageSize = new ImageSize(width, height);

        // 视频缩略图显示选项
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving thumbnail memory but
        // dropping alpha.
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        mImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().decodingOptions(decodingOptions).build();
    }

    /**
     * 设置视频列表数据
     *
     * @param videoList 视频列表数据
     */
    public final void setVideoList(final List videoList) {
        // Null is ignored, so mVideoList never becomes null. A list that is not an ArrayList would
        // fail the cast with ClassCastException.
        if (videoList != null) {
            mVideoList = (ArrayList) videoList;
        }
    }

    @Override
    public final int getCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public final Object getItem(final int position) {
        // Out-of-range positions return null instead of throwing.
        if (mVideoList != null && position < mVideoList.size()) {
            return mVideoList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        VideoViewHolder videoViewHolder;
        View view = convertView;

        // For a fresh row, each child is looked up once and kept in the holder tag.
        if (view == null) {
            view = mInflater.inflate(2130903152, null);
            videoViewHolder = new VideoViewHolder();
            videoViewHolder.mItemView = view.findViewById(R.id.video_item_layout);
            videoViewHolder.mThumbnail = (BdVideoListImageView) view.findViewById(R.id.video_item_thumbnail);
            videoViewHolder.mTitle = (TextView) view.findViewById(R.id.video_item_title);
            videoViewHolder.mPlayCount = (TextView) view.findViewById(R.id.video_item_play_count);
            videoViewHolder.mUploader = (TextView) view.findViewById(R.id.video_item_uploader);

            if (mNightMode) {
                // The placeholder thumbnail depends on the night flag captured in the constructor.
                videoViewHolder.mThumbnail.setDefaultImageResourceId(2130838654);
            } else {
                videoViewHolder.mThumbnail.setDefaultImageResourceId(2130838653);
            }

            videoViewHolder.mThumbnail.setShowVideoIcon(false);

            if (!mSupportsEllipsize) {
                // When mSupportsEllipsize is false (API 10 and lower), ellipsizing is removed from
                // the title.
                videoViewHolder.mTitle.setEllipsize(null);
            }

            view.setTag(videoViewHolder);

        } else {
            try {
                videoViewHolder = (VideoViewHolder) view.getTag();
            } catch (Exception e) {
                // A tag that is not a VideoViewHolder fails the cast. The row is then rebuilt with
                // a new holder, inflated from a separately referenced layout resource.
                Logger.warn(e.getMessage());
                view = mInflater.inflate(2130903160, null);
                videoViewHolder = new VideoViewHolder();
                videoViewHolder.mItemView = view.findViewById(R.id.video_item_layout);
                videoViewHolder.mThumbnail = (BdVideoListImageView) view.findViewById(R.id.video_item_thumbnail);
                videoViewHolder.mTitle = (TextView) view.findViewById(R.id.video_item_title);
                videoViewHolder.mPlayCount = (TextView) view.findViewById(R.id.video_item_play_count);
                videoViewHolder.mUploader = (TextView) view.findViewById(R.id.video_item_uploader);

                if (mNightMode) {
                    videoViewHolder.mThumbnail.setDefaultImageResourceId(2130838654);
                } else {
                    videoViewHolder.mThumbnail.setDefaultImageResourceId(2130838653);
                }

                videoViewHolder.mThumbnail.setShowVideoIcon(false);

                if (!mSupportsEllipsize) {
                    videoViewHolder.mTitle.setEllipsize(null);
                }

                view.setTag(videoViewHolder);
            }
        }

        VideoMeta video;
        // A position beyond the list gives an empty VideoMeta, so the row renders blank instead of
        // throwing.
        if (position < mVideoList.size()) {
            video = (VideoMeta) mVideoList.get(position);
        } else {
            video = new VideoMeta();
        }

        videoViewHolder.mTitle.setText(video.getVideoTitle());

        // The click count is formatted into a string resource rather than set directly.
        videoViewHolder.mPlayCount.setText(mContext.getString(
                2131427858, video.getVideoClickNum()));

        TextView videouploader = videoViewHolder.mUploader;
        String uploader = video.getVideoUploader();
        // Clearing the text explicitly matters for recycled rows, which still hold the previous
        // item's uploader.
        if (!TextUtils.isEmpty(uploader)) {
            videouploader.setText(uploader);
        } else {
            videouploader.setText("");
        }

        videoViewHolder.mThumbnail.setVideoDurationTime(video.getVideoDurationTime());
        // The thumbnail loads asynchronously at mImageSize, with memory and disk caching from
        // mImageOptions.
        videoViewHolder.mThumbnail.setAsyncImageUrl(video.getVideoIconUrl(), mImageSize, mImageOptions);

        return view;
    }
}
