/*
 * HTTP listener that gathers the related-videos response body and reports it to the callback. A
 * 200 status creates the buffer. Any other status reports failure at once and leaves the buffer
 * null, so later data, completion and error events then do nothing. On completion the bytes are
 * decoded as UTF-8 JSON into VideoDataWrap, and only ret equal to 1 counts as success.
 */
package unnamed;

import com.baidu.global.video.VideoDataWrap;

import org.apache.http.HttpStatus;

/**
 * 功能说明： 相关视频列表请求回调处理
 */
final class RelatedVideosResponseHandler implements HttpListener {
    RelatedVideosCallback listener;
    /**
     * Non-null only after a 200 status; every later step checks it before use.
     */
    ResponseBuffer buffer;

    public RelatedVideosResponseHandler(RelatedVideosCallback videosListener) {
        this.listener = videosListener;
    }

    @Override
    public final void onStatus(int status) {
        if (status == HttpStatus.SC_OK) {
            // 正常200状态
            buffer = new ResponseBuffer();
            buffer.reset();

        } else {
            // 返回错误
            if (this.listener != null) {
                this.listener.onFailure();
            }
        }
    }

    @Override
    public final void onStart(HttpRequest4 request) {}

    @Override
    public final void onData(HttpRequest4 request, byte[] data, int len) {
        if (buffer != null) {
            buffer.append(data, len);
        }
    }

    @Override
    public final void onCancel(HttpRequest4 request) {}

    @Override
    public final void onComplete(HttpRequest4 request) {
        try {
            if (buffer != null) {
                // The bytes are copied out before close, so the close cannot affect the parse.
                byte[] jsonToParse = buffer.toByteArray();
                buffer.close();

                if (jsonToParse == null) {
                    if (this.listener != null) {
                        this.listener.onFailure();
                    }
                    return;
                }

                String jsonStr = new String(jsonToParse, "UTF-8");
                VideoDataWrap videoData = VideoDataWrap.parseJson(jsonStr);
                // A null parse result or any ret value other than 1 is reported as failure.
                if (videoData == null || videoData.ret != 1) {
                    if (this.listener != null) {
                        this.listener.onFailure();
                    }
                } else {
                    listener.onSuccess(videoData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (this.listener != null) {
                this.listener.onFailure();
            }
        }
    }

    @Override
    public final void onError(HttpRequest4 request) {
        // A failure before a 200 status was already reported in onStatus.
        if (buffer != null && this.listener != null) {
            this.listener.onFailure();
        }
    }
}
