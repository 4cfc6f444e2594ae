/*
 * Holds one video push message as plain private fields with getters only and no setters, so the
 * fields can only be filled by reflection during JSON parsing. Field names therefore have to match
 * the JSON keys exactly, including the underscored thumbnail names.
 */
package com.baidu.browser.push;

import com.baidu.global.video.VideoMeta;

/**
 * A video push message, read by Gson from the message's "entry" JSON: the video's id, title,
 * duration and language, the two notification thumbnails, and the video itself as the detail page
 * opens it.
 */
public class PushVideoBean {
    private String id;
    private String title;
    private String duration;
    private String language;
    private String push_small_thumb;
    private String push_big_thumb;
    /**
     * A nested object parsed as a whole. It stays null when the JSON has no such key, so callers
     * must check it before use.
     */
    private VideoMeta videoMeta;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getLanguage() {
        return language;
    }

    public String getPush_small_thumb() {
        return push_small_thumb;
    }

    public String getPush_big_thumb() {
        return push_big_thumb;
    }

    public VideoMeta getVideoMeta() {
        return videoMeta;
    }
}
