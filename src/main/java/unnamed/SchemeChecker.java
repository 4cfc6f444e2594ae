/*
 * Static check only: the address is lowercased with a fixed locale, so the device language cannot
 * change the match, and then compared by prefix; null counts as special.
 */
package unnamed;

import java.util.Locale;

/**
 * Tells addresses no outside player can open: anything but a network, stream or file address
 * (javascript:, about:, data:, blob: and the like).
 */
public final class SchemeChecker {
    private static final String[] PLAYABLE_SCHEMES = {"http://", "https://", "rtsp://", "rtmp://", "mms://",
            "mmsh://", "file://", "content://"};

    private SchemeChecker() {
    }

    public static boolean isSpecialScheme(String url) {
        if (url == null) {
            return true;
        }
        String lower = url.toLowerCase(Locale.US);
        for (String scheme : PLAYABLE_SCHEMES) {
            if (lower.startsWith(scheme)) {
                return false;
            }
        }
        // An address with none of the listed schemes is playable only when it begins with a slash,
        // as a bare file path does; an empty string is special.
        return !lower.startsWith("/");
    }
}
