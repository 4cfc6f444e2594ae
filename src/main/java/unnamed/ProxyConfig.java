/*
 * Single process-wide flag, false until something sets it; the class cannot be instantiated.
 */
package unnamed;

/**
 * Whether requests go through the carrier's wap proxy; BdFrameReceiver sets it from the APN on
 * each connectivity change, GlobalConfig.proxyAddress holds the proxy itself.
 */
public final class ProxyConfig {
    public static boolean enabled = false;

    private ProxyConfig() {
    }
}
