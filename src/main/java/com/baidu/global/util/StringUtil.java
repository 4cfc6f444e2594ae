/*
 * Null-safe string checks and URL text edits. A leading scheme is recognised only when the text
 * before "://" is a valid scheme name. Adding a scheme and extracting the site label are both
 * built on that stripping step.
 */
package com.baidu.global.util;

/**
 * String checks and the small URL string edits used for site labels and favicon addresses.
 */
public class StringUtil {

    private static final String SCHEME_SEPARATOR = "://";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null and for strings of only whitespace.
     */
    public static boolean isTrimEmpty(String str) {
        // Trimming removes all leading and trailing characters up to space, so a string made only
        // of tabs or newlines also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Drops a leading "scheme://": "http://a.com/x" gives "a.com/x". Text without one is
     * returned as it is.
     */
    public static String removeSchemeIfNeed(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf(SCHEME_SEPARATOR);
        if (index > 0 && isSchemeName(url.substring(0, index))) {
            return url.substring(index + SCHEME_SEPARATOR.length());
        }
        return url;
    }

    /**
     * Puts "http://" in front of text that has no scheme: "a.com/favicon.ico" gives
     * "http://a.com/favicon.ico".
     */
    public static String addSchemeIfNeed(String url) {
        if (url == null) {
            return null;
        }
        // A shorter result means removeSchemeIfNeed found a scheme, so the URL is kept whatever
        // that scheme is.
        if (removeSchemeIfNeed(url).length() != url.length()) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * The site's name within its host, the label before the top-level domain:
     * "http://www.facebook.com/home" gives "facebook" and "espn.go.com" gives "go". A host with
     * one label, or text that is no address at all, comes back as that label or text.
     */
    public static String getDomain(String url) {
        if (url == null) {
            return null;
        }
        String host = removeSchemeIfNeed(url.trim());
        int end = host.length();
        // The host ends at the earliest path, query, fragment or port character: "a.com:8080/x"
        // gives "a.com".
        for (char c : new char[] { '/', '?', '#', ':' }) {
            int index = host.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        host = host.substring(0, end);
        String[] labels = host.split("\\.");
        if (labels.length >= 2) {
            return labels[labels.length - 2];
        }
        return host;
    }

    private static boolean isSchemeName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
                return false;
            }
        }
        return Character.isLetter(name.charAt(0));
    }
}
