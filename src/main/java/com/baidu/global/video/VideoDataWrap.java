/*
 * Holds a list of VideoMeta parsed from a JSON reply, along with string constants for request keys
 * and paths, paging limits and a freshness window. parseJson is the only shown code that builds a
 * filled instance. It checks the status field "s", walks the "d" array and copies each element's
 * fields onto a new VideoMeta. isValidate compares a given instance's mUpdateDate with the current
 * time against VALIDATE_TIME. parseJson itself leaves mUpdateDate at -1.
 */
package com.baidu.global.video;

import com.baidu.global.util.DateUtil;
import com.baidu.global.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDataWrap implements Serializable {
    
    private final static String TAG = "VideoModel";
    private static final String NOTHING_RETURN = "[{}]";

    private static final long serialVersionUID = 4157795910474385485L;

    public static final int MODE_LOAD = 0;
    public static final int MODE_REFRESH = 1;

    public static final String START_ID = "start_id";

    public static final String END_ID = "end_id";

    public static final String LANGUAGE = "la";

    public static final String ATTACHEDID = "attachedId";

    public static final String LIMIT = "limit";

    public static final String VID = "vid";

    public static final String CATEGORY = "category";

    public static final String VIDEO_TYPE = "video_type";
    
    public static final String UPLOADBY = "uploadBy";
    
    public static final String FROMSITE = "fromSite";
    
    public static final String FUNCTION = "function";
    
    /*validate 15 minutes*/
    public static final long VALIDATE_TIME = 15 * 60 * 1000;

    public static final String GET_LATEST_VIDEO_BY_CATEGORY = "/video/get_latest_video_by_category";

    public static final String GET_PREVIOUS_VIDEO_BY_CATEGORY = "/video/get_previous_video_by_category";

    public static final String GET_RELATED_VIDEO_BY_ID = "/video/get_related_video_by_id";
    
    public static final String GET_VIDEO_BY_UPLOADER = "/video/get_related_video_by_uploader";
    
    public static final String VIEW_COUNT_DO = "/mvideo/viewcount.do";


    public static final int DEFAULT_LATEST_LIMIT = 40;

    public static final int DEFAULT_PREVIOUS_LIMIT = 20;
    

    //所有视频对象的缓存
    public List<VideoMeta> mVideoList = new ArrayList<VideoMeta>();

    /**
     * Status copied from "s". It is 1 after a successful parse, and 0 for the "[{}]" reply, for a
     * status other than 1, or on a freshly constructed instance.
     */
    public int ret = 0;

    public int mTotal = 0;

    /**
     * Epoch milliseconds read by isValidate. -1 means the value was never stamped, and parseJson
     * does not change it.
     */
    public long mUpdateDate = -1;

    /**
     * Checks the argument, not this instance. It returns true only when videoModel is non-null and
     * DateUtil.getDateDiff from its mUpdateDate to now is under VALIDATE_TIME, which is 15 × 60 ×
     * 1000 = 900000 ms.
     */
    public boolean isValidate(VideoDataWrap videoModel) {
        long nowTime = new Date().getTime();
        return ((videoModel != null && DateUtil.getDateDiff(videoModel.mUpdateDate, nowTime) < VALIDATE_TIME));
    }

    /**
     * Returns null for a null string or on any exception, such as malformed JSON, a missing "s" or
     * "d", or an array element that is not an object. Returns an empty instance with ret 0 for the
     * literal "[{}]" or when "s" is not 1. Example: {"s":0} gives an empty list with ret 0, while
     * {"s":1,"d":[]} gives an empty list with ret 1.
     */
    public static VideoDataWrap parseJson(String json) {
        VideoDataWrap ret = new VideoDataWrap();
        try {
            if (json != null) {
                LogUtil.d(TAG, "json:" + json);
                // This is an exact string match only. "[ {} ]" with spaces falls through to new
                // JSONObject, which throws on array text, so the method returns null.
                if(json.equals(NOTHING_RETURN)){
                    return ret;
                }
                JSONObject dataObjArray = new JSONObject(json);
                int success = dataObjArray.getInt("s");
                if(success != 1)
                    return ret;
                JSONArray dataArray = dataObjArray.getJSONArray("d");
                
                ret.ret = success;
                VideoMeta info = null;
                ret.mVideoList.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject video = dataArray.getJSONObject(i);
                    info = new VideoMeta();
                    // isNull is true both for an absent key and for JSON null, so each string
                    // field becomes "" rather than null in either case.
                    info.setVideoId(video.isNull("_id") ?  "" : video.getString("_id"));
                    info.setVideoTitle(video.isNull("title") ? "" : video.getString("title"));
                    info.setVideoIconUrl(video.isNull("list_thumb") ? "" : video.getString("list_thumb"));
                    info.setVideoDurationTime(video.isNull("duration") ? "" : video.getString("duration"));
                    info.setVideoPlayUrl(video.isNull("play_url") ? "" : video.getString("play_url"));
                    info.setVideoTranscode(video.isNull("transcoded") ? "" : video.getString("transcoded"));
                    info.setVideoUploader(video.isNull("uploader") ? "" : video.getString("uploader"));
                    // optInt and optString fall back to 0 and "" when the key is missing, so these
                    // two fields need no isNull guard.
                    info.setVideoClickNum(video.optInt("click"));
                    info.setVideoUpdated(video.optString("updated"));
                    info.setVideoDetailThumb(video.isNull("detail_thumb") ? "":video.getString("detail_thumb"));
                    info.setVideoLogo(video.isNull("logo") ? "" : video.getString("logo"));
                    info.setVideoFromSite(video.isNull("from_site") ? "" : video.getString("from_site"));
                    info.setVideoWebUrl(video.isNull("web_url") ? "" : video.getString("web_url"));
                    info.setVideoFileUrl(video.isNull("file_url") ? "" : video.getString("file_url"));
                    info.setVideoLang(video.isNull("language") ? "" : video.getString("language"));
                    info.setVideoCategory(video.isNull("category") ? "" : video.getString("category"));
                    // real_related defaults to false when it is absent or null. A value that
                    // getBoolean cannot read as a boolean throws, and the whole parse returns
                    // null.
                    info.setVideoRealRelated(video.isNull("real_related") ? false : video.getBoolean("real_related"));
                    ret.mVideoList.add(info);
                }
            } else {
                ret = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

}
