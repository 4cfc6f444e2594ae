/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

/**
 * Helpers shared by the engines.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * True when an SDK and a Zeus kernel can work together: their version codes ("9.0.0.0")
     * share the major number. A missing or malformed code never matches.
     */
    public static boolean isSdkMatchKernel(String sdkVersionCode, String kernelVersionCode) {
        if (sdkVersionCode == null || kernelVersionCode == null) {
            return false;
        }
        String sdkMajor = sdkVersionCode.split("\\.")[0].trim();
        String kernelMajor = kernelVersionCode.split("\\.")[0].trim();
        return sdkMajor.length() > 0 && sdkMajor.equals(kernelMajor);
    }
}
