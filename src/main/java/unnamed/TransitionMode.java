package unnamed;

/**
 * 标签浏览，手动滑屏、自动窗口切换
 */
public enum TransitionMode {
    // 手动模式，根据手势判断
    MANUALLY,
    // 手动缩放模式，仅支持缩放变化
    MANUALLY_SCALE,
    // 手动位移模式，仅支持位移变化
    MANUALLY_TRANSLATE,
    // 自动位移模式，仅支持位移变化
    AUTO_TRANSLATE,
    // 自动缩放变化
    AUTO_SCALE,
}
