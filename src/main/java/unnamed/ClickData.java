/*
 * Value object for a user click on a URL, which onClickEvent attaches to the clicked view and may
 * load.
 */
package unnamed;

/**
 * 用户点击包含url的数据结构
 */
public final class ClickData {

    /**
     * Package-private; onClickEvent loads the url only when this is true and the pool accepts the
     * url.
     */
    boolean shouldLoad;
    public String url;

}
