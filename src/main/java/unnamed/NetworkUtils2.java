/*
 * Reads the active network through ConnectivityManager for video code: getNetworkType names it,
 * and onVideoPlayStarted shows a long toast when the link is mobile data. Both go through
 * activeNetwork, which uses the context given to init or, before init, the application's global
 * context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browserhd.inter.R;

import java.util.Locale;

/**
 * The kind of network the device is on, for video requests and playback: the type name of the
 * active network, and a warning when a video starts playing over mobile data.
 */
public final class NetworkUtils2 {
    private static Context appContext;

    private NetworkUtils2() {
    }

    public static void init(Context context) {
        // Keeps the application context, so a short-lived activity passed in here is not held for
        // the life of the process.
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        return appContext != null ? appContext : BdApplication.getContext();
    }

    /**
     * "wifi", "mobile" (or the other type's name, lower case), or "none" when not connected.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Type names come from the platform, for example "WIFI" becomes "wifi"; the English locale
        // keeps the lowering the same whatever the device language is.
        return info.getTypeName().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Called when a video starts: on mobile data the user is told that playing may use a lot of
     * data.
     */
    public static void onVideoPlayStarted() {
        NetworkInfo info = activeNetwork();
        // Only a connected mobile link warns; with no active network, or with wifi or another
        // type, nothing is shown.
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            Toast.makeText(context(), R.string.video_image_mobile_network_tips, Toast.LENGTH_LONG).show();
        }
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, and both callers treat that like no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
