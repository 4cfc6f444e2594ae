/*
 * Site kinds a page can be classed as for read mode; ReadModeInfo starts at READMODE_SITE_NONE.
 */
package unnamed;

public enum ReadModeSite {
    READMODE_SITE_NONE,
    READMODE_SITE_NORMAL,
    READMODE_SITE_BD_NOVEL,
    READMODE_SITE_BD_NOVEL_LIST,
    READMODE_SITE_QQ_NOVEL,
    READMODE_SITE_YISOU_NOVEL,
    READMODE_SITE_BD_TIEBA,
    READMODE_SITE_WEIBO,
    READMODE_SITE_SINGLE_VIEW
}
