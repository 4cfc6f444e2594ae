/*
 * Turns a JSON array string into a list of HomePageImageMeta entries. parseJson returns null for
 * null input or text that is not a JSON array, and an empty set for text starting with null.
 * Otherwise it keeps one entry per element that getHomePageImageMeta can read, logging and
 * skipping the rest.
 */
package com.baidu.global.content;

import android.content.Context;

import com.baidu.global.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON字符串定义
 */
public class HomePageImageSet implements Serializable {
    private static final long serialVersionUID = 1178116442168319794L;
    private static final String TAG = "HomePageImageSetModel";

    public static final String FUNCTION = "function";
    public static final String PICTURE_CATEGORIES = "i_cate";
    public static final String NEWS_CATEGORIES = "n_cate";
    public static final String NEED_HOT = "hot";
    public static final String CATEGORIES_SPLIT = "_";
    public static final String GET_SECOND_HOME_INFO = "get_second_home_info";
    public static final String LANGUAGE = "language";


    //主界面图片地址聚集
    public List<HomePageImageMeta> mHomePageImageList = new ArrayList<HomePageImageMeta>();

    /**
     * 解析JSON串
     */
    public static HomePageImageSet parseJson(String s, Context context) {
        HomePageImageSet list = new HomePageImageSet();
        if (s != null) {
            try {
                LogUtil.d(TAG, "json: " + s);
                // Entries collect here first; input starting with null skips the loop and yields
                // an empty, non-null set.
                ArrayList<HomePageImageMeta> mList = new ArrayList<HomePageImageMeta>();
                //判断第一个字符串是否为NULL,如果是不分析
                if (!s.startsWith("null")) {
                    JSONArray arr = new JSONArray(s);
                    int size = arr.length();
                    for (int i = 0; i < size; i++) {
                        HomePageImageMeta item = null;
                        try {
                            // Any exception for one element drops only that element. Example:
                            // [{category:hot, hot-title:T, url:default:a.png},{category:x, url:b}]
                            // gives one entry with category -1, title T and default path a.png;
                            // the second fails in parseInt.
                            item = getHomePageImageMeta(arr.getJSONObject(i), context);
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                            continue;
                        }
                        mList.add(item);
                    } //end  for
                }

                //清空原来数据
                list.mHomePageImageList.clear();
                //添加新数据
                list.mHomePageImageList.addAll(mList);

            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                // Text that is not a JSON array, e.g. an object, makes the whole result null.
                list = null;
            }
        } else {
            list = null;
        }
        return list;

    }

    /**
     * 解析函数
     */
    private static HomePageImageMeta getHomePageImageMeta(JSONObject obj, Context context) throws JSONException {
        HomePageImageMeta item = new HomePageImageMeta();

        //获取图片分类字符串
        String category = obj.getString(HomePageImageMeta.HOME_PAGE_IMAGE_CATEGORY);

        //判断是否为热点图片
        if (category.equals(HomePageImageMeta.HOME_PAGE_IMAGE_HOT)) {
            // Hot entries get category -1 and must carry hot-title, or the element is dropped.
            item.setCategory(-1);
            item.setHotTitle(obj.getString(HomePageImageMeta.HOME_PAGE_IMAGE_HOT_TITLE));
        } else {

            // Other categories must be integer text, or parseInt throws.
            item.setCategory(Integer.parseInt(category));
        }

        String url = obj.getString(HomePageImageMeta.HOME_PAGE_IMAGE_URL);
        if (url.startsWith(HomePageImageMeta.HOME_PAGE_IMAGE_DEFAULT)) {//如果是default类型则获取默认图片
            // Strips the 8-character prefix; only one of defaultUrl and imageUrl is set, the other
            // stays empty.
            int place = HomePageImageMeta.HOME_PAGE_IMAGE_DEFAULT.length();
            url = url.substring(place);
            item.setDefaultUrl(url);
        } else {//获取服务器图片
            item.setImageUrl(url);
        }
        return item;
    }
}
