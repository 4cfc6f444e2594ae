/*
 * Lazily created holder of a Context plus two static network helpers: one cancels every download
 * task of FeatureManager, and one reports whether the active connection is Wi-Fi.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkHelper2 {
    /**
     * Kept for the whole life of the singleton.
     */
    private Context context;
    private static NetworkHelper2 instance;

    private NetworkHelper2(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is stored; contexts passed in later calls are ignored.
     */
    public static NetworkHelper2 getInstance(Context context) {
        NetworkHelper2 helper;
        if (NetworkHelper2.instance == null) {
            instance = new NetworkHelper2(context);
            helper = instance;
        } else {
            helper = instance;
        }
        return helper;
    }


    /**
     * Does nothing until FeatureManager has been created. It cancels every download task, which
     * stops the running ones.
     */
    public static void cancelAll() {
        if (FeatureManager.instance != null) {
            FeatureManager manager = FeatureManager.getInstance();
            manager.downloadTasks.cancelAllTasks();
        }
    }

    public static boolean isWifiConnected(Context ctx) {
        boolean connected = false;
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. With no active network, or
        // a mobile or other non-Wi-Fi type, the method returns false.
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            connected = true;
        }
        return connected;
    }
}
