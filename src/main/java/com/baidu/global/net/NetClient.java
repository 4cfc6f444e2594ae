/*
 * Sends one blocking HTTP GET or form POST and returns the response body as UTF-8 text, using the
 * system proxy when the http.proxyHost property is set. Every public request method funnels into
 * request, which opens the connection, applies the timeouts, writes any body and reads the reply.
 * Callers must tell three outcomes apart: body text, TIMEOUT_STR, or null.
 */
package com.baidu.global.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP client of the content feeds (news, pictures, videos, weather, places): GET a URL or
 * POST a form and get the body as text. A request that times out gives TIMEOUT_STR, any other
 * failure or a status other than 200 gives null. Requests go through the system proxy when one
 * is set.
 */
public final class NetClient {
    /** What downloadString and uploadString give back when the server does not answer in time. */
    public static final String TIMEOUT_STR = "net_client_timeout";

    /**
     * Applies to both the connect and the read timeout, but only when the caller passes no params.
     */
    private static final int DEFAULT_TIMEOUT = 20000;

    /** Timeouts of the content API requests: 10 s to connect, 20 s to read. */
    public static HttpParams sHttpParamtersForNews = getHttpParams(10000, 20000);

    private NetClient() {
    }

    /**
     * Returns false both when the connectivity service is unavailable and when there is no active
     * network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The system HTTP proxy, or null when none is set.
     */
    public static HttpHost getProxy() {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Stays 80 when the port property is absent or unparseable; for example, a value of "abc"
        // throws, is logged, and the proxy still gets port 80.
        int port = 80;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new HttpHost(host, port);
    }

    /**
     * Parameters carrying a connect and a read timeout, both in milliseconds.
     */
    public static HttpParams getHttpParams(int connectTimeout, int socketTimeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        return params;
    }

    public static String downloadString(Context context, String url) {
        return downloadString(context, url, null);
    }

    /**
     * A null body makes request send a GET.
     */
    public static String downloadString(Context context, String url, HttpParams params) {
        return request(url, null, params);
    }

    /**
     * The picture feed's GET: the same request as downloadString with the default timeouts.
     */
    public static String downloadStringForHd(Context context, String url) {
        return downloadString(context, url, null);
    }

    /**
     * POSTs the pairs as a UTF-8 form body.
     */
    public static String uploadString(Context context, String url, List<? extends NameValuePair> pairs,
            HttpParams params) {
        // Joins the pairs as name=value with '&' only between pairs. For example, (a,"x y") and
        // (b,null) give "a=x+y&b=", since a null value is sent as empty.
        StringBuilder form = new StringBuilder();
        try {
            if (pairs != null) {
                for (NameValuePair pair : pairs) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            // URLEncoder's UnsupportedEncodingException is an IOException, so an encoding failure
            // returns null without sending anything.
            e.printStackTrace();
            return null;
        }
        // The body is never null here, so null or empty pairs still produce a POST, with an empty
        // body.
        return request(url, form.toString(), params);
    }

    /**
     * GET when body is null, else POST of the form body.
     */
    private static String request(String url, String body, HttpParams params) {
        HttpURLConnection connection = null;
        try {
            // The proxy is read from system properties on every call, so a change takes effect on
            // the next request.
            HttpHost proxyHost = getProxy();
            URL target = new URL(unnamed.ServerHosts.resolve(url));
            if (proxyHost != null) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(proxyHost.getHostName(), proxyHost.getPort()));
                connection = (HttpURLConnection) target.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) target.openConnection();
            }
            // With params, both values come from params alone. A params object lacking these
            // entries yields 0, which HttpURLConnection treats as no timeout.
            int connectTimeout = DEFAULT_TIMEOUT;
            int readTimeout = DEFAULT_TIMEOUT;
            if (params != null) {
                connectTimeout = HttpConnectionParams.getConnectionTimeout(params);
                readTimeout = HttpConnectionParams.getSoTimeout(params);
            }
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (body != null) {
                connection.setRequestMethod("POST");
                // Must be set before getOutputStream, which also sends the request line and
                // headers.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            return TIMEOUT_STR;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
