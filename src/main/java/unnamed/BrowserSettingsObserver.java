/*
 * Observer that copies BrowserSettings fields onto one BdWebSettings whenever BrowserSettings
 * notifies. It reads package fields such as jsEnabled, pageShrink and textSize directly, together
 * with WebConfig's autoFlash, and sets several options to fixed values whatever the preferences
 * say.
 */
package unnamed;

import android.os.Build;

import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.webkit.sdk.BWebSettings;

import java.util.Observable;
import java.util.Observer;

/**
 * 浏览器设置的观察者，将BrowserSettings中的设置应用到持有的BdWebSettings上
 */
final class BrowserSettingsObserver implements Observer {
    private BdWebSettings webSettings;

    public BrowserSettingsObserver(BdWebSettings bdwebsettings) {
        this.webSettings = bdwebsettings;
    }

    @Override
    public final void update(Observable observable, Object arg) {
        // The cast means this observer may only be added to a BrowserSettings.
        final BrowserSettings browserSettings = (BrowserSettings) observable;
        // With no settings object the update does nothing.
        if (webSettings == null) {
            return;
        }

        webSettings.setJavaScriptEnabled(browserSettings.jsEnabled);
        // pageShrink "1", the default in loadPreferences, enables overview mode and any other
        // string disables it; pageShrink must be non-null, so loadPreferences must have run before
        // the first notification.
        if (browserSettings.pageShrink.equals("1")) {
            webSettings.setLoadWithOverviewMode(true);
        } else {
            webSettings.setLoadWithOverviewMode(false);
        }

        // Guarded because the plugin state class may be missing at runtime. Plugin state is set
        // again below under the same guard.
        try {
            if (WebConfig.getInstance().autoFlash) {
                webSettings.setPluginState(BWebSettings.BPluginState.ON);
            } else {
                webSettings.setPluginState(BWebSettings.BPluginState.ON_DEMAND);
            }
        } catch (NoClassDefFoundError noclassdeffounderror) {
            noclassdeffounderror.printStackTrace();
        }

        // 不开启节约网络流量模式
        webSettings.setSaveNetrowkTraffic(false);

        // 不启用spdy协议
        webSettings.setEnableSpdy(false);

        // 是否在超链接下面加下划线
        webSettings.setShowUnderLine(browserSettings.underlineLinks);

        // 是否启用视频
        webSettings.setEnableVideo(browserSettings.videoEnabled);

        // 是否记录页面缩放比
        webSettings.setUseScaleStore(browserSettings.useScaleStore);

        // 是否启用flash全屏模式
        webSettings.setEnableFlashFullScreenMode(browserSettings.flashFullScreen);

        // 是否开启GL渲染
        if (Build.VERSION.SDK_INT >= 14) {
            // Skipped below API 14, where the option keeps its earlier value.
            webSettings.setUseGLRendering(browserSettings.glRendering);
        }

        // 是否启用地理定位
        webSettings.setGeolocationEnabled(true);

        // 不启用预加载
        webSettings.setPreloadEnabled(false);

        try {
            if (WebConfig.getInstance().autoFlash) {
                webSettings.setPluginState(BWebSettings.BPluginState.ON);
            } else {
                webSettings.setPluginState(BWebSettings.BPluginState.ON_DEMAND);
            }
        } catch (NoClassDefFoundError noclassdeffounderror) {
            noclassdeffounderror.printStackTrace();
        }

        // 调整页面字体大小
        if (browserSettings.textSize == 1) {
            // textSize values other than 1, 2 and 3 leave the text size untouched; the default
            // preference "2" gives NORMAL.
            webSettings.setTextSize(BWebSettings.BTextSize.SMALLER);
        } else if (browserSettings.textSize == 2) {
            webSettings.setTextSize(BWebSettings.BTextSize.NORMAL);
        } else if (browserSettings.textSize == 3) {
            // 大字体模式
            if (Build.VERSION.SDK_INT >= 13) {
                // API 13 and up get LARGERLITTLE, older versions LARGER.
                webSettings.setTextSize(BWebSettings.BTextSize.LARGERLITTLE);
            } else {
                webSettings.setTextSize(BWebSettings.BTextSize.LARGER);
            }
        }

        // 阅读模式
        webSettings.setReadMode(browserSettings.readMode);
    }
}
