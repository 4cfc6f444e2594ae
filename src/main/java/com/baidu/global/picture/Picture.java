/*
 * Parses a JSON array of picture entries into PictureMeta objects and holds them along with a few
 * counters and a freshness check. parseJson fills each PictureMeta from one array object,
 * substitutes defaults for missing fields, and derives a picture id through generatePicId. Unlike
 * the news parser, a failure on any element discards the whole result. isValidate treats a set as
 * fresh for an hour from mUpdateDate, which parseJson leaves at -1 for the caller to set.
 */
package com.baidu.global.picture;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.global.util.DateUtil;
import com.baidu.global.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Picture implements Serializable {

    private static final long serialVersionUID = 5776718668692271872L;

    // 定义打印标记
    private static final String TAG = "PictureModel";

    /**
     * An exact match for this text returns an empty set without parsing.
     */
    private static final String NOTHING_RETURN = "[{}]";

    public static final String GET_LATEST_THUMBNAIL_BY_CATEGORY =
            "get_latest_thumbnail_by_category";

    public static final String GET_PREVIOUS_THUMBNAIL_BY_CATEGORY =
            "get_previous_thumbnail_by_category";

    public static final String INDONESIA = "id";

    public static final String IND = "ind";

    public static final String LANGUAGE = "language";

    public static final String FUNCTION = "function";

    public static final String CATEGORY = "category";

    public static final String RESOLUTION = "resolution";

    public static final String DENSITY_DPI = "density_dpi";

    public static final String START_ID = "start_id";

    public static final String END_ID = "end_id";

    public static final String LIMIT = "limit";

    // 缺省最新新闻条数
    public static final int DEFAULT_LATEST_LIMIT = 10;

    // 缺省历史新闻条数
    public static final int DEFAULT_PREVIOUS_LIMIT = 10;

    // 更新模式为加载
    public static final int MODE_LOAD = 0;

    // 更新模式为刷新
    public static final int MODE_REFRESH = 1;

    /**
     * One hour, used by isValidate against mUpdateDate.
     */
    private static final long VALIDATE_TIME = 60 * 60 * 1000L;

    public List<PictureMeta> mPictureList = new ArrayList<PictureMeta>();

    // News the tag 1
    public String mTag1 = "";

    // News the tag 2
    public String mTag2 = "";

    // News total count
    public int mTotal = 0;

    // News update date
    public long mUpdateDate = -1;

    /**
     * Neither this nor mLastTimeTop is set anywhere in this class; both start at 0, as do mTag1,
     * mTag2 and mTotal, which are likewise left for callers to fill.
     */
    public int mLastTimeTotal = 0;

    public int mLastTimeTop = 0;

    /**
     * Returns null for null input or on any exception, including a malformed array, a non-object
     * element or a failure inside one element. It returns an empty set for "[{}]". Otherwise the
     * list holds one PictureMeta per element, in array order, with no duplicate filtering.
     */
    public static Picture parseJson(String json, Context context) {
        // 新建图集对象
        Picture pictureSetModel = new Picture();

        try {
            // 判断是否为空
            if (null != json) {
                // 打印调试
                LogUtil.d(TAG, "json:" + json);

                if (json.equals(NOTHING_RETURN)) {
                    return pictureSetModel;
                }

                JSONArray jsonPictureArray = new JSONArray(json);

                pictureSetModel.mPictureList.clear();

                for (int i = 0; i < jsonPictureArray.length(); i++) {
                    JSONObject jsonobject = jsonPictureArray.getJSONObject(i);

                    // 新建PictureInfoModel对象
                    PictureMeta pictureInfoModel = new PictureMeta();

                    // isNull is true both for an absent key and for a JSON null, so either gives
                    // the empty string; width and height below fall back to "-1" the same way,
                    // matching PictureMeta's own defaults.
                    String thumbnailUrl =
                            jsonobject.isNull("thumbnail_link") ? "" :
                                    jsonobject.getString("thumbnail_link");
                    pictureInfoModel.setThumbnailUrl(thumbnailUrl);

                    String pictureUrl =
                            jsonobject.isNull("image_link") ? "" :
                                    jsonobject.getString("image_link");
                    pictureInfoModel.setPictureUrl(pictureUrl);

                    String pictureSource =
                            jsonobject.isNull("image_source") ? "" :
                                    jsonobject.getString("image_source");
                    pictureInfoModel.setPictureSource(pictureSource);

                    String thumbnailWidth =
                            jsonobject.isNull("thumbnail_width") ? "-1" :
                                    jsonobject.getString("thumbnail_width");
                    pictureInfoModel.setThumbnailWidth(thumbnailWidth);

                    String thumbnailHeight =
                            jsonobject.isNull("thumbnail_height") ? "-1" :
                                    jsonobject.getString("thumbnail_height");
                    pictureInfoModel.setThumbnailHeight(thumbnailHeight);

                    String id =
                            jsonobject.isNull("_id") ? "" :
                                    jsonobject.getString("_id");
                    pictureInfoModel.setId(id);

                    // optInt gives 0 when the vote is missing or not numeric.
                    int vote = jsonobject.optInt("vote");
                    pictureInfoModel.setVoteCount(vote);

                    // A missing image_id yields "" from optString, which generatePicId hands back
                    // as "".
                    String picId =
                            generatePicId(jsonobject.optString("image_id"));
                    pictureInfoModel.setPicId(picId);

                    // optString gives "" when the key is missing, so a parsed entry's update time
                    // is never null.
                    String udpate = jsonobject.optString("updated");
                    pictureInfoModel.setUpdateTime(udpate);

                    // 加入新闻列表
                    pictureSetModel.mPictureList.add(pictureInfoModel);
                }
            } else {
                pictureSetModel = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing error drops every entry already added, not just the failing one.
            pictureSetModel = null;
        }

        return pictureSetModel;
    }

    /**
     * Checks the argument rather than this instance, and null gives false. Otherwise it is true
     * while DateUtil.getDateDiff between the argument's mUpdateDate and now is under one hour.
     */
    public boolean isValidate(Picture pictureSetModel) {
        long newTime = new Date().getTime();
        if (pictureSetModel != null
                && DateUtil.getDateDiff(pictureSetModel.mUpdateDate, newTime) < VALIDATE_TIME) {
            return true;
        }
        return false;
    }

    /**
     * Removes the last "_" and everything after it, so "abc_def_1" becomes "abc_def". An id with
     * no "_" is returned whole.
     */
    public static String generatePicId(String url) {
        // Null and empty input both give "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int indexId = url.lastIndexOf("_");
        return indexId == -1 ? url : url.substring(0, indexId);
    }

}
