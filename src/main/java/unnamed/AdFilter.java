/*
 * Static, lower-case-insensitive tests that sort a video URL. They tell a web page from a stream
 * (by scheme or playlist extension) and check whether an extension is playable. An advertising
 * clip is recognised by its path segments. getFileExtension is the shared step that the stream
 * test relies on.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Sorts the URLs handed to the video players: page addresses, live streams, files by their
 * extension, and advertising clips (which a page plays before the video and may skip once their
 * length is known).
 */
public final class AdFilter {
    /**
     * Matched against the lower-cased URL, so these entries must stay lower case.
     */
    private static final String[] STREAM_SCHEMES = {"rtsp://", "rtmp://", "mms://", "mmsh://"};
    private static final String[] STREAM_EXTENSIONS = {"m3u8", "m3u"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "3gpp", "m4v", "webm", "mkv", "ts", "mov"};
    private static final String[] AD_SEGMENTS = {"ad", "ads", "adv"};

    private AdFilter() {
    }

    /**
     * An http or https address.
     */
    public static boolean isWebPageUrl(String url) {
        if (url == null) {
            return false;
        }
        // Locale.US keeps the lower-casing independent of the device language for these ASCII
        // prefixes.
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * A live or segmented stream: a streaming scheme, or an HTTP playlist (.m3u8).
     */
    public static boolean isStreamUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        for (String scheme : STREAM_SCHEMES) {
            if (lower.startsWith(scheme)) {
                return true;
            }
        }
        String ext = getFileExtension(url);
        for (String e : STREAM_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the platform player plays files with this extension (lower case, no dot).
     */
    public static boolean isSupportedVideoFormat(String extension) {
        // getFileExtension returns "" when there is no extension, and the empty string is never
        // supported.
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        String lower = extension.toLowerCase(Locale.US);
        for (String e : VIDEO_EXTENSIONS) {
            if (e.equals(lower)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Extension of the last path segment, lower case and without the dot, query and fragment left
     * out: "http://h/v/clip.MP4?x=1" gives "mp4"; none gives "".
     */
    public static String getFileExtension(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        // The fragment is cut first, so "clip.mp4#a?b" keeps "clip.mp4" before the query step
        // runs.
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // lastIndexOf gives -1 when there is no slash, so adding 1 keeps the whole text as the
        // name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The final dot is taken: "a.tar.gz" gives "gz", and a name ending in a dot gives "".
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * A clip served from an advertising path: one of its path segments is "ad", "ads" or "adv".
     */
    public static boolean isAdVideo(String url) {
        if (url == null) {
            return false;
        }
        // Uri.parse splits and decodes the path segments. Whole segments are compared, so
        // "/ads/x.mp4" matches but "/uploads/x.mp4" does not.
        for (String segment : Uri.parse(url).getPathSegments()) {
            String lower = segment.toLowerCase(Locale.US);
            for (String ad : AD_SEGMENTS) {
                if (ad.equals(lower)) {
                    return true;
                }
            }
        }
        return false;
    }
}
