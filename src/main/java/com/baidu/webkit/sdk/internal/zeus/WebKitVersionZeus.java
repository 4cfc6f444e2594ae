/*
 * Reports the Zeus kernel's version through a bridge that is created lazily from the proxy factory
 * and cached in a static field until reset clears it. The name and code getters fall back to
 * "unknown" when the bridge call throws. isFrameAndKernelMatch checks a kernel version code
 * against the SDK code written into this class.
 */
package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;
import android.util.Log;

import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.internal.CommonUtils;
import com.baidu.webkit.sdk.internal.IWebKitVersionBridge;

class WebKitVersionZeus {
    private static final String TAG = "WebKitZeusVer";

    /**
     * Null at first and after reset, so the next getInstance asks the factory for a new bridge.
     */
    private static IWebKitVersionBridge sInstance = null;

    static void reset() {
        sInstance = null;
    }

    private static IWebKitVersionBridge getInstance() {
        if (sInstance == null) {
            sInstance = BWebKitFactory.getProxyFactory().createWebKitVersionGlobalProxy();
        }
        return sInstance;
    }
    
    /**
     * 确定版本是否匹配
     */
    public static boolean isFrameAndKernelMatch(String kernel_version_code, String kernel_version_name, boolean report_err) {
        if (kernel_version_code != null
                && CommonUtils.isSdkMatchKernel("9.0.0.0",
                                                kernel_version_code)) {
            return true;
        }
        if (report_err){
            Log.e(TAG,
                    "Zeus engine doesn't match with SDK. zeus engine: version name = " + kernel_version_name
                            + ", version code = " + kernel_version_code
                            + "; zeus sdk: version name = 4.5.0.260, version code = 9.0.0.0");
        }
        return false;
    }
    
    public static String getVersionName(Context context) {
        String version = "unknown";
        // Any Throwable, including one raised while creating the bridge, leaves the result as
        // "unknown".
        try {
            version = getInstance().getVersionName();
        } catch (Throwable e) {            
        }
        
        return version;
    }
    
    public static String getVersionCode(Context context) {
        String version = "unknown";
        try {
            version = getInstance().getVersionCode();
        } catch (Throwable e) {            
        }
        
        return version;
    }
}
