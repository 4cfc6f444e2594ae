/*
 * Holds one picture's data as read by Picture.parseJson, plus its grid position and its loading
 * and voting flags. Every field has a default and plain getters and setters that do no checking.
 */
package com.baidu.global.picture;

import java.io.Serializable;

public class PictureMeta implements Serializable {

    private static final long serialVersionUID = -8083103802916953826L;

    /**
     * index in array
     */
    private int mIndex = 0;

    /**
     * index in column
     */
    private int mColumnIndex = 0;

    /**
     * Index in line
     */
    private int mLineIndex = 0;

    // Detail picture url
    private String mThumbnailUrl = "";

    /**
     * Full-size image URL, taken from image_link; empty when absent.
     */
    private String mPictureUrl = "";

    private String mPictureSource = ""; // 图片的抓取网站

    /**
     * Width and height are kept as text; "-1" is the same fallback Picture.parseJson uses when the
     * value is absent.
     */
    private String mThumbnailWidth = "-1";

    private String mThumbnailHeight = "-1";

    /**
     * Set from the entry's _id, which is separate from mPicID.
     */
    private String mId = ""; // 图片ID

    /**
     * Set from image_id with its last "_" suffix removed by Picture.generatePicId; empty when
     * there is no image_id.
     */
    private String mPicID = "";

    /**
     * Changed only through setHasLoadingShot; false until then.
     */
    private boolean mHasLoadingShot = false;

    /**
     * Defaults to false and is set only by setVoted, independently of mVoteCount.
     */
    private boolean mIsVoted;

    private int mVoteCount;

    // news update time
    private String mUpdateTime;

    // the bitmap is has or not
    private boolean mHasLoadedBitmap = false;

    /**
     * Null until setUpdateTime is called; entries built by Picture.parseJson get "" rather than
     * null when the field is absent.
     */
    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public int getColumnIndex() {
        return mColumnIndex;
    }

    public void setColumnIndex(int mColumnIndex) {
        this.mColumnIndex = mColumnIndex;
    }

    public int getLineIndex() {
        return mLineIndex;
    }

    public void setLineIndex(int mLineIndex) {
        this.mLineIndex = mLineIndex;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String mThumbnailUrl) {
        this.mThumbnailUrl = mThumbnailUrl;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public String getPictureSource() {
        return mPictureSource;
    }

    public void setPictureSource(String mPictureSource) {
        this.mPictureSource = mPictureSource;
    }

    public String getThumbnailWidth() {
        return mThumbnailWidth;
    }

    public void setThumbnailWidth(String mThumbnailWidth) {
        this.mThumbnailWidth = mThumbnailWidth;
    }

    public String getThumbnailHeight() {
        return mThumbnailHeight;
    }

    public void setThumbnailHeight(String mThumbnailHeight) {
        this.mThumbnailHeight = mThumbnailHeight;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }
    
    public void setPicId(String picId) {
        mPicID = picId;
    }
    
    public String getPicId() {
        return mPicID;
    }
    
    public boolean hasLoadingShot() {
        return mHasLoadingShot;
    }

    public void setHasLoadingShot(boolean hasLoadingShot) {
        mHasLoadingShot = hasLoadingShot;
    }

    public void setVoteCount(int count) {
        mVoteCount = count;
    }

    public int getVoteCount() {
        return mVoteCount;
    }

    public boolean isVoted() {
        return mIsVoted;
    }

    public void setVoted(boolean isVote) {
        mIsVoted = isVote;
    }

    /**
     * Pairs with isBitmapLoaded; false until set.
     */
    public void setHasLoadedBitmapStaus(boolean status) {
        mHasLoadedBitmap = status;
    }

    public boolean isBitmapLoaded() {
        return mHasLoadedBitmap;
    }
}
