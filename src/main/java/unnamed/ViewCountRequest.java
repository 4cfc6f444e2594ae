/*
 * Sends a view-count request for one video id. The host comes from the debug flag, RequestHelper
 * adds the query parameters, and the timeouts depend on the network. The request carries a
 * ViewCountResponseHandler wrapping the given listener and is dispatched through HttpDispatcher.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.net.RequestHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 功能说明： 发送视频播放次数请求
 */
public final class ViewCountRequest {
    private static String prodBaseUrl = "http://api.example/mbrowser";
    private static String testBaseUrl = "http://203.0.113.54:8100/mbrowser";

    public static void requestViewCount(String videoId, String cuid, boolean debug, String version, String uuid, VideoPrefetchListener listener) {
        String baseUrl = debug ? testBaseUrl : prodBaseUrl;
        String url = baseUrl + "/mvideo/viewcount.do";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // la is added only when cuid is non-empty.
        if (!TextUtils.isEmpty(cuid)) {
            params.add(new BasicNameValuePair("la", cuid));
        }

        params.add(new BasicNameValuePair("pt", "hma"));
        // vid
        params.add(new BasicNameValuePair("vid", String.valueOf(videoId)));
        // version
        params.add(new BasicNameValuePair("av", version));
        // uuid
        params.add(new BasicNameValuePair("uuid", uuid));

        url = RequestHelper.getUrl(url, params);

        HttpRequest4 request = new HttpRequest4();
        request.listener = new ViewCountResponseHandler(listener);
        request.url = url;

        // Example: 5000 ms on Wi-Fi and 15000 ms otherwise, used for both the connect and read
        // timeouts.
        int timeout = 15000;
        if (NetworkHelper2.isWifiConnected(BdApplication.getInstance())) {
            timeout = 5000;
        }
        request.connectTimeout = timeout;
        request.readTimeout = timeout;
        request.method = 1;
        new HttpDispatcher().execute(request);
    }
}
