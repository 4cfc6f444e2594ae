/*
 * Holds request key names and API base URLs. Each host getter returns the release host or a debug
 * host, chosen by its debug flag. getPictureApi looks up a per-language URL and falls back to the
 * en entry. The language arguments of the host getters are accepted but not read.
 */
package com.baidu.global.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量类
 *
 */
public class Constants {

    public static final String UUID = "uuid";
    public static final String APP_VERSION = "av";
    public static final String API_VERSION = "api";

    /**
     * The host fields are static but not final; the public debug ones can be reassigned elsewhere,
     * which changes what the getters return.
     */
    private static String API_HOST_RELEASE = "http://api.portal.example/mbrowser";

    public static String API_HOST_DEBUG = "http://203.0.113.10:8100/mbrowser";
    public static String API_HOST_DEBUG2 = "http://203.0.113.11:8101/mbrowser";
    public static String API_HOST_DEBUG3 = "http://203.0.113.10:8092/mbrowser";

    /**
     * Built as an anonymous HashMap subclass with an instance initializer, hence its own
     * serialVersionUID; every language key maps to the same URL.
     */
    private static Map<String, String> API_URL_PICTURE_DEBUG = new HashMap<String, String>() {
        private static final long serialVersionUID = 462656979884188567L;

        {
            put("en", "http://203.0.113.12:9090/mbrowser");
            put("en-rIN", "http://203.0.113.12:9090/mbrowser");
            put("pt", "http://203.0.113.12:9090/mbrowser");
            put("id", "http://203.0.113.12:9090/mbrowser");
            put("th", "http://203.0.113.12:9090/mbrowser");
            put("ja", "http://203.0.113.12:9090/mbrowser");
            put("ar", "http://203.0.113.12:9090/mbrowser");
        }
    };

    private static Map<String, String> API_URL_PICTURE_RELEASE = new HashMap<String, String>() {
        private static final long serialVersionUID = -2377758055125940120L;

        {
            put("en", "http://api.portal.example/mbrowser");
            put("en-rIN", "http://api.portal.example/mbrowser");
            put("pt", "http://api.portal.example/mbrowser");
            put("id", "http://api.portal.example/mbrowser");
            put("th", "http://api.portal.example/mbrowser");
            put("ja", "http://api.portal.example/mbrowser");
            put("ar", "http://api.portal.example/mbrowser");
        }
    };

    /**
     * Exact keys such as en-rIN match directly; any other key, e.g. fr or null, gets the en entry.
     * The empty string is returned only if something throws.
     */
    public static String getPictureApi(String language, boolean debug) {
        try {
            String url = null;
            if (debug) {
                url = API_URL_PICTURE_DEBUG.get(language);
                if (url == null) {
                    url = API_URL_PICTURE_DEBUG.get("en");
                }
            } else {
                url = API_URL_PICTURE_RELEASE.get(language);
                if (url == null) {
                    url = API_URL_PICTURE_RELEASE.get("en");
                }
            }
            return url;

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 正式上线
     */
    public static String getApiHost(String language) {
        // The language argument is ignored; the release host is always returned.
        return API_HOST_RELEASE;
    }

    /**
     * 是否调试用host
     */
    public static String getApiHost(String language, boolean debug) {
        return debug ? API_HOST_DEBUG : API_HOST_RELEASE;
    }

    /**
     * 获取视频的Host, 是否用调试用的host
     */
    public static String getVideoApiHost(String language, boolean debug) {
        return debug ? API_HOST_DEBUG : API_HOST_RELEASE;
    }


    /**
     * 获取相关视频的Host, 是否用调试用的host
     */
    public static String getRelatedVideoApiHost(String language, boolean debug) {
        // Unlike the other getters, the debug branch uses API_HOST_DEBUG3.
        return debug ? API_HOST_DEBUG3 : API_HOST_RELEASE;
    }
}
