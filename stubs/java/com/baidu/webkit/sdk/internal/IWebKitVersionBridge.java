/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

/**
 * The version of the Zeus engine's kernel.
 */
public interface IWebKitVersionBridge {

    String getVersionName();

    String getVersionCode();
}
