package unnamed;

/**
 * 预读状态
 */
public enum PreloadStatus {

    /**
     * 当前还没有绑定下个页面用来预读
     */
    PRELOAD_NONE,
    
    /**
     * 当前正在解析js
     */
    PRELOAD_JS_PARSING,


    /**
     * 当前的预读状态是不需要预读
     */
    PRELOAD_NO_NEED,

    /**
     * 当前开始预读状态
     */
    PRELOAD_STARTED,
    
    /**
     * 预读已经添加到了history中
     */
    PRELOAD_ADD_TO_HISTORY,

    /**
     * 预读已经完成
     */
    PRELOAD_FINISHED,
    /**
     * 预读完成改变返回按钮颜色
     */
    PRELOAD_FINISHED_CHANGED_COLOR,
    /**
     * 当前预读操作发生异常
     */
    PRELOAD_FAILED;

}
