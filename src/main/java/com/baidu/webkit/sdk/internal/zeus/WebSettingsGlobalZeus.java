/*
 * Static facade for engine-wide settings. The data-saving and plugin traffic counters, SPDY, ad
 * removal, cuid and app id, usage reporting, image quality, GIF first-frame mode and the
 * ZeusManager options all go to one IWebSettingsGlobalBridge. The crash handler and night-mode
 * colors go instead to the object that WebKitInitZeus.getWebKitInit returns. The bridge is built
 * on first use from the proxy factory and kept in a static field, and reset drops it so the next
 * call builds a fresh one. The class keeps no setting values of its own, so whatever is read back
 * comes from the bridge or the init object.
 */
package com.baidu.webkit.sdk.internal.zeus;

import com.baidu.webkit.sdk.BCrashHandler;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.internal.IWebSettingsGlobalBridge;

/**
 * 全局设置接口
 */
public class WebSettingsGlobalZeus {
    /**
     * Null until the first bridge-backed call and again after reset.
     */
    private static IWebSettingsGlobalBridge sSettingsGlobal = null;

    static void reset() {
        sSettingsGlobal = null;
    }

    /**
     * Every bridge-backed method goes through here, so whichever one runs first triggers creation
     * of the bridge.
     */
    private static IWebSettingsGlobalBridge getSettingsGlobal() {
        if (sSettingsGlobal == null) {
            sSettingsGlobal = BWebKitFactory.getProxyFactory().createWebSettingsGlobalProxy();
        }
        return sSettingsGlobal;
    }

    /** 页面加速获取节省数据流量, 返回流量节省的字节数 */
    public static int getSavingBytes() {
        return getSettingsGlobal().getSavingBytes();
    }

    /** 已经获取到的页面加速节省数据流量, 然后调用这个清除已经获取的 */
    public static void clearSavingBytes() {
        getSettingsGlobal().clearSavingBytes();
    }

    /** 获取插件使用流量 */
    public static int getNetworkFlow() {
        return getSettingsGlobal().getNetworkFlow();
    }

    /** 已经获取到的插件使用流量，然后调用这个函数清除已经获取的 */
    public static void clearNetworkFlow() {
        getSettingsGlobal().clearNetworkFlow();
    }

    /** WIFI网络环境下是否开启SPDY */
    public static void setEnableSpdy(boolean enable) {
        getSettingsGlobal().setEnableSpdy(enable);
    }

    /** 获取WIFI网络环境下，网络层是否启用SPDY协议 */
    public static boolean getEnableSpdy() {
        return getSettingsGlobal().getEnableSpdy();
    }

    /**
     * 判断当前WIFI网络环境下是否走SPDY协议访问给定URL
     */
    public static boolean shouldAccessNetworkOverSpdy(String url) {
        // The decision comes entirely from the bridge; this method adds no URL checks of its own.
        return getSettingsGlobal().shouldAccessNetworkOverSpdy(url);
    }

    /** 设置去广告级别 */
    public static void setRemoveAdLevel(BWebSettings.BRemoveAdLevel level) {
        getSettingsGlobal().setRemoveAdLevel(level);
    }

    /** 获取去广告级别 */
    public static BWebSettings.BRemoveAdLevel getRemoveAdLevel() {
        return getSettingsGlobal().getRemoveAdLevel();
    }

    /**
     * 设置cuid
     * 
     * @param cuid
     *            输入CUID
     */
    public static void setCuid(String cuid) {
        // Values set here are held by the bridge and read back through getCuid and getAppId below,
        // not from any field in this class.
        getSettingsGlobal().setCuid(cuid);
    }

    /**
     * 设置appid
     * 
     * @param appId
     *            输入appid
     */
    public static void setAppId(String appId) {
        getSettingsGlobal().setAppId(appId);
    }

    /** 获取appid */
    public static String getAppId() {
        return getSettingsGlobal().getAppId();
    }

    /** 获取cuid */
    public static String getCuid() {
        return getSettingsGlobal().getCuid();
    }

    /** 开启/关闭引擎使用信息上报 */
    public static void setSendEngineUsageInfoEnabled(boolean bEnable) {
        getSettingsGlobal().setSendEngineUsageInfoEnabled(bEnable);
    }

    /** 获取引擎使用信息上报是否打开的状态 - true: 是开启 - false: 是关闭 */
    public static boolean getSendEngineUsageInfoEnabled() {
        return getSettingsGlobal().getSendEngineUsageInfoEnabled();
    }

    /** 设置图片下载质量 */
    public static void setImgQuality(BWebSettings.BImgQuality imgQuality) {
        getSettingsGlobal().setImgQuality(imgQuality);
    }

    /** 获取图片下载质量 */
    public static BWebSettings.BImgQuality getImgQuality() {
        return getSettingsGlobal().getImgQuality();
    }

    /** 设置GIF图片只显示第一帧 */
    public static void setGifOneFrameEnabled(boolean bEnable) {
        getSettingsGlobal().setGifOneFrameEnabled(bEnable);
    }

    /** 获取GIF图片是否只显示第一帧 */
    public static boolean getGifOneFrameEnabled() {
        return getSettingsGlobal().getGifOneFrameEnabled();
    }
    
    /** 设置是否启用ZeusManager */
    public static void setEnableZeusManager(boolean bEnable) {
        // The enable flag and the package name each have a getter below that reads back through
        // the same bridge.
        getSettingsGlobal().setEnableZeusManager(bEnable);
    }
    
    public static boolean getEnableZeusManager() {
        return getSettingsGlobal().getEnableZeusManager();
    }

    /** 设置manager的包名 */
    public static void setZeusManagerPkgName(String pkgName) {
        getSettingsGlobal().setZeusManagerPkgName(pkgName);
    }

    public static String getZeusManagerPkgName() {
        return getSettingsGlobal().getZeusManagerPkgName();
    }
    
    /** 设置Webkit引擎崩溃处理 */
    public static void setCrashHandler(BCrashHandler ch) {
        // The crash handler and the night colors bypass the settings bridge, so reset has no
        // effect on them.
        WebKitInitZeus.getWebKitInit().setCrashHandler(ch);
    }

    /** 设置背景色夜间模式颜色 */
    public static void setBackgroundNightColor(int color) {
        // Each color setter has a matching getter below for the same property on the same init
        // object; colors are plain ints passed on unchanged.
        WebKitInitZeus.getWebKitInit().setBackgroundNightColor(color);
    }

    public static void setImageNightColor(int color) {
        WebKitInitZeus.getWebKitInit().setImageNightColor(color);
    }

    public static void setTextNightColor(int color) {
        WebKitInitZeus.getWebKitInit().setTextNightColor(color);
    }

    public static void setLinkTextNightColor(int color) {
        WebKitInitZeus.getWebKitInit().setLinkTextNightColor(color);
    }

    public static void setBigPluginTextNightColor(int color) {
        WebKitInitZeus.getWebKitInit().setBigPluginTextNightColor(color);
    }

    public static void setBorderNightColor(int color) {
        WebKitInitZeus.getWebKitInit().setBorderNightColor(color);
    }

    public static void setDefaultLinkTextNightColor(int color) {
        WebKitInitZeus.getWebKitInit().setDefaultLinkTextNightColor(color);
    }

    public static void setVisitedLinkNightColor(int color) {
        WebKitInitZeus.getWebKitInit().setVisitedLinkNightColor(color);
    }

    /** 获取背景色夜间模式颜色 */
    public static int backgroundNightColor() {
        // Nothing is cached here, so each getter asks getWebKitInit afresh and returns what that
        // object reports at the time.
        return WebKitInitZeus.getWebKitInit().backgroundNightColor();
    }

    public static int imageNightColor() {
        return WebKitInitZeus.getWebKitInit().imageNightColor();
    }

    public static int textNightColor() {
        return WebKitInitZeus.getWebKitInit().textNightColor();
    }

    public static int linkTextNightColor() {
        return WebKitInitZeus.getWebKitInit().linkTextNightColor();
    }

    public static int bigPluginTextNightColor() {
        return WebKitInitZeus.getWebKitInit().bigPluginTextNightColor();
    }

    public static int borderNightColor() {
        return WebKitInitZeus.getWebKitInit().borderNightColor();
    }

    public static int visitedLinkNightColor() {
        return WebKitInitZeus.getWebKitInit().visitedLinkNightColor();
    }

    public static int defaultLinkTextNightColor() {
        return WebKitInitZeus.getWebKitInit().defaultLinkTextNightColor();
    }

}
