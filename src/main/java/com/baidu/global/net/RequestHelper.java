/*
 * Turns a base URL and a list of name-value pairs into one GET URL. Null entries are dropped, the
 * rest are form-encoded as UTF-8, and the result is joined to the URL with "?" or "&".
 */
package com.baidu.global.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Builds GET request URLs: the base URL followed by the UTF-8 form-encoded parameters.
 */
public class RequestHelper {

    /**
     * Appends the parameters as a query string, after "&" when the URL already has a query.
     * Null entries in the list are skipped.
     */
    public static String getUrl(String url, List<? extends NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (NameValuePair pair : params) {
            if (pair != null) {
                pairs.add(pair);
            }
        }
        String query = URLEncodedUtils.format(pairs, "UTF-8");
        // A list holding only null entries encodes to an empty query, so the URL is returned as it
        // is rather than ending in a bare "?".
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
