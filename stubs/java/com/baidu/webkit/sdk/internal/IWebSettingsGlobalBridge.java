/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

import com.baidu.webkit.sdk.BWebSettings;

/**
 * The Zeus engine's settings that hold for all its web views (see WebSettingsGlobalZeus).
 */
public interface IWebSettingsGlobalBridge {

    int getSavingBytes();

    void clearSavingBytes();

    int getNetworkFlow();

    void clearNetworkFlow();

    void setEnableSpdy(boolean enable);

    boolean getEnableSpdy();

    boolean shouldAccessNetworkOverSpdy(String url);

    void setRemoveAdLevel(BWebSettings.BRemoveAdLevel level);

    BWebSettings.BRemoveAdLevel getRemoveAdLevel();

    void setCuid(String cuid);

    String getCuid();

    void setAppId(String appId);

    String getAppId();

    void setSendEngineUsageInfoEnabled(boolean enable);

    boolean getSendEngineUsageInfoEnabled();

    void setImgQuality(BWebSettings.BImgQuality imgQuality);

    BWebSettings.BImgQuality getImgQuality();

    void setGifOneFrameEnabled(boolean enable);

    boolean getGifOneFrameEnabled();

    void setEnableZeusManager(boolean enable);

    boolean getEnableZeusManager();

    void setZeusManagerPkgName(String pkgName);

    String getZeusManagerPkgName();
}
