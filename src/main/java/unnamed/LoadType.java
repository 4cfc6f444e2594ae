/*
 * Six page-load kinds; reordering them changes their ordinal values.
 */
package unnamed;

/**
 * 页面的加载类型
 */
public enum LoadType {
    LOAD_NORMAL,
    LOAD_BACKORFORWARD,
    LOAD_RELOAD,
	LOAD_BACKORFORWARD_BY_NEW_WEBVIEW,
    LOAD_REPLACE,
    LOAD_PRELOAD;
}
