package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewDatabase;

import com.baidu.browser.inter.BdApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers of the browser frame: web address checks and the common query parameters added
 * to the browser's own server addresses, dip sizes, the soft keyboard, window bars, the
 * orientation setting, the region and Zeus kernel checks.
 */
public final class UrlUtil {

    /**
     * Pixels per dip that the dip conversions below use; starts at the screen density. Sizes
     * computed in static fields keep the value of the moment they were computed.
     */
    public static float zoomScale = Resources.getSystem().getDisplayMetrics().density;

    /** The schemes a typed address may start with; anything else gets "http://". */
    private static final String[] SCHEMES = { "http://", "https://", "ftp://", "rtsp://", "mms://", "file:///" };

    /**
     * Rounds to the nearest pixel: 20 dip at a scale of 1.5 gives 30.
     */
    public static int dip2px(float dip) {
        // Adding 0.5 before the cast rounds positive sizes. For example, 11 dip at 1.5 is 16.5,
        // plus 0.5 is 17.0, cast to 17. Negative sizes are truncated toward zero: -10 dip at 1.5
        // is -14.5, which casts to -14.
        return (int) (dip * zoomScale + 0.5F);
    }

    public static int dipToPx(float dip) {
        return dip2px(dip);
    }

    public static int dpToPx(float dip) {
        return dip2px(dip);
    }

    /**
     * The top of the window's visible frame, which is the status bar when it shows and 0 in full
     * screen.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * The part of the window below its visible frame, such as the navigation bar; 0 before the
     * window is laid out.
     */
    public static int getBottomBarHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Math.max keeps the result at 0 when the visible frame reaches below the decor view.
        return Math.max(0, decorView.getHeight() - frame.bottom);
    }

    /**
     * True on large and extra-large screens, which get the wider tablet grids.
     */
    public static boolean isTabletLayout(Context context) {
        // The mask keeps only the size bits, so LARGE combined with a long-screen flag still
        // compares as LARGE.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhoneScreen(Context context) {
        return !isTabletLayout(context);
    }

    /**
     * A new bitmap of the given height and width, filtered. When the size is already right the
     * source itself is returned. The source is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap src, float height, float width) {
        // Sizes are rounded, not truncated: a width of 47.6 and a height of 31.5 become 48 and 32.
        int newWidth = Math.round(width);
        int newHeight = Math.round(height);
        // The caller gets the same object back here, so a caller that recycles the source must
        // first check that the result is not that object.
        if (src.getWidth() == newWidth && src.getHeight() == newHeight) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * The icon at this address as the image loader cached it on disk, decoded into a new bitmap,
     * or null when it was never downloaded. Nothing is fetched.
     */
    public static Bitmap loadBitmap(String iconUrl) {
        ImageLoader loader = ImageLoader.getInstance();
        // An uninitialised loader has no disk cache to ask, so the method returns null.
        if (!loader.isInited()) {
            return null;
        }
        File file = loader.getDiskCache().get(iconUrl);
        // The cache may name a file that is no longer on disk, hence the exists check. A failed
        // decode also returns null.
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static void showKeyboard(Context context, View view) {
        // showSoftInput acts on the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * Hides the soft keyboard while the view is dragged.
     */
    public static void updateView(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * True for text the browser can open as an address: one of the known schemes followed by
     * something, or a host with an optional port and path, such as "m.example.com/news".
     */
    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String url = text.trim();
        // Whitespace anywhere rejects the text, so "a b.com" is false even though both parts look
        // like hosts.
        if (url.length() == 0 || Pattern.compile("\\s").matcher(url).find()) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        for (String scheme : SCHEMES) {
            if (lower.startsWith(scheme)) {
                return lower.length() > scheme.length();
            }
        }
        // Text without a scheme must match the WEB_URL pattern as a whole, not merely contain an
        // address.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }

    public static boolean isValid(String url) {
        return isUrl(url);
    }

    /**
     * Compares two addresses as typed or stored: a missing scheme counts as "http://", one
     * trailing "/" and letter case are ignored, so "Example.com/" equals "http://example.com".
     */
    public static boolean isSameUrl(String url1, String url2) {
        return comparable(url1).equalsIgnoreCase(comparable(url2));
    }

    public static boolean equalsUrl(String url1, String url2) {
        return isSameUrl(url1, url2);
    }

    /**
     * True when the regular expression matches somewhere in the text; patterns anchored with "^"
     * test the start.
     */
    public static boolean matches(String text, String regex) {
        // Uses find rather than matches: "abc" with the regex "b" is true.
        return Pattern.compile(regex).matcher(text).find();
    }

    /**
     * True for null and for text of only whitespace.
     */
    public static boolean isBlankText(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The position of the first entry equal to the value, or -1.
     */
    public static int indexOf(String[] array, String value) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            // Null entries are skipped, and a null value never matches, because equals(null) is
            // false.
            if (array[i] != null && array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the common parameters (ua, cuid, from ids, channel) to one of the browser's server
     * addresses, after "?" or "&". The ua carries the Zeus engine tag while that engine is
     * active and "j2" otherwise. If building them fails the address comes back unchanged.
     */
    public static String processUrl(String url) {
        // The tag depends on the engine running at the moment of the call, not on the one
        // installed.
        String engineTag = WebEngineState.isZeusEngineActive() ? WebEngineState.getInstance().getEngineTag() : "j2";
        // outsideUpgrade from AppVersionState is passed to the URL builder as its last argument.
        return AppContext.getInstance().getUrlBuilder().appendParams(BdApplication.getContext(), url,
                engineTag, AppVersionState.getInstance().outsideUpgrade);
    }

    public static String normalize(String url) {
        return processUrl(url);
    }

    public static String normalizeUrl(String url) {
        return processUrl(url);
    }

    public static String decorateUrl(String url) {
        return processUrl(url);
    }

    public static String format(String url) {
        return processUrl(url);
    }

    /**
     * Base64 of the key's UTF-8 bytes on one line, ready to be URL-encoded.
     */
    public static String encodeKey(String key) {
        // NO_WRAP leaves out the line breaks Base64 otherwise inserts every 76 characters. The
        // '+', '/' and '=' characters remain, hence the URL encoding.
        return Base64.encodeToString(key.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The navigation country code the content is chosen by, such as "gb" or "in".
     */
    public static String getLanguage() {
        return AppSettings.getInstance().countryCode;
    }

    public static String getClientId() {
        return getLanguage();
    }

    /**
     * The SIM card's country code in lower case, or null without telephony.
     */
    public static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        String country = tm.getSimCountryIso();
        // Lower-cased with the US locale, so letters map the same whatever the device language,
        // Turkish included.
        return country == null ? null : country.toLowerCase(Locale.US).trim();
    }

    /**
     * True when the navigation country is one the content cards are made for.
     */
    public static boolean isSupportedRegion() {
        // Membership is tested against the keys of CardConstants.getLanguageIndexes.
        return CardConstants.getLanguageIndexes().containsKey(AppSettings.getInstance().countryCode);
    }

    /**
     * True when a Zeus kernel package exists for this device: an ARM processor and one of the
     * Android versions WebEngineState picks a package for (API 7 to 10 and 14 to 19).
     */
    public static boolean isZeusSupported() {
        int sdk = Build.VERSION.SDK_INT;
        // API 11 to 13 fall in the gap, so a device on API 12 gets false even with an ARM
        // processor.
        boolean hasPackage = (sdk >= 7 && sdk <= 10) || (sdk >= 14 && sdk <= 19);
        // startsWith covers both "armeabi" and "armeabi-v7a"; x86 and MIPS devices get false. Only
        // the primary ABI is read.
        return hasPackage && Build.CPU_ABI.startsWith("armeabi");
    }

    public static boolean isSupported() {
        return isZeusSupported();
    }

    public static boolean isEnabled() {
        return isZeusSupported();
    }

    /**
     * Removes the web view's cookies, saved passwords, HTTP auth logins and form data.
     */
    public static void clearData(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        WebViewDatabase database = WebViewDatabase.getInstance(context);
        database.clearUsernamePassword();
        database.clearHttpAuthUsernamePassword();
        database.clearFormData();
    }

    /**
     * Applies the orientation setting (AppSettings.launchCount: 0 follows the sensor, 1 portrait,
     * 2 landscape) to the activity, undoing an orientation forced for a while, such as the
     * landscape of flash full screen.
     */
    public static void restoreActivityState(Activity activity) {
        // Any value other than 1 and 2, including 0, clears the request by setting UNSPECIFIED.
        switch (AppSettings.getInstance().launchCount) {
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    public static void register(Activity activity) {
        restoreActivityState(activity);
    }

    public static void updateActivity(Activity activity) {
        restoreActivityState(activity);
    }

    public static void finishIntroduction(Activity activity) {
        restoreActivityState(activity);
    }

    private static String comparable(String url) {
        String result = url.trim();
        String lower = result.toLowerCase(Locale.US);
        boolean hasScheme = false;
        for (String scheme : SCHEMES) {
            if (lower.startsWith(scheme)) {
                hasScheme = true;
                break;
            }
        }
        if (!hasScheme) {
            result = "http://" + result;
        }
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
