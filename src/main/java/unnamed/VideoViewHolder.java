/*
 * Holds a row's child views, found once at inflation, so VideoListAdapter.getView can reuse them
 * from the view tag without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baidu.browser.video.content.BdVideoListImageView;

final class VideoViewHolder {

    /**
     * 列表项视图容器
     */
    View mItemView;

    /**
     * 列表项视频缩略图（异步加载图片）
     */
    BdVideoListImageView mThumbnail;

    /**
     * 列表项视频标题
     */
    TextView mTitle;

    /**
     * 列表项播放计数
     */
    TextView mPlayCount;

    /**
     * 列表项视频上传者
     */
    TextView mUploader;
}
