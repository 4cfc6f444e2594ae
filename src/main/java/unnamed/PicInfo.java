/*
 * Holds one picture's data. parseBody fills the link, source, size and id strings from a JSON
 * object, while index, group and sort values are set through setters. A missing or JSON-null key
 * falls back to an empty string, or to "-1" for the thumbnail sizes.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 单个图片信息
 */
public final class PicInfo extends BaseObject implements Serializable {

    private int index = 0;

    private int groupId = 0;

    private int sortOrder = 0;

    private String thumbnailLink = "";

    private String imageLink = "";

    private String imageSource = "";

    /**
     * Sizes are kept as strings; "-1" marks a size that was absent from the JSON.
     */
    private String thumbnailWidth = "-1";

    private String thumbnailHeight = "-1";

    private String picId = "";

    private boolean selected = false;

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either gives the
     * default. optString reads other values, numbers included, in string form:
     * {"thumbnail_width":240} yields "240".
     */
    @Override
    protected final void parseBody(final String from, final JSONObject json) {
        // thumbnail_link: 缩略图的地址
        thumbnailLink = json.isNull("thumbnail_link") ? "" : json.optString("thumbnail_link");

        // image_link: 原图的地址
        imageLink = json.isNull("image_link") ? "" : json.optString("image_link");

        // image_source: 原图的来源
        imageSource = json.isNull("image_source") ? "" : json.optString("image_source");

        thumbnailWidth = json.isNull("thumbnail_width") ? "-1" : json.optString("thumbnail_width");

        thumbnailHeight = json.isNull("thumbnail_height") ? "-1" : json.optString("thumbnail_height");

        // The id comes from the JSON _id key.
        picId = json.isNull("_id") ? "" : json.optString("_id");
    }

    public final String getThumbnailLink() {
        return thumbnailLink;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public final String getImageLink() {
        return imageLink;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public final String getThumbnailWidth() {
        return thumbnailWidth;
    }

    public final void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public final String getThumbnailHeight() {
        return thumbnailHeight;
    }

    public final void setThumbnailWidth(String thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public final String getPicId() {
        return picId;
    }

    public final void setThumbnailHeight(String thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public final void setPicId(String picId) {
        this.picId = picId;
    }
}
