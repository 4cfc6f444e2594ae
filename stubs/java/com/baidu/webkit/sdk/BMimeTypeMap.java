/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * The engine's table of MIME types and file extensions.
 */
public abstract class BMimeTypeMap {
}
