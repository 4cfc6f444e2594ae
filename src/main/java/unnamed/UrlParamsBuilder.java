/*
 * Appends client-identification query parameters to a URL. It first adds '?' or '&', then a ua
 * value built from cache state, device build fields, app version and the given user agent. After
 * that come ids from AppInfo, fixed it and ctv values, and an optional seid. If any step throws,
 * the original URL is returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

public final class UrlParamsBuilder {
    private AppContext settings;

    public UrlParamsBuilder(AppContext context) {
        settings = context;
    }

    /**
     * A URL without '?' gains "?ua=..." and one with '?' gains "&ua=...". Before encoding, ua is
     * bd_<cacheState>_<cacheCount>_<maker>-<model>-<release>_h<version>_<defaultUserAgent>.
     * Underscores in maker and model become '-', and then every '.' becomes '-', so release 4.4
     * turns into 4-4.
     */
    public final String appendParams(Context context, String url, String defaultUserAgent, boolean include) {
        StringBuffer sb = new StringBuffer(url);
        try {
            if (url.indexOf("?") < 0) {
                sb.append("?");
            } else {
                sb.append("&");
            }

            AppInfo appInfo = settings.getAppInfo();
            AppInfo appInfo2 = settings.getAppInfo();
            int cacheState = appInfo2.cacheState;
            int cacheCount = appInfo2.cacheCount;
            String uaBuilder = (Build.MANUFACTURER).replace("_", "-") + "-" + (Build.MODEL).replace("_", "-") + "-" + (Build.VERSION.RELEASE);
            String defaultUA = appInfo2.getVersionName(context);
            defaultUserAgent = "bd_" + cacheState + "_" + cacheCount + "_" + uaBuilder + "_h" + defaultUA + "_" + defaultUserAgent;
            sb.append("ua=" + URLEncoder.encode(defaultUserAgent.replace(".", "-"), "UTF-8"));

            sb.append("&cuid=" + URLEncoder.encode(appInfo.getPaddedCuid(context), "UTF-8"));
            sb.append("&cfrom=" + URLEncoder.encode(appInfo.getSecondaryId(context, include), "UTF-8"));
            
            // A null channel triggers refreshIds before it is encoded. If the channel is still
            // null afterwards, URLEncoder.encode throws and the catch returns the bare URL.
            if (appInfo.channel == null) {
                appInfo.refreshIds(context, include);
            }
            
            sb.append("&lfrom=" + URLEncoder.encode(appInfo.channel, "UTF-8"));
            sb.append("&from=" + URLEncoder.encode(appInfo.getMainId(context, include), "UTF-8"));
            sb.append("&it=" + URLEncoder.encode("0", "UTF-8"));

            sb.append("&ctv=1");
            // Unlike the other values, seid is appended without URL encoding.
            if (!TextUtils.isEmpty(StringConstants.secondKey)) {
                sb.append("&seid=");
                sb.append(StringConstants.secondKey);
            }
        } catch (Exception ex) {
            // Partial output is discarded, so the result is either fully built or exactly the
            // input URL.
            sb = new StringBuffer(url);
        }
        return sb.toString();
    }
}
