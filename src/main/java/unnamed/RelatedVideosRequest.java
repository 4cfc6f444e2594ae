/*
 * Builds the related-videos URL from the host chosen by the debug flag plus query parameters. It
 * sets timeouts by network type and dispatches the request through HttpDispatcher. A
 * RelatedVideosResponseHandler reports the outcome to the given callback.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.net.RequestHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 功能说明： 发送相关视频列表请求
 */
public final class RelatedVideosRequest {
    private static String prodBaseUrl = "http://api.example/mbrowser";
    private static String testBaseUrl = "http://203.0.113.54:8100/mbrowser";

    public static void requestRelatedVideos(String uploader, String cuid, boolean debug, String version, String uuid, RelatedVideosCallback callback) {
        String baseUrl = debug ? testBaseUrl : prodBaseUrl;

        String url = baseUrl + "/video/get_related_video_by_uploader";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The cuid is sent under the name la, and is added even when empty, unlike in the
        // view-count request.
        params.add(new BasicNameValuePair("la", cuid));

        params.add(new BasicNameValuePair("pt", "hma"));
        // version
        params.add(new BasicNameValuePair("av", version));
        // uuid
        params.add(new BasicNameValuePair("uuid", uuid));

        url = RequestHelper.getUrl(url, params);

        HttpRequest4 request = new HttpRequest4();
        request.listener = new RelatedVideosResponseHandler(callback);
        request.url = url;

        // Example: on Wi-Fi both the connect and read timeouts are 5000 ms; on any other network
        // both are 15000 ms.
        int timeout = 15000;
        if (NetworkHelper2.isWifiConnected(BdApplication.getInstance())) {
            timeout = 5000;
        }
        request.connectTimeout = timeout;
        request.readTimeout = timeout;
        request.method = 1;

        // The uploader is sent as a request header, not as a query parameter.
        request.addHeader("uploadBy", uploader);
        new HttpDispatcher().execute(request);
    }
}
