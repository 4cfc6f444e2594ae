/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

/**
 * An engine's URL helpers.
 */
public interface IURLUtilBridge {
}
