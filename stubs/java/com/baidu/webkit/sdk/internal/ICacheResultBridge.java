/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

import java.io.InputStream;

/**
 * What an engine knows of one cached resource; BCacheManager.BCacheResult hands on to it.
 */
public interface ICacheResultBridge {

    String getMimeType();

    /** The name of the resource's file in the engine's cache folder. */
    String getLocalPath();

    InputStream getInputStream();
}
