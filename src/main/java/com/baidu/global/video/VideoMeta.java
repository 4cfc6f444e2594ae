/*
 * A serializable bean for one video entry, with private fields, plain getters and setters, and no
 * logic of its own. VideoDataWrap.parseJson fills every field except videoType and videoSource.
 * Those two keep their defaults, 0 and null, until a setter is called. Because the class is
 * Serializable with a fixed serialVersionUID, renaming or retyping fields affects reading back
 * instances written earlier.
 */
package com.baidu.global.video;

import java.io.Serializable;

public class VideoMeta implements Serializable {

    private static final long serialVersionUID = -2421249284662199473L;

    /**
     * For instances built by parseJson, the string fields are "" rather than null when the JSON
     * value was absent or null.
     */
    private String videoId;

    private String videoTitle;

    private String videoIconUrl;

    /**
     * Kept as a string. Nothing in this class turns it into a number of seconds.
     */
    private String videoDurationTime;

    private String videoPlayUrl;

    private String videoTranscode;
    
    /**
     * Filled through optString, so a missing key yields "".
     */
    private String videoUpdated;
    
    private String videoUploader;
    
    private String videoDetailThumb;
    
    private String videoLogo;

    private String videoFromSite;
    
    private String videoLang;
    
    private String videoWebUrl;
    
    private String videoFileUrl;
    
    private String videoCategory;
    
    /**
     * Filled through optInt, so it is 0 when the key is missing or its value is not numeric.
     */
    private int videoClickNum;
    
    /**
     * false when the key was absent or JSON null.
     */
    private boolean videoRealRelated;

    
    /**
     * parseJson never sets this field, so it stays 0 until setVideoType is called.
     */
    private int videoType;
    
    //视频来源
    private String videoSource;

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Returns null unless setVideoSource was called, because parseJson never fills this field.
     */
    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoDetailThumb() {
        return videoDetailThumb;
    }

    public void setVideoDetailThumb(String videoDetailThumb) {
        this.videoDetailThumb = videoDetailThumb;
    }

    public String getVideoLogo() {
        return videoLogo;
    }

    public void setVideoLogo(String videoLogo) {
        this.videoLogo = videoLogo;
    }

    public String getVideoFromSite() {
        return videoFromSite;
    }

    public void setVideoFromSite(String videoFromSite) {
        this.videoFromSite = videoFromSite;
    }
    

    public String getVideoWebUrl() {
        return videoWebUrl;
    }

    public void setVideoWebUrl(String videoWebUrl) {
        this.videoWebUrl = videoWebUrl;
    }

    public String getVideoFileUrl() {
        return videoFileUrl;
    }

    public void setVideoFileUrl(String videoFileUrl) {
        this.videoFileUrl = videoFileUrl;
    }

    
    public String getVideoUpdated() {
        return videoUpdated;
    }

    public void setVideoUpdated(String videoUpdated) {
        this.videoUpdated = videoUpdated;
    }

    

    public String getVideoTranscode() {
        return videoTranscode;
    }

    public void setVideoTranscode(String videoTranscode) {
        this.videoTranscode = videoTranscode;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoIconUrl() {
        return videoIconUrl;
    }

    public void setVideoIconUrl(String videoIconUrl) {
        this.videoIconUrl = videoIconUrl;
    }

    public String getVideoDurationTime() {
        return videoDurationTime;
    }

    public void setVideoDurationTime(String videoDurationTime) {
        this.videoDurationTime = videoDurationTime;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }


    public String getVideoUploader() {
        return videoUploader;
    }

    public void setVideoUploader(String videoUploader) {
        this.videoUploader = videoUploader;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public void setVideoCategory(String videoCategory) {
        this.videoCategory = videoCategory;
    }

    public String getVideoLang() {
        return videoLang;
 
    }

    public void setVideoLang(String videoLang) {
        this.videoLang = videoLang;
    }
    

    public boolean isVideoRealRelated() {
        return videoRealRelated;
    }

    public void setVideoRealRelated(boolean videoRealRelated) {
        this.videoRealRelated = videoRealRelated;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    public int getVideoClickNum() {
        return videoClickNum;
    }

    public void setVideoClickNum(int videoClickNum) {
        this.videoClickNum = videoClickNum;
    }

    /**
     * Exposes the serialization version constant through a static getter. This is the same value
     * the runtime uses to match serialized forms of this class.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
