/*
 * Builds a URL-encoded query from a Bundle of strings and performs one blocking HTTP exchange. For
 * GET the query is appended to the URL; for other methods it is posted as a form body. The answer
 * is read whole into a UTF-8 string, or null is returned for a status other than 200.
 */
package unnamed;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one HTTP request whose parameters come in a Bundle of strings and gives back the body of
 * the answer as text.
 */
public final class HttpRequestUtil {

    /**
     * Used for both the connect and the read timeout, 20 s each.
     */
    private static final int TIMEOUT = 20000;

    private HttpRequestUtil() {
    }

    /**
     * For "GET" the parameters go into the query string, otherwise into a form body. Returns null
     * when the server answers with a status other than 200.
     */
    public static String request(String url, String method, Bundle params)
            throws MalformedURLException, IOException {
        String query = encode(params);
        boolean get = "GET".equalsIgnoreCase(method);
        String address = url;
        if (get && query.length() > 0) {
            address = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerHosts.resolve(address)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any method other than GET, in any letter case, is passed through as given.
            connection.setRequestMethod(get ? "GET" : method);
            // Output is always written for those methods, even when the query is empty.
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // Statuses such as 201 or 204 also give null, and their body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // Runs on every path, including a null return and an exception.
            connection.disconnect();
        }
    }

    /**
     * A null Bundle gives "". Order follows the Bundle's key iteration. A value that is not a
     * String reads as null and is sent as an empty value.
     */
    private static String encode(Bundle params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.getString(key);
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
        }
        return query.toString();
    }
}
