/*
 * All facts live in static fields; the instance only reaches the engine state and the download
 * directory. CPU facts stay zero until init and network facts stay false until refresh, and
 * nothing here updates either by itself afterwards.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.browser.inter.BdApplication;

/**
 * Facts about the device the web code adapts to: CPU cores and speed (read once by init), the
 * current network (read by refresh), the web engine in use and the download directory.
 */
public final class StatisticsUtil {

    private static StatisticsUtil instance;

    private static int coreCount = 0;
    private static long maxFreq = 0;
    private static boolean connected = false;
    private static boolean mobile = false;

    private StatisticsUtil() {
    }

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized StatisticsUtil getInstance() {
        if (instance == null) {
            instance = new StatisticsUtil();
        }
        return instance;
    }

    public final boolean isZeusEngineActive() {
        return WebEngineState.isZeusEngineActive();
    }

    /**
     * Only the Zeus engine hides preloaded views inside the engine, so only there must they be
     * shown again explicitly.
     */
    public static boolean shouldForceWebViewVisible() {
        return WebEngineState.isZeusEngineActive();
    }

    /**
     * Reads the CPU facts once.
     */
    public static synchronized void init() {
        // Zero means not read yet, so if the engine reports zero cores the next init reads again.
        if (coreCount == 0) {
            coreCount = WebEngineState.getCpuCoreCount();
            maxFreq = WebEngineState.getCpuMaxFreq();
        }
    }

    public static boolean isAvailable() {
        // Both must be positive; a failed or missing read of either makes the facts count as
        // unavailable.
        return coreCount > 0 && maxFreq > 0;
    }

    public static int getCoreCount() {
        return coreCount;
    }

    public static long getMaxFreq() {
        return maxFreq;
    }

    /**
     * Reads the active network again.
     */
    public static void refresh() {
        Context context = BdApplication.context;
        // Without an application context both facts are reset to false rather than kept from an
        // earlier read.
        if (context == null) {
            connected = false;
            mobile = false;
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        connected = info != null && info.isConnected();
        // Mobile can only be true while connected; any other connected type, such as Wi-Fi, gives
        // false.
        mobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * True on a mobile data network, where large downloads are avoided.
     */
    public static boolean isMobileLimited() {
        return mobile;
    }

    public final String getDownloadPath() {
        return DirectoryProvider.getInstance().getResolvedSavePath();
    }
}
