/*
 * Serializable value object for one home-page image entry, filled by HomePageImageSet from a JSON
 * object. It holds either a server image URL or a local default path, plus a category, an optional
 * hot title and an update time.
 */
package com.baidu.global.content;

import java.io.Serializable;

/**
 * JSON字符串的元素定义
 */
public class HomePageImageMeta implements Serializable {
    private static final long serialVersionUID = -3530930514974429029L;

    public static final String HOME_PAGE_IMAGE_CATEGORY = "category";
    public static final String HOME_PAGE_IMAGE_HOT = "hot";
    public static final String HOME_PAGE_IMAGE_URL = "url";
    /**
     * Prefix marking a local image; the parser strips it, so default:home1 is stored as home1.
     */
    public static final String HOME_PAGE_IMAGE_DEFAULT = "default:";

    //热点图片字符串匹配
    public static final String HOME_PAGE_IMAGE_HOT_TITLE = "hot-title";

    //每分钟检查一次
    public static final long VALIDATE_TIME = 60 * 1000;

    //**主界面图片地址
    private String imageUrl = "";

    //图片分类
    private int category = 0;

    //热点新闻标题
    private String hotTitle = "";

    //本地图片地址
    private String defaultUrl = "";

    //更新时间
    private long updateTime = -1;

    public HomePageImageMeta() {

    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * -1 for hot entries, otherwise the parsed number; 0 until set.
     */
    public int getCategory() {
        return this.category;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setHotTitle(String hotTitle) {
        this.hotTitle = hotTitle;
    }

    public String getHotTitle() {
        return this.hotTitle;
    }

    public String getDefaultUrl() {
        return this.defaultUrl;
    }

    public void setDefaultUrl(String url) {
        this.defaultUrl = url;
    }

    /**
     * Stays -1 until setUpdateTime is called; HomePageImageSet's parser never sets it.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
