/*
 * Serializable holder of one news item's strings: id, title, summary, icon, transcoded text, time,
 * link, source, large image and order index. Each field is filled through its own setter, and only
 * the title is read back through a getter.
 */
package com.baidu.global.news;

import java.io.Serializable;

/**
 * One news item of a NewsSet, as parsed from the news feed.
 */
public class NewsMeta implements Serializable {

    /**
     * A fixed serial version keeps instances written by this class readable for as long as the
     * field set stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String newsId;
    private String newsTitle;
    private String newsSummary;
    private String newsIconUrl;
    private String newsTranscoded;
    /**
     * The time is kept as the text that was received and is never parsed into a date here.
     */
    private String newsTime;
    private String newsLink;
    private String newsSource;
    private String newsBigImage;
    /**
     * The order index is kept as text like every other field, and no number is parsed from it in
     * this class.
     */
    private String newsOrderIndex;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsSummary(String newsSummary) {
        this.newsSummary = newsSummary;
    }

    public void setNewsIconUrl(String newsIconUrl) {
        this.newsIconUrl = newsIconUrl;
    }

    public void setNewsTranscoded(String newsTranscoded) {
        this.newsTranscoded = newsTranscoded;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public void setNewsBigImage(String newsBigImage) {
        this.newsBigImage = newsBigImage;
    }

    public void setNewsOrderIndex(String newsOrderIndex) {
        this.newsOrderIndex = newsOrderIndex;
    }
}
