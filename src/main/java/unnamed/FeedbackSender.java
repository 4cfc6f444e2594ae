/*
 * Sends crash reports as URL-encoded form posts through Apache HttpClient. buildReportParams
 * gathers the trace and device facts into name-value pairs, and postForm posts them and returns
 * the response body, or "timeout" on any failure. The static httpParams carry the connect and
 * socket timeouts and are built once when the class loads. An instance also owns a CrashHandler
 * that it exposes as an uncaught exception handler.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class FeedbackSender {
    /**
     * Returned by postForm for every exception, not only for timeouts.
     */
    public static String TIMEOUT_KEY = "timeout";
    /**
     * Connect timeout of 15 s and socket read timeout of 30 s, in milliseconds.
     */
    public static int CONNECT_TIMEOUT = 15000;
    public static int SO_TIMEOUT = 30000;
    public static HttpParams httpParams;

    static {
        // Built once, so assigning CONNECT_TIMEOUT or SO_TIMEOUT later does not reach these
        // params.
        httpParams = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
    }

    /**
     * 处理未捕获异常的崩溃处理器
     */
    private CrashHandler exceptionHandler = new CrashHandler();

    /**
     * 获取崩溃处理器
     *
     * @return the sender's uncaughtExceptionHandler.
     */
    public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Decodes with the default charset and puts a newline after every line, the last one included,
     * so CRLF responses come back with plain newlines. The stream is closed in all cases, and a
     * read error returns what was read so far.
     */
    private static String readStream(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder buffer = new StringBuilder();
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                buffer.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer.toString();
    }

    /**
     * The URL first goes through ServerHosts.resolve, and the form is encoded as UTF-8; the
     * connection manager is shut down after the body is read.
     */
    public static String postForm(String actionUrl, List<NameValuePair> data, HttpParams httpParams) {
        String str = "";
        try {
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpPost request = new HttpPost(ServerHosts.resolve(actionUrl));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data, "UTF-8");
            request.setEntity(entity);
            HttpResponse response = httpClient.execute(request);
            // 获得响应信息
            str += readStream(response.getEntity().getContent());
            // 关闭连接
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            str = TIMEOUT_KEY;
        }

        return str;
    }

    /**
     * DeviceInfo.init must run first because getAppVersion, getChannel and getUidDefault read its
     * stored context; pairs go into the form in the order they are added.
     */
    public static List<NameValuePair> buildReportParams(
            String crashContent, long elapse, String lastUrl) {
        // Initialize DeviceInfo
        DeviceInfo.init(BdApplication.getInstance());

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Loads the country code so that countryCode is filled before it is read below.
        AppSettings.getInstance().loadCountryCode(BdApplication.getInstance());

        String content = crashContent;

        int type = 0;

        String contact = "Crash Report";

        list.add(new BasicNameValuePair("content", content));
        list.add(new BasicNameValuePair("contact", contact));
        list.add(new BasicNameValuePair("type", String.valueOf(type)));

        String system = DeviceInfo.getOsVersion();
        list.add(new BasicNameValuePair("system", system));

        String device = DeviceInfo.getModel();
        list.add(new BasicNameValuePair("device", device));

        String version = DeviceInfo.getAppVersion();
        list.add(new BasicNameValuePair("version", version));

        String channel = DeviceInfo.getChannel();
        list.add(new BasicNameValuePair("channel", channel));

        String language = AppSettings.getInstance().countryCode;
        list.add(new BasicNameValuePair("language", language));

        String uid = DeviceInfo.getUidDefault();
        list.add(new BasicNameValuePair("uid", uid));

        String product = DeviceInfo.getProduct();
        list.add(new BasicNameValuePair("product", product));

        // Milliseconds since the given start time: a start 5000 ms ago gives "5000".
        String elapseStr = String.valueOf(System.currentTimeMillis() - elapse);
        list.add(new BasicNameValuePair("elapse", elapseStr));

        // A failure reading the engine version drops only zeus; lurl, added first, stays in the
        // list.
        try {
            if (!StringUtil.isEmpty(lastUrl)) {
                list.add(new BasicNameValuePair("lurl", lastUrl));
            }
            String zeus = String.valueOf(WebEngineState.getInstance().getEngineVersion());
            list.add(new BasicNameValuePair("zeus", zeus));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
