/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk;

/**
 * Told by the Zeus engine when its native code crashes. The system engine reports no crashes
 * to the host.
 */
public interface BCrashHandler {
}
