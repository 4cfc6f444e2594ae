/*
 * Singleton whose checks read the running system on every call and cache nothing: the current
 * engine from BWebKitFactory, the processor count from Runtime, and the API level from Build. Two
 * checks are static and one is an instance method, so isEnabled needs getInstance first.
 */
package unnamed;

import android.os.Build;

import com.baidu.webkit.sdk.BWebKitFactory;

/**
 * What the device and the running web engine allow: whether pages run on the Zeus kernel,
 * whether cookies of the system web view have to be synced by hand around an activity's pause
 * and resume, and whether the device is strong enough for the CyberPlayer core.
 */
public final class HardwareSupport {
    private static HardwareSupport instance;

    private HardwareSupport() {
    }

    public static synchronized HardwareSupport getInstance() {
        if (instance == null) {
            instance = new HardwareSupport();
        }
        return instance;
    }

    /**
     * True when the Zeus engine is the one pages are loaded with.
     */
    public static boolean isZeusKernel() {
        // Read on every call, not cached, and compared with ENGINE_ZEUS.
        return BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ZEUS;
    }

    /**
     * The CyberPlayer core decodes in software, so it is offered only to devices with at least
     * two processor cores.
     */
    public static boolean isCyberPlayerEnabled() {
        // A single-core device gets 1 here, so the check is false there.
        return Runtime.getRuntime().availableProcessors() >= 2;
    }

    /**
     * True while the platform keeps web view cookies in RAM until they are synced by hand
     * (before Android 5.0); pages then sync them around their activity's pause and resume.
     */
    public final boolean isEnabled() {
        // API 21 is Android 5.0, so API 19 gives true, and API 21 or later gives false.
        return Build.VERSION.SDK_INT < 21;
    }
}
