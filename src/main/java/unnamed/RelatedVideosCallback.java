/*
 * Result callback for the related-videos request: onFailure when the request or parsing fails,
 * onSuccess with parsed data.
 */
package unnamed;

import com.baidu.global.video.VideoDataWrap;

/**
 * 功能说明： 相关视频列表请求回调
 */
public interface RelatedVideosCallback {

    public void onFailure();

    public void onSuccess(VideoDataWrap videoDataWrap);
}
