/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

/**
 * An engine's parsed web address.
 */
public interface IWebAddressBridge {
}
