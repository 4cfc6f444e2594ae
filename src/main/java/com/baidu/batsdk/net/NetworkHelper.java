/*
 * Static network helper that keeps the app's Context, its package info and one shared HTTP client.
 * init must run before getPackageName or the first send, because those calls dereference
 * appContext. sendSync posts a JSON-encoded map to a fixed endpoint and returns the reply's
 * "syncMsg" object as a map; sendRecord posts caller-supplied gzip bytes and reports success. Both
 * decode a JSON reply and succeed only when its "errNo" is 0. Both use the lazily built client,
 * and shutdown2 closes it so the next send builds a new one.
 */
package com.baidu.batsdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.batsdk.util.DataUtil;
import com.baidu.batsdk.log.SdkLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class NetworkHelper {
    /**
     * Cached application label, loaded from packageInfo on first use.
     */
    private static String appLabel = null;
    private static Context appContext = null;
    private static PackageManager packageManager = null;
    private static PackageInfo packageInfo = null;
    /**
     * Shared client built by createHttpClient and cleared by shutdown2.
     */
    private static DefaultHttpClient httpClient = null;
    private static String userAgent = null;

    /**
     * 获取自身的包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        return appContext.getPackageName();
    }

    /**
     * 获取自身的app名字
     *
     * @return app名字
     */
    public static String getAppLabel() {
        if (appLabel == null) {
            // Without package info the label is not cached, so a call made after init can still
            // load it.
            if (packageInfo == null) {
                return "N/A";
            }
            appLabel = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        }
        return appLabel;
    }

    /**
     * http请求通用数据交换
     * 
     * @param requestData 请求的json数据
     * @return 请求结果数据
     */
    public static Map<String, Object> sendSync(Map<String, Object> requestData) {
        try {
            // The map is serialized as one JSON object and sent as UTF-8 bytes.
            String jsonReq = new JSONObject(requestData).toString();

            byte[] bytes = jsonReq.getBytes("UTF-8");
            HttpPost httpPost = new HttpPost("https://sync-service.example/batsdk/api/sync");
            // Asks the server to close the connection after each request.
            httpPost.addHeader("Connection", "close");
            httpPost.setEntity(new ByteArrayEntity(bytes));
            SdkLog.logInfo("sendSignAndRecvSync post bytes: " + DataUtil.formatByteSize(bytes.length));

            DefaultHttpClient httpClient = createHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                InputStream inputStream = httpEntity.getContent();
                String recvJsonStr = DataUtil.readStream(inputStream);
                inputStream.close();

                JSONObject recvJson = new JSONObject(recvJsonStr);
                // If "errNo" is missing, get throws; if it is not an Integer, the cast throws.
                // Either way the catch below returns null.
                if (((Integer) recvJson.get("errNo")).intValue() == 0) {
                    // Only the nested "syncMsg" object is returned, converted to a map by
                    // DataUtil.
                    return DataUtil.jsonToMap(recvJson.getJSONObject("syncMsg"));
                } else {
                    SdkLog.logError("sendSignAndRecvSync fail. jsonRet: " + recvJson);
                }
            }

        } catch (Exception e) {
            // Any failure (encoding, network or parsing) gives null, the same result as a missing
            // entity or a nonzero errNo.
            return null;
        }

        return null;
    }

    /**
     * 发送record数据包
     * 
     * @param url 请求的url地址
     * @param dataBuffer 请求的gzip数据
     * @return 是否发送成功
     */
    public static boolean sendRecord(String url, byte[] dataBuffer) {
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Connection", "close");
            httpPost.addHeader("Content-Type", "application/octet-stream");
            // The bytes are sent as they are, so the caller must pass data that is already
            // gzip-compressed.
            httpPost.addHeader("Content-Encoding", "gzip");
            httpPost.setEntity(new ByteArrayEntity(dataBuffer));
            SdkLog.logInfo("sendRecord post bytes: " + DataUtil.formatByteSize(dataBuffer.length));

            DefaultHttpClient httpClient = createHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                InputStream inputStream = httpEntity.getContent();
                String recvJsonStr = DataUtil.readStream(inputStream);
                inputStream.close();

                JSONObject recvJson = new JSONObject(recvJsonStr);
                if (((Integer) recvJson.get("errNo")).intValue() == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        // Reached on a missing entity, a nonzero or unreadable errNo, or any exception.
        return false;
    }

    private static DefaultHttpClient createHttpClient() {
        // Reuses the one client so every request shares its parameters and connection manager.
        if (null != httpClient)
            return httpClient;

        httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // Connect and read timeouts are both 15000 ms, that is 15 seconds.
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Integer.valueOf(15000));
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT, Integer.valueOf(15000));
        // Built once from the package name and version name, for example "BatSDK/min0.8.25
        // (com.example.app 1.2)". It needs appContext, so init must have run.
        if (userAgent == null) {
            userAgent = "BatSDK/min0.8.25 (" + appContext.getPackageName() + " " + getVersionName()
                    + ")";
        }
        params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);

        // executeCount is the number of attempts made so far. It returns true for 1 and 2 and
        // false from 3 on, so a request makes at most three attempts, retrying on any IOException.
        httpClient.setHttpRequestRetryHandler(new org.apache.http.client.HttpRequestRetryHandler() {
            public final boolean retryRequest(IOException exception, int executeCount,
                    HttpContext context) {
                // 如果执行重试次数是<=2次
                if (executeCount <= 2) {
                    return true;
                }
                return false;
            }
        });
        return httpClient;
    }

    /**
     * 获取自身的版本号字符串
     *
     * @return 版本号字符串
     */
    public static String getVersionName() {
        // Falls back to "N/A" when the package lookup failed or init has not run.
        return (packageInfo == null) ? "N/A" : packageInfo.versionName;
    }

    /**
     * 获取自身的版本号数字
     *
     * @return 版本号数字
     */
    public static int getVersionCode() {
        // Falls back to 0 in the same cases.
        return (packageInfo == null) ? 0 : packageInfo.versionCode;
    }

    public static void init(Context context) {
        // Only the first Context is kept; later calls change nothing.
        if (appContext == null) {
            appContext = context;
            packageManager = context.getPackageManager();
            try {
                // On NameNotFoundException packageInfo stays null, so the label and version
                // getters return their fallbacks.
                packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // unlikely
            }
        }
    }

    /**
     * 关闭http客户端
     */
    public static void shutdown2() {
        if (httpClient != null) {
            // Shutting down releases the client's connections, and nulling the field lets
            // createHttpClient build a new client.
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
    }

}
