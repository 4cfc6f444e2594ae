/*
 * Turns a JSON array string of news entries into a list of NewsMeta and judges whether a set is
 * still fresh. parseJson walks the array, builds each entry through getNewsMeta, and drops an
 * entry whose title equals the one kept just before it, using isRepeat. getNewsMeta trims the feed
 * source name in different ways depending on the app language and locale that LanuageUtil reads
 * from the Context. The two freshness checks compare a set's stored timestamps with the current
 * time against 15- and 30-minute limits, and parseJson never sets those timestamps itself.
 */
package com.baidu.global.news;

import android.content.Context;
import android.util.Log;

import com.baidu.global.util.DateUtil;
import com.baidu.global.util.LanuageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewsSet represent news from one source.
 */
public class NewsSet implements Serializable {

    private static final long serialVersionUID = -2754364127974730035L;

    // 定义打印标记
    private static final String TAG = "NewsSetModel";

    /**
     * While true, parseJson logs every response in full at debug level.
     */
    private static final boolean DEBUG = true;

    /**
     * A response equal to this exact text is treated as an empty result rather than parsed.
     */
    private static final String NOTHING_RETURN = "[{}]";

    // 获取最新新闻
    public static final String GET_LATEST_ENTRIES_BY_CATEGORY =
            "get_latest_entries_by_category_pic";

    // 获取最新新闻(old version)
    public static final String GET_LATEST_ENTRIES_BY_CATEGORY_OLD =
            "get_latest_entries_by_category";

    // 获取历史新闻
    public static final String GET_PREVIOUS_ENTRIES_BY_CATEGORY =
            "get_previous_entries_by_category";

    public static final String GET_LATEST_ENTRIES_BY_LANGUAGE =
            "get_latest_entries_by_language";

    public static final String GET_PREVIOUS_ENTRIES_BY_LANGUAGE =
            "get_previous_entries_by_language";

    public static final String GET_HOTNEWS_LATEST_ENTRIES_BY_LANGUAGE =
            "get_hotnews_latest_entries_by_language_pic";

    public static final String GET_HOTNEWS_PREVIOUS_ENTRIES_BY_LANGUAGE =
            "get_hotnews_previous_entries_by_language";

    public static final String INDONESIA = "id";

    public static final String IND = "ind";

    public static final String FUNCTION = "function";

    public static final String ORDER_INDEX = "order_index";

    public static final String CATEGORY = "category";

    public static final String START_ID = "start_id";

    public static final String END_ID = "end_id";

    public static final String LIMIT = "limit";

    public static final String STRATEGY = "strategy";

    public static final String LANGUAGE = "language";

    // 缺省最新新闻条数
    public static final int DEFAULT_LATEST_LIMIT = 40;

    // 缺省历史新闻条数
    public static final int DEFAULT_PREVIOUS_LIMIT = 30;

    // 缺省数据大小
    public static final int DEFAULT_SIZE = 50;

    // 过期时间15分钟
    private static final long VALIDATE_TIME = 15 * 60 * 1000L;

    /**
     * Limit for isAvailable, measured from mAvailableDate; twice the 15-minute VALIDATE_TIME.
     */
    private static final long AVAILABLE_TIME = 30 * 60 * 1000L;

    // 更新模式为加载
    public static final int MODE_LOAD = 0;

    // 更新模式为刷新
    public static final int MODE_REFRESH = 1;

    // 最小新闻条数
    public final static int MINIMUM_NEWS_COUNT = 4;

    // news从某一“新闻源”而来
    public List<NewsMeta> mNewsList = new ArrayList<NewsMeta>();

    // 更新时间
    public long mUpdateDate = -1;

    // 可用时间
    public long mAvailableDate = -1;

    /**
     * Returns null when json is null or is not a valid JSON array. It returns an empty set for the
     * "[{}]" reply or for text starting with "null", and otherwise one NewsMeta per usable array
     * element. An element that is not an object or lacks a required field is logged and skipped
     * without failing the rest. The returned set's timestamps stay at -1.
     */
    public static NewsSet parseJson(String json, Context context) {
        // 新建新闻对象
        NewsSet newsSetModel = new NewsSet();

        try {
            // 判断是否为空
            if (null != json) {
                // 打印调试
                if (DEBUG)
                    Log.d(TAG, "json: " + json);

                // Exact match only; a spaced variant goes on to be parsed, and its empty object is
                // then skipped because it lacks the required fields.
                if (json.equals(NOTHING_RETURN)) {
                    return newsSetModel;
                }

                ArrayList<NewsMeta> allNewsList = new ArrayList<NewsMeta>(
                        DEFAULT_SIZE);

                String trimJson = json;
                // Text starting with "null" skips parsing entirely, so the set comes back empty
                // rather than null.
                if (!trimJson.startsWith("null")) {
                JSONArray jsonNewsArray = new JSONArray(json);

                // 参数
                int length = jsonNewsArray.length();
                // 循环
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject jsonObject = jsonNewsArray.getJSONObject(i);
                        NewsMeta tmpNews = getNewsMeta(jsonObject, context);
                        // 去重
                        if (allNewsList.size() > 0) {
                            // Only the previous kept entry is compared, so equal titles with other
                            // entries between them both stay; titles A, A, B, A keep A, B, A.
                            if (!isRepeat(tmpNews,
                                    allNewsList.get(allNewsList.size() - 1))) {
                                allNewsList.add(tmpNews);
                            }
                        } else {
                            allNewsList.add(tmpNews);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                }
                newsSetModel.mNewsList.clear();
                newsSetModel.mNewsList.addAll(allNewsList);
            } else {
                newsSetModel = null;
            }

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            // A malformed top-level array discards the whole result instead of returning partial
            // data.
            newsSetModel = null;
        }

        return newsSetModel;
    }

    /**
     * Copies the seven required string fields, each of which throws JSONException if absent, then
     * sets the source name and the two optional fields.
     */
    private static NewsMeta getNewsMeta(JSONObject jsonObject, Context context)
            throws JSONException {
        NewsMeta newsMeta = new NewsMeta();

        newsMeta.setNewsId(jsonObject.getString("_id"));
        newsMeta.setNewsTitle(jsonObject.getString("title"));
        newsMeta.setNewsSummary(jsonObject.getString("summary"));
        newsMeta.setNewsIconUrl(jsonObject.getString("image"));
        newsMeta.setNewsTranscoded(jsonObject.getString("transcoded"));
        newsMeta.setNewsTime(jsonObject.getString("updated"));
        newsMeta.setNewsLink(jsonObject.getString("link"));

        if (context == null) {
            newsMeta.setNewsSource(jsonObject.getString("feed"));
        } else if (LanuageUtil.getAppLanguage(context).equals("ar")) {
            String temstr = jsonObject.getString("feed");
            if (temstr.indexOf("|") != -1) {
                temstr = temstr.substring(0, temstr.indexOf("|"));
            } else if (temstr.indexOf("-") != -1) {
            	temstr = temstr.substring(0, temstr.indexOf("-"));
            }
            newsMeta.setNewsSource(temstr);
        } else if (LanuageUtil.getAppLanguage(context).equals("en")
                && LanuageUtil.getAppLocale(context).getCountry()
                        .equalsIgnoreCase("IN")) {
            String temstr = jsonObject.getString("feed");
            // The cut happens only when both ":" and "/" occur, so "Paper: world/india" becomes
            // "Paper" while "Paper: world" is kept whole.
            if (temstr.indexOf(":") != -1 && temstr.indexOf("/") != -1) {
                temstr = temstr.substring(0, temstr.indexOf(":"));
            }

            newsMeta.setNewsSource(temstr);

        } else {
            newsMeta.setNewsSource(jsonObject.getString("feed"));
        }

        if (jsonObject.has("listBigImage")) {
            newsMeta.setNewsBigImage(jsonObject.getString("listBigImage"));
        }
        if (jsonObject.has("orderIndex")) {
            newsMeta.setNewsOrderIndex(jsonObject.getString("orderIndex"));
        }
        return newsMeta;
    }

    /**
     * Two entries count as repeats only when their titles are equal by String.equals, which is
     * case-sensitive; every other field is ignored.
     */
    public static boolean isRepeat(NewsMeta model1, NewsMeta model2) {
        if (model1.getNewsTitle().equals(model2.getNewsTitle())) {
            return true;
        }
        return false;
    }

    /**
     * Checks the argument, not this instance, and null gives false. Otherwise it is true while the
     * gap DateUtil.getDateDiff reports between the argument's mUpdateDate and now is under 15
     * minutes.
     */
    public boolean isValidate(NewsSet newsSetModel) {
        long newTime = new Date().getTime();
        if (newsSetModel != null
                && DateUtil.getDateDiff(newsSetModel.mUpdateDate, newTime) < VALIDATE_TIME) {
            return true;
        }
        return false;
    }
    
    /**
     * Same test as isValidate, but on mAvailableDate with the 30-minute limit.
     */
    public boolean isAvailable(NewsSet newsSetModel) {
        long newTime = new Date().getTime();
        if (newsSetModel != null
                && DateUtil.getDateDiff(newsSetModel.mAvailableDate, newTime) < AVAILABLE_TIME) {
            return true;
        }
        return false;
    }

}
