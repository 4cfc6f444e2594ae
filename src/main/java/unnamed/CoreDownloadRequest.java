/*
 * Asks a server for the current player core package for one CPU tag and SDK version, and caches
 * the returned link, MD5 and size in CyberPlayerPrefs for the installer to use later. The
 * constructor fixes the cpu and cpsv query parameters, and getUrl appends the device and locale
 * parameters. onPrepare sets short timeouts and stamps the check time, and onResponse parses the
 * JSON body.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.inter.BdApplication;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public final class CoreDownloadRequest extends BaseHttpRequest {
    private String query;

    public CoreDownloadRequest(String cpu, String sdkVer) {
        this.query = String.format("?cpu=%s&cpsv=%s&", cpu, sdkVer);
    }

    @Override
    public final void onPrepare(HttpRequest4 request) {
        try {
            super.onPrepare(request);
            request.connectTimeout = 3000;
            request.readTimeout = 3000;
            // The check time is recorded before any response arrives, so the one-day throttle in
            // checkAndUpdateCore counts from the request attempt even if the request fails.
            CyberPlayerPrefs.getInstance().setLastUpdateTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onResponse(ByteArrayOutputStream os) {
        if (os != null) {
            String content = os.toString();
            if (!TextUtils.isEmpty(content)) {
                Log.w("bb-i18n", content);
                try {
                    JSONObject json = new JSONObject(content);
                    String link = json.optString("link");
                    String md5 = json.optString("md5");
                    long filesize = json.optLong("size");
                    // Cached values are replaced only when both link and md5 are non-empty. A
                    // missing size becomes 0 through optLong, and the installer treats 0 as no
                    // usable download.
                    if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(md5)) {
                        CyberPlayerPrefs.getInstance().setFileMd5(md5);
                        CyberPlayerPrefs.getInstance().setDownloadUrl(link);
                        CyberPlayerPrefs.getInstance().setDownloadFileSize(filesize);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final String getUrl() {
        StringBuffer strbuffer = new StringBuffer("https://mobile-global.example/mbrowser/mvideo/getCyberPlayerCore");
        strbuffer.append(this.query);
        // Both init calls must run before the locale and device getters below are read.
        NetworkUtils2.init(BdApplication.getContext());
        DeviceInfo.init(BdApplication.getInstance());
        // pr and n are always sent empty, and sv carries the platform SDK level with an "a_"
        // prefix.
        strbuffer.append(String.format("api=1&pt=hma&co=%s&la=%s&ch=%s&av=%s&sv=a_%s&pr=%s&n=%s", LocaleUtils.getCountryCode(), LocaleUtils.getLanguageCode(), DeviceInfo.getChannel(), DeviceInfo.getAppVersion(), Integer.valueOf(Build.VERSION.SDK_INT), "", ""));
        Log.w("bb-i18n", strbuffer.toString());
        return strbuffer.toString();
    }
}
