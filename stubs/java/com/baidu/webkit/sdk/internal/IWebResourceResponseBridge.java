/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

/**
 * An engine's answer to a resource request made by the host instead of the network.
 */
public interface IWebResourceResponseBridge {
}
